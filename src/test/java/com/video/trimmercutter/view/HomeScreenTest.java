/*
 * Checks start_activity under Robolectric: the folders and wake lock it sets up, and the screens
 * and menu intents its buttons start. It also checks which ad icons it shows from the ad server's
 * list, and its offline message. Intents are read back from the shadow activity after each click
 * instead of being launched.
 */
package com.video.trimmercutter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.video.trimmercutter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import stubs.AdServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	/**
	 * Returns the next intent the activity started, or null when the click started none.
	 */
	private Intent click(start_activity home, View v) {
		v.performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	/**
	 * Opens the popup with btn_more, then clicks the item with this id inside pwindow's content
	 * view.
	 */
	private Intent menu(start_activity home, int id) {
		home.findViewById(R.id.btn_more).performClick();
		return click(home, home.pwindow.getContentView().findViewById(id));
	}

	@Test
	public void homeMakesFoldersOpensScreensAndMenuIntents() {
		ActivityController<start_activity> c = Robolectric.buildActivity(start_activity.class).setup();
		start_activity home = c.get();
		File app = new File(Environment.getExternalStorageDirectory(), "TrimmerCutter");
		// setup runs create, start and resume, so the Video and Audio folders must exist under
		// TrimmerCutter by then.
		assertTrue(new File(app, "Video").isDirectory() && new File(app, "Audio").isDirectory());
		// The latest wake lock must be held while the screen is resumed. The end of the test
		// checks that pause releases it.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		assertEquals(SelectVideoActivity.class.getName(),
				click(home, home.findViewById(R.id.btn_startvideo)).getComponent().getClassName());
		assertEquals(SelectAudioActivity.class.getName(),
				click(home, home.findViewById(R.id.btn_startaudio)).getComponent().getClassName());
		assertEquals(MyListActivity.class.getName(),
				click(home, home.findViewById(R.id.btn_mycreation)).getComponent().getClassName());

		// The share item wraps a text intent in a chooser. Its text must name the app and end with
		// ?id= followed by the app's package.
		Intent share = menu(home, R.id.llSetting);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		String text = share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("Trimmer Cutter") && text.endsWith("?id=com.video.trimmercutter"));
		// Rate and More must open exactly these store pages, compared by data string.
		assertEquals("http://play.google.com/store/apps/details?id=com.video.trimmercutter",
				menu(home, R.id.llRate).getDataString());
		assertEquals("https://play.google.com/store/apps/developer?id=sampledeveloper",
				menu(home, R.id.llMore).getDataString());

		c.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void adIconsForAppsNotInstalledAndClickCounted() throws Exception {
		// Inline execution lets both the list fetch and the click counter finish before the
		// asserts.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.ad.two";
		// This marks com.ad.two as installed in the shadow package manager.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		// Of the four listed packages, com.ad.two is installed and the last is the app itself. So
		// only two icons are expected: btn_add1 and btn_add2 shown, and btn_add3 gone.
		AdServer server = new AdServer(8765,
				Arrays.asList("com.ad.one", "com.ad.two", "com.ad.three", "com.video.trimmercutter"));
		try {
			start_activity home = Robolectric.buildActivity(start_activity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.VISIBLE, home.btn_add1.getVisibility());
			assertEquals(View.VISIBLE, home.btn_add2.getVisibility());
			assertEquals(View.GONE, home.btn_add3.getVisibility());
			// The first icon opens the market page of com.ad.one and sends exactly one click to
			// the server.
			assertEquals("market://details?id=com.ad.one", click(home, home.btn_add1).getDataString());
			assertEquals(1, server.clicks.get());
		} finally {
			server.stop();
		}
		// With the server stopped the list fetch fails, and no icon is expected.
		start_activity home = Robolectric.buildActivity(start_activity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, home.findViewById(R.id.btn_add1).getVisibility());
	}

	@Test
	public void offlineShowsMessage() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection, and setup is expected to show this toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(start_activity.class).setup();
		assertEquals("Please Connect to Internet!!!!", ShadowToast.getTextOfLatestToast());
	}
}
