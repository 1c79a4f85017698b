/*
 * Reads every external video row from MediaStore, sorted by display name, into VideoData entries
 * with name, content uri, file path and formatted duration, and lists them with
 * SelectVideoAdapter. A tap starts TrimmerActivity with the entry's file path and isAudio false,
 * so the cut goes to the Video folder and the video table.
 */
package com.video.trimmercutter.view;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.video.trimmercutter.R;
import com.video.trimmercutter.adapter.SelectVideoAdapter;
import com.video.trimmercutter.model.VideoData;
import com.video.trimmercutter.util.ContentUtill;

import java.util.ArrayList;

/**
 * Lists every video in MediaStore; a tap opens the cutter for it.
 */
public class SelectVideoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This reuses the fragment_video layout for its listview.
		setContentView(R.layout.fragment_video);

		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

		final ArrayList<VideoData> list = new ArrayList<VideoData>();
		Cursor c = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
				MediaStore.Video.Media.DISPLAY_NAME);
		while (c != null && c.moveToNext()) {
			// The row's content uri is the table uri with the value from ContentUtill.getLong
			// appended. The adapter loads the thumbnail from this uri.
			list.add(new VideoData(c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)),
					Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentUtill.getLong(c)),
					c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)),
					ContentUtill.getTime(c, MediaStore.Video.Media.DURATION)));
		}
		if (c != null)
			c.close();

		ListView listview = findViewById(R.id.listview);
		listview.setAdapter(new SelectVideoAdapter(this, list, imageLoader));
		// position indexes list directly. This works because SelectVideoAdapter keeps this same
		// list and never reorders or filters it.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(TrimmerActivity.intent(SelectVideoActivity.this, list.get(position).videoPath, false));
			}
		});
	}
}
