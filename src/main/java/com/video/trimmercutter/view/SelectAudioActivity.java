/*
 * Builds a list of all audio rows in MediaStore's external table, sorted by display name.
 * SelectAudioAdapter shows the list, and a search box feeds adapter.filter. callIntent then opens
 * TrimmerActivity in audio mode, so the cut is written to the Audio folder and registered as
 * audio.
 */
package com.video.trimmercutter.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.video.trimmercutter.R;
import com.video.trimmercutter.adapter.SelectAudioAdapter;
import com.video.trimmercutter.model.AudioData;
import com.video.trimmercutter.tablayout.FragementAudio;
import com.video.trimmercutter.util.ContentUtill;

import java.util.ArrayList;

/**
 * Lists every audio file in MediaStore; a tap opens the cutter for it.
 */
public class SelectAudioActivity extends Activity {

	SelectAudioAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_audio);

		// ImageLoader is a process-wide instance. It is initialised here with the default
		// configuration before the adapter uses it.
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

		ArrayList<AudioData> list = new ArrayList<AudioData>();
		Cursor c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
				MediaStore.Audio.Media.DISPLAY_NAME);
		// A null cursor leaves the list empty. The cursor is closed after the loop.
		while (c != null && c.moveToNext()) {
			// getColumnIndexOrThrow fails on a missing column instead of reading a wrong one. The
			// duration goes through ContentUtill.getTime and the size through
			// FragementAudio.humanReadableByteCount. list.size() is read before the add, so the
			// entries get 0, 1, 2 and so on.
			list.add(new AudioData(c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)),
					c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)),
					ContentUtill.getTime(c, MediaStore.Audio.Media.DURATION),
					FragementAudio.humanReadableByteCount(c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)), true),
					list.size(), false, c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID))));
		}
		if (c != null)
			c.close();

		adapter = new SelectAudioAdapter(this, list, imageLoader);
		((ListView) findViewById(R.id.listview)).setAdapter(adapter);
		((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			// The whole current text is passed on after every edit, not just the part that
			// changed.
			public void afterTextChanged(Editable s) {
				adapter.filter(s.toString());
			}
		});
	}

	/**
	 * The path must end in an extension that MediaCutter reads; otherwise the cutter measures 0
	 * and refuses to cut.
	 */
	public void callIntent(String path) {
		startActivity(TrimmerActivity.intent(this, path, true));
	}
}
