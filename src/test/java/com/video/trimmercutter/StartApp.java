/*
 * Runs the home screen once under Robolectric and prints its visible view tree and the app folders
 * it created. The output is for a person to read; nothing is asserted.
 */
package com.video.trimmercutter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.video.trimmercutter.view.start_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.Arrays;

import stubs.AdServer;
import stubs.MediaProvider;

/**
 * The app's start in its host: Robolectric launches start_activity with the stand-ins of stubs/ in
 * place (the ad server serving two packages, the MediaStore provider) and prints what the home
 * screen shows. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// MediaProvider is registered under the authority media, the one MediaStore uris use.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		// AsyncTasks then run at once on the calling thread, so the ad list fetch finishes during
		// setup.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Port 8765 matches the port in ConstantsBanner.SERVER_URL.
		AdServer ads = new AdServer(8765, Arrays.asList("com.example.one", "com.example.two"));
		try {
			start_activity home = Robolectric.buildActivity(start_activity.class).setup().get();
			// This runs work posted to the main looper, such as AsyncTask results, before anything
			// is printed.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("Home screen of " + home.getString(R.string.app_name) + ":");
			print(home.findViewById(R.id.rel_outer), "  ");
			File app = new File(Environment.getExternalStorageDirectory(), home.getString(R.string.folder_name));
			System.out.println("Folders in " + app + ": " + Arrays.toString(app.list()));
		} finally {
			// The server is stopped even when setup throws, which frees the port for later tests.
			ads.stop();
		}
	}

	/**
	 * Views that are not VISIBLE are skipped together with all their children. The id's entry name
	 * is printed only for ids above 0, since View.NO_ID is -1. TextViews, Buttons included, add
	 * their quoted text, and each child level is indented two more spaces.
	 */
	static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		String id = v.getId() > 0 ? " " + v.getResources().getResourceEntryName(v.getId()) : "";
		System.out.println(indent + v.getClass().getSimpleName() + id
				+ (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			print(((ViewGroup) v).getChildAt(i), indent + "  ");
	}
}
