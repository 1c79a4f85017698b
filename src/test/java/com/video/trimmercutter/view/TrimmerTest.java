/*
 * Runs real cuts end to end: test media is copied from resources, TrimmerActivity is opened on the
 * copy, the cut is pressed, and the output is checked in MediaStore, on disk and in the list
 * screen. cut and created are shared helpers. created expects exactly one row in a table, so each
 * test relies on a fresh stub provider with no rows from earlier cuts.
 */
package com.video.trimmercutter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.video.trimmercutter.R;
import com.video.trimmercutter.tablayout.FragementAudio;
import com.video.trimmercutter.tablayout.FragmentVideo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import stubs.MediaProvider;

@RunWith(RobolectricTestRunner.class)
public class TrimmerTest {

	@Before
	public void media() {
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		// Runs AsyncTask background work inline on the calling thread, so a cut has finished by
		// the time its results are posted to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Opens the cutter on a copy of a test file, sets start and end, presses Cut. */
	static TrimmerActivity cut(String name, boolean isAudio, int startMs, int endMs) throws Exception {
		// Places the input beside the app's output folder rather than inside its Audio or Video
		// subfolders, so created and the empty-folder check see only files the cut writes.
		File file = new File(MyCreationsTest.app().getParentFile(), name);
		file.getParentFile().mkdirs();
		// REPLACE_EXISTING lets a file that is already there be overwritten instead of raising
		// FileAlreadyExistsException.
		Files.copy(TrimmerTest.class.getResourceAsStream("/media/" + name), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		TrimmerActivity t = Robolectric.buildActivity(TrimmerActivity.class,
				TrimmerActivity.intent(RuntimeEnvironment.getApplication(), file.getPath(), isAudio)).setup().get();
		// The seek bars are set directly in milliseconds, so 1500 means 1.5 s.
		t.seekStart.setProgress(startMs);
		t.seekEnd.setProgress(endMs);
		t.findViewById(R.id.btn_cut).performClick();
		// Drains the main looper so the posted results (toast, next activity, MediaStore insert)
		// have run before the caller asserts anything.
		shadowOf(Looper.getMainLooper()).idle();
		return t;
	}

	/** The one file that the cut added to MediaStore, checked against its row. */
	static File created(Uri table, String folder) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(table, null, null, null, null);
		// Exactly one row is expected, so a second inserted row or a missing row both fail here.
		assertEquals(1, c.getCount());
		c.moveToFirst();
		File out = new File(c.getString(c.getColumnIndexOrThrow("_data")));
		assertEquals(new File(MyCreationsTest.app(), folder), out.getParentFile());
		// The recorded size must match the bytes actually written.
		assertEquals(out.length(), c.getLong(c.getColumnIndexOrThrow("_size")));
		// Both cuts in cutsMp3AndMp4IntoMyCreations span 2500 ms: 4000 minus 1500 for the mp3, and
		// 4000 minus the adjusted 1500 for the mp4. The 150 ms tolerance covers frame boundaries.
		assertEquals(2500, c.getLong(c.getColumnIndexOrThrow("duration")), 150);
		return out;
	}

	@Test
	public void cutsMp3AndMp4IntoMyCreations() throws Exception {
		TrimmerActivity t = cut("tone.mp3", true, 1500, 4000);
		// The name label also shows the whole source length, 00:06 for tone.mp3.
		assertEquals("tone.mp3  00:06", ((TextView) t.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(MyListActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
		// Decodes every frame with JLayer and adds up their lengths, so the check covers the audio
		// data actually kept, not just the stored duration.
		Bitstream mp3 = new Bitstream(new FileInputStream(created(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Audio")));
		Decoder decoder = new Decoder();
		double ms = 0;
		for (Header h; (h = mp3.readFrame()) != null; mp3.closeFrame()) {
			decoder.decodeFrame(h, mp3);
			ms += h.ms_per_frame();
		}
		assertEquals(2500, ms, 100);

		// The start moves back from 1.7 s to the video's sync sample at 1.5 s.
		t = cut("clip.mp4", false, 1700, 4000);
		assertEquals(MyListActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
		// Parsing with mp4parser confirms the output is a readable MP4 that still has two tracks.
		Movie mp4 = MovieCreator.build(created(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Video").getPath());
		assertEquals(2, mp4.getTracks().size());
		// Each track's length in seconds is its duration divided by its timescale, and it must be
		// close to 2.5 s.
		for (Track track : mp4.getTracks())
			assertEquals(2.5, (double) track.getDuration() / track.getTrackMetaData().getTimescale(), 0.1);

		// The list screen is opened after both cuts; its fragments' static list views must each
		// show exactly the one file the cut wrote.
		Robolectric.buildActivity(MyListActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, FragementAudio.listview.getAdapter().getCount());
		assertEquals(1, FragmentVideo.listview.getAdapter().getCount());
	}

	@Test
	public void endNotAfterStartOrOtherFormatWritesNothing() throws Exception {
		// With the end at 1500 ms and the start at 4000 ms, the cut is refused with a toast.
		cut("tone.mp3", true, 4000, 1500);
		assertEquals("The end must be after the start", ShadowToast.getTextOfLatestToast());
		// A WAV file is refused even though its range is valid.
		cut("tone.wav", true, 0, 1000);
		assertEquals("Only MP3, MP4, M4A and 3GP files can be cut", ShadowToast.getTextOfLatestToast());
		String[] written = new File(MyCreationsTest.app(), "Audio").list();
		// list() gives null when the Audio folder was never created, so either null or an empty
		// array means nothing was written.
		assertTrue(written == null || written.length == 0);
		assertEquals(0, RuntimeEnvironment.getApplication().getContentResolver()
				.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount());
	}
}
