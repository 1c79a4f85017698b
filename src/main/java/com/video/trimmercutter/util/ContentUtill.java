/*
 * Small cursor helpers that find a column by name and read it; getColumnIndexOrThrow throws
 * IllegalArgumentException when the column is absent.
 */
package com.video.trimmercutter.util;

import android.database.Cursor;
import android.provider.MediaStore;

public class ContentUtill {
	
	/**
	 * Returns the row's _ID as decimal text, ready for Uri.withAppendedPath.
	 */
	public static String getLong(Cursor cursor) {
		int index=cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
        return ""+cursor.getLong(index);
    }
	
	public static String getTime(Cursor cursor, String columnName) {
		return TimeUtils.toFormattedTime(getInt(cursor, columnName));
	}
	
	public static int getInt(Cursor cursor, String columnName) {
		int index=cursor.getColumnIndexOrThrow(columnName);
		return cursor.getInt(index);
	}

}
