/*
 * Drives the audio and video picker activities against rows placed in the stub MediaStore. The
 * tests check the order and text of the rows, how the audio search narrows them, and that choosing
 * a row starts TrimmerActivity with that file's path and audio flag. Each test registers the
 * provider first and adds its rows before building the picker, so the rows already exist when the
 * picker is set up.
 */
package com.video.trimmercutter.view;

import static com.video.trimmercutter.view.MyCreationsTest.add;
import static com.video.trimmercutter.view.MyCreationsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.video.trimmercutter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubs.MediaProvider;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

	@Before
	public void media() {
		// Without this, MediaStore queries under the "media" authority would have no provider to
		// answer them.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
	}

	/**
	 * The default passed to getBooleanExtra is the opposite of the expected value, so the check
	 * fails if the "isAudio" extra is missing.
	 */
	static void assertOpensCutter(Intent intent, File file, boolean isAudio) {
		assertEquals(TrimmerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(file.getPath(), intent.getStringExtra("path"));
		assertEquals(isAudio, intent.getBooleanExtra("isAudio", !isAudio));
	}

	@Test
	public void audioPickerListsFiltersAndOpensTheCutter() throws Exception {
		File music = Environment.getExternalStorageDirectory();
		// The rows are added in the order Rock, Jazz, Metro, yet the picker lists them Jazz,
		// Metro, Rock, which is ascending name order.
		add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new File(music, "Rock.mp3"), 1500, 65000, 1);
		add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new File(music, "Jazz.mp3"), 2000, 5000, 2);
		add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new File(music, "Metro.mp3"), 999, 125000, 3);
		SelectAudioActivity picker = Robolectric.buildActivity(SelectAudioActivity.class).setup().get();
		ListView list = picker.findViewById(R.id.listview);
		assertEquals(3, list.getAdapter().getCount());
		// Durations show as mm:ss and sizes in readable units: 5000 ms gives 00:05, 125000 ms
		// gives 02:05, 2000 bytes gives 2.0 kB and 999 bytes gives 999 B.
		assertEquals("Jazz.mp3 | Time : 00:05 | Size : 2.0 kB", row(list, 0));
		assertEquals("Metro.mp3 | Time : 02:05 | Size : 999 B", row(list, 1));

		EditText search = picker.findViewById(R.id.et_search);
		// "ro" keeps Metro and Rock but not Jazz, so the filter must ignore case, because "Rock"
		// only contains "Ro".
		search.setText("ro");
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(row(list, 0).startsWith("Metro.mp3") && row(list, 1).startsWith("Rock.mp3"));
		search.setText("");
		assertEquals(3, list.getAdapter().getCount());

		// After the search is cleared, index 2 is Rock again. The click goes to the row view
		// itself, unlike the video test, which clicks through the ListView.
		list.getAdapter().getView(2, null, list).performClick();
		assertOpensCutter(shadowOf(picker).getNextStartedActivity(), new File(music, "Rock.mp3"), true);
	}

	@Test
	public void videoPickerListsAndOpensTheCutter() throws Exception {
		File movies = Environment.getExternalStorageDirectory();
		add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new File(movies, "b.mp4"), 10, 3000, 1);
		add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new File(movies, "a.mp4"), 10, 61000, 2);
		SelectVideoActivity picker = Robolectric.buildActivity(SelectVideoActivity.class).setup().get();
		ListView list = picker.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		// The 61000 ms row, a.mp4, comes first by name and shows as 01:01.
		assertTrue(row(list, 0).startsWith("a.mp4 | Time : 01:01"));
		// Index 1 is b.mp4, because rows are in name order.
		shadowOf(list).performItemClick(1);
		assertOpensCutter(shadowOf(picker).getNextStartedActivity(), new File(movies, "b.mp4"), false);
	}
}
