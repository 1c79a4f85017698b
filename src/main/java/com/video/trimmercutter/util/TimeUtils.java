package com.video.trimmercutter.util;

public class TimeUtils {

	/**
	 * "mm:ss" as the fragments format durations; minutes are not capped.
	 */
	public static String toFormattedTime(int milliseconds) {
		return String.format("%02d:%02d", milliseconds / 60000, milliseconds / 1000 % 60);
	}
}
