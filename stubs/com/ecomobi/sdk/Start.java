package com.ecomobi.sdk;

import android.app.Activity;

/**
 * Stand-in for the ecomobi ad SDK, which no registry serves: run does nothing.
 */
public class Start {

	public static void run(Activity activity) {
	}
}
