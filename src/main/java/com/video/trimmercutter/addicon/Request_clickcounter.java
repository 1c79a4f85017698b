/*
 * Sends one click request for packageName to the ad server off the main thread. The own package
 * and the type go along as URL-encoded query values, and the reply body is ignored.
 */
package com.video.trimmercutter.addicon;

import android.os.AsyncTask;

import java.net.URLEncoder;

/**
 * Counts one click on an advertised package at the ad server.
 */
public class Request_clickcounter extends AsyncTask<Void, Void, Boolean> {

	String packageName, ownPackage, type;

	public Request_clickcounter(String packageName, String ownPackage, String type) {
		this.packageName = packageName;
		this.ownPackage = ownPackage;
		this.type = type;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			URLsearchBanner.get("click?package=" + URLEncoder.encode(packageName, "UTF-8") + "&from="
					+ URLEncoder.encode(ownPackage, "UTF-8") + "&type=" + URLEncoder.encode(type, "UTF-8"));
			// Any exception, whether from encoding or from the request, gives false. True means
			// the server answered without error.
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
