/*
 * Backs MediaStore content URIs with in-memory SQLite tables in tests.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stand-in for Android's MediaStore, which Robolectric lacks: register it for the authority
 * "media" (Robolectric.setupContentProvider(MediaProvider.class, "media")). Audio and video rows
 * live in an in-memory SQLite database; a uri whose path names "audio" or "video" picks the
 * table, and a trailing number picks the row.
 */
public class MediaProvider extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = new SQLiteOpenHelper(getContext(), null, null, 1) {
			public void onCreate(SQLiteDatabase d) {
				for (String t : new String[] { "audio", "video" })
					d.execSQL("CREATE TABLE " + t + " (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
							+ " _size INTEGER, duration INTEGER, date_added INTEGER, datetaken INTEGER,"
							+ " album TEXT, album_id INTEGER)");
			}

			public void onUpgrade(SQLiteDatabase d, int from, int to) {
			}
		}.getWritableDatabase();
		return true;
	}

	private static String table(Uri uri) {
		return uri.getPathSegments().contains("video") ? "video" : "audio";
	}

	private static boolean isRow(Uri uri) {
		return uri.getLastPathSegment().matches("\\d+");
	}

	private static String where(Uri uri, String selection) {
		return isRow(uri) ? DatabaseUtils.concatenateWhere(selection, "_id=?") : selection;
	}

	private static String[] args(Uri uri, String[] selectionArgs) {
		return isRow(uri) ? DatabaseUtils.appendSelectionArgs(selectionArgs,
				new String[] { uri.getLastPathSegment() }) : selectionArgs;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(table(uri), projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table(uri), where(uri, selection), args(uri, selectionArgs));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Unlike Android's MediaStore provider, which changes matching rows and returns their
		// count, this stub ignores the values and always returns 0.
		return 0; // nothing updates media rows
	}

	@Override
	public String getType(Uri uri) {
		// Android's MediaStore provider returns a MIME type for its URIs, whereas this stub always
		// gives null.
		return null;
	}
}
