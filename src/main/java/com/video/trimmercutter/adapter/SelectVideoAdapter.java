/*
 * Shows each VideoData of a list as a row of the row_audio layout, with its name, its duration and
 * a thumbnail that ImageLoader loads from the video's content uri. The adapter keeps the caller's
 * list itself rather than a copy, so SelectVideoActivity can index that same list by the tapped
 * position.
 */
package com.video.trimmercutter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.video.trimmercutter.R;
import com.video.trimmercutter.model.VideoData;

import java.util.ArrayList;

/**
 * Adapter for picking a video, in SelectAudioAdapter's form; the list view handles the taps.
 */
public final class SelectVideoAdapter extends BaseAdapter {

	LayoutInflater inflater;
	ImageLoader imgloader;
	ArrayList<VideoData> videoList;

	public SelectVideoAdapter(Context ctx, ArrayList<VideoData> video_list_data, ImageLoader imgload) {
		videoList = video_list_data;
		inflater = LayoutInflater.from(ctx);
		this.imgloader = imgload;
	}

	public int getCount() {
		return videoList.size();
	}

	public VideoData getItem(int position) {
		return videoList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused as it is. Each bind looks its views up again with findViewById,
		// because no holder is kept.
		if (view == null)
			view = inflater.inflate(R.layout.row_audio, null);
		// Even positions get divider_1 and odd ones divider_2. This is set on every bind because a
		// recycled row may carry the other background.
		view.setBackgroundResource(position % 2 == 0 ? R.drawable.divider_1 : R.drawable.divider_2);
		VideoData data = videoList.get(position);
		((TextView) view.findViewById(R.id.tv_videoName)).setText(data.videoName);
		((TextView) view.findViewById(R.id.fileduration)).setText("Time : " + data.Duration);
		imgloader.displayImage(data.VideoUri.toString(), (ImageView) view.findViewById(R.id.img_thumbnail));
		return view;
	}
}
