/*
 * Fills the media provider with audio and video rows, some inside the app's own folders and some
 * outside. It then opens MyListActivity and checks what its two tabs list and in what order, what
 * a tap plays and what a long press deletes. The lists are reached through the fragments' static
 * listview fields.
 */
package com.video.trimmercutter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.video.trimmercutter.R;
import com.video.trimmercutter.tablayout.FragementAudio;
import com.video.trimmercutter.tablayout.FragmentVideo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.MediaProvider;

@RunWith(RobolectricTestRunner.class)
public class MyCreationsTest {

	static File app() {
		return new File(Environment.getExternalStorageDirectory(), "TrimmerCutter");
	}

	/** Adds a media row (and its file, when it has a size) and returns its uri. */
	static Uri add(Uri table, File file, int size, int durationMs, long date) throws Exception {
		// The file is always written as size zero bytes, so with size 0 it exists but is empty.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[size]);
		}
		ContentValues v = new ContentValues();
		v.put("_data", file.getPath());
		v.put("_display_name", file.getName());
		v.put("_size", size);
		v.put("duration", durationMs);
		// date_added is in seconds and datetaken in milliseconds, the same units TrimmerActivity
		// stores.
		v.put("date_added", date);
		v.put("datetaken", date * 1000);
		return RuntimeEnvironment.getApplication().getContentResolver().insert(table, v);
	}

	Uri audioOld, videoNew;
	ActivityController<MyListActivity> screen;

	@Before
	public void media() throws Exception {
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		// AsyncTasks run inline, so the tabs' loads finish during setup and the idle that follows.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Uri audio = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, video = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		audioOld = add(audio, new File(app(), "Audio/old.mp3"), 1500, 65000, 100);
		add(audio, new File(app(), "Audio/new.mp3"), 2500000, 5000, 300);
		// empty.mp3 has no bytes, and the Other folder lies outside Audio and Video. The tests
		// expect neither empty.mp3, song.mp3 nor film.mp4 to be listed.
		add(audio, new File(app(), "Audio/empty.mp3"), 0, 1000, 400);
		add(audio, new File(app(), "Other/song.mp3"), 100, 1000, 500);
		add(video, new File(app(), "Video/old.mp4"), 900, 1000, 100);
		videoNew = add(video, new File(app(), "Video/new.mp4"), 2000, 125000, 200);
		add(video, new File(app(), "Other/film.mp4"), 100, 1000, 300);
		// setup creates, starts and resumes the screen, which loads both tabs.
		screen = Robolectric.buildActivity(MyListActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Binds a fresh row with no recycled view and joins its name, time and size texts with " | ".
	 */
	static String row(ListView list, int position) {
		View v = list.getAdapter().getView(position, null, list);
		return ((TextView) v.findViewById(R.id.tv_videoName)).getText() + " | "
				+ ((TextView) v.findViewById(R.id.fileduration)).getText() + " | "
				+ ((TextView) v.findViewById(R.id.filesize)).getText();
	}

	/**
	 * The fresh row gets its click listener from getView. The intent it starts is read back from
	 * the application's shadow.
	 */
	static Intent tap(ListView list, int position) {
		list.getAdapter().getView(position, null, list).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void listsTheAppsOwnMediaNewestFirstAndPlaysThem() {
		ListView audio = FragementAudio.listview, video = FragmentVideo.listview;
		// Each tab shows two rows, newest first by date, without the empty file or the files
		// outside the folders. 65000 ms prints as 01:05, 125000 ms as 02:05, and 2500000 bytes as
		// 2.5 MB.
		assertEquals(2, audio.getAdapter().getCount());
		assertEquals("new.mp3 | Time : 00:05 | Size : 2.5 MB", row(audio, 0));
		assertEquals("old.mp3 | Time : 01:05 | Size : 1.5 kB", row(audio, 1));
		assertEquals(2, video.getAdapter().getCount());
		assertEquals("new.mp4 | Time : 02:05 | Size : 2.0 kB", row(video, 0));
		assertEquals("old.mp4 | Time : 00:01 | Size : 900 B", row(video, 1));

		// A tap plays the row's own MediaStore uri, so the row inserted as audioOld comes back as
		// the intent's data.
		Intent play = tap(audio, 1);
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(audioOld, play.getData());
		assertEquals("audio/*", play.getType());
		play = tap(video, 0);
		assertEquals(videoNew, play.getData());
		assertEquals("video/*", play.getType());
	}

	@Test
	public void returningTwiceBeforeTheLoadsRunListsEachFileOnce() {
		// From here the loads are queued instead of run. Two resumes of two tabs queue four loads.
		// After all four run late, each tab must still hold two entries, not duplicates.
		List<Runnable> loads = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		screen.pause().resume().pause().resume();
		loads.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, loads.size());
		assertEquals(2, FragementAudio.listview.getAdapter().getCount());
		assertEquals(2, FragmentVideo.listview.getAdapter().getCount());
	}

	@Test
	public void longPressDeletesFileRowAndListEntryOnlyOnDelete() {
		ListView audio = FragementAudio.listview;
		File old = new File(app(), "Audio/old.mp3");
		// Row 1 is old.mp3. The negative button must leave the file, the list entry and the
		// provider row all in place.
		audio.getAdapter().getView(1, null, audio).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(old.exists());
		assertEquals(2, audio.getAdapter().getCount());
		assertEquals(1, RuntimeEnvironment.getApplication().getContentResolver().query(audioOld, null, null, null, null).getCount());

		audio.getAdapter().getView(1, null, audio).performLongClick();
		// The positive button removes all three, and new.mp3 then moves up to row 0.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(old.exists());
		assertEquals(1, audio.getAdapter().getCount());
		assertEquals("new.mp3 | Time : 00:05 | Size : 2.5 MB", row(audio, 0));
		assertEquals(0, RuntimeEnvironment.getApplication().getContentResolver().query(audioOld, null, null, null, null).getCount());
	}
}
