/*
 * Cuts the file named by the path extra between two SeekBars that count milliseconds. onCreate
 * measures the file with MediaCutter and sets both bars to span it. The cut button checks the
 * range and starts CutTask, which writes the part, registers it in MediaStore, and on success
 * opens MyListActivity and closes this screen. isAudio picks both the output folder and the
 * MediaStore table.
 */
package com.video.trimmercutter.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.video.trimmercutter.R;
import com.video.trimmercutter.util.MediaCutter;
import com.video.trimmercutter.util.TimeUtils;

import java.io.File;

/**
 * The cutter: writes the part of the picked file between the two SeekBars into the app's Audio or
 * Video folder, adds it to MediaStore and opens My Creations.
 */
public class TrimmerActivity extends Activity implements SeekBar.OnSeekBarChangeListener {

	File src;
	boolean isAudio;
	int duration;
	SeekBar seekStart, seekEnd;

	public static Intent intent(Context ctx, String path, boolean isAudio) {
		return new Intent(ctx, TrimmerActivity.class).putExtra("path", path).putExtra("isAudio", isAudio);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trimmer);
		src = new File(getIntent().getStringExtra("path"));
		// Without the extra, isAudio defaults to true.
		isAudio = getIntent().getBooleanExtra("isAudio", true);
		try {
			// Any failure, including the IllegalArgumentException for an unsupported extension,
			// leaves duration at 0. The cast to int holds lengths up to about 24 days.
			duration = (int) MediaCutter.duration(src);
		} catch (Exception e) {
			duration = 0;
		}
		((TextView) findViewById(R.id.tv_name)).setText(src.getName() + "  " + TimeUtils.toFormattedTime(duration));
		seekStart = findViewById(R.id.seek_start);
		seekEnd = findViewById(R.id.seek_end);
		seekStart.setOnSeekBarChangeListener(this);
		seekEnd.setOnSeekBarChangeListener(this);
		// Both bars run from 0 to the duration in ms. The end bar starts at the far end, so the
		// default range is the whole file.
		seekStart.setMax(duration);
		seekEnd.setMax(duration);
		seekEnd.setProgress(duration);
		// This is called by hand to fill both labels before any bar moves. It ignores its
		// arguments and reads both bars.
		onProgressChanged(null, 0, false);
		findViewById(R.id.btn_cut).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int start = seekStart.getProgress(), end = seekEnd.getProgress();
				// A duration of 0 means MediaCutter could not read or measure the file, so the cut
				// is refused. An end at or before the start is refused too.
				if (duration <= 0) {
					Toast.makeText(TrimmerActivity.this, "Only MP3, MP4, M4A and 3GP files can be cut", Toast.LENGTH_SHORT).show();
				} else if (end <= start) {
					Toast.makeText(TrimmerActivity.this, "The end must be after the start", Toast.LENGTH_SHORT).show();
				} else {
					new CutTask().execute(start, end);
				}
			}
		});
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		((TextView) findViewById(R.id.tv_start)).setText("Start : " + TimeUtils.toFormattedTime(seekStart.getProgress()));
		((TextView) findViewById(R.id.tv_end)).setText("End : " + TimeUtils.toFormattedTime(seekEnd.getProgress()));
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	class CutTask extends AsyncTask<Integer, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... range) {
			String name = src.getName();
			// The folder is external storage, then the folder_name string, then Audio or Video.
			// mkdirs does nothing when the folder already exists.
			File dir = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.folder_name)
					+ (isAudio ? "/Audio" : "/Video"));
			dir.mkdirs();
			// The name keeps the source's extension, which MediaCutter needs in order to pick the
			// format, as in Cut_<millis>.mp4. A name with no dot cannot reach this point, because
			// its duration is 0.
			File out = new File(dir, "Cut_" + System.currentTimeMillis() + name.substring(name.lastIndexOf('.')));
			try {
				// range holds the start and end in ms, taken from the bars.
				MediaCutter.cut(src, out, range[0], range[1]);
				long now = System.currentTimeMillis();
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA, out.getPath());
				values.put(MediaStore.MediaColumns.DISPLAY_NAME, out.getName());
				values.put(MediaStore.MediaColumns.SIZE, out.length());
				// The duration is measured again from the written file rather than taken from the
				// range. An MP4 start may move back to a sync sample, and MP3 cuts fall on frame
				// bounds.
				values.put(MediaStore.MediaColumns.DURATION, MediaCutter.duration(out));
				// DATE_ADDED is in seconds, while DATE_TAKEN below is in milliseconds.
				values.put(MediaStore.MediaColumns.DATE_ADDED, now / 1000);
				// My Creations sorts its videos by the date taken.
				values.put(MediaStore.MediaColumns.DATE_TAKEN, now);
				getContentResolver().insert(isAudio ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
						: MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
				return true;
			} catch (Exception e) {
				// Any failure in cutting, measuring or the insert removes the partial output and
				// reports false.
				out.delete();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean done) {
			// This runs on the main thread. Success opens My Creations and finishes this screen,
			// so back does not return to the cutter. Failure only shows a toast.
			if (done) {
				startActivity(new Intent(TrimmerActivity.this, MyListActivity.class));
				finish();
			} else {
				Toast.makeText(TrimmerActivity.this, "The file could not be cut", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
