/*
 * Answers whether the device is online, through one shared instance.
 */
package com.video.trimmercutter.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppStatus {

	private static final AppStatus instance = new AppStatus();

	/**
	 * The Context passed in is not used, and every call returns the same object.
	 */
	public static AppStatus getInstance(Context ctx) {
		return instance;
	}

	/**
	 * True when the device has an active network that is connected.
	 */
	public boolean isOnline(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when there is no network, and that case returns false.
		return info != null && info.isConnected();
	}
}
