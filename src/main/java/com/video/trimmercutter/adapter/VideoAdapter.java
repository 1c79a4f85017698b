package com.video.trimmercutter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.video.trimmercutter.R;
import com.video.trimmercutter.model.CraeteVideoData;

import java.util.ArrayList;

/**
 * Adapter for the created-video list, in AudioAdapter's form. A tap plays the video.
 */
public final class VideoAdapter extends BaseAdapter {

	LayoutInflater inflater;
	Context ctx;
	ImageLoader imgloader;
	/**
	 * The constructor fills this with addAll, so later changes to the caller's list do not reach
	 * the adapter.
	 */
	ArrayList<CraeteVideoData> videoList = new ArrayList<CraeteVideoData>();

	public class ViewHolder {
		TextView videoName;
		TextView fileduration;
		TextView filesize;
		ImageView img_thumbnail;
	}

	public VideoAdapter(Context ctx, ArrayList<CraeteVideoData> video_list_data, ImageLoader imgload) {
		this.ctx = ctx;
		videoList.addAll(video_list_data);
		inflater = LayoutInflater.from(ctx);
		this.imgloader = imgload;
	}

	public int getCount() {
		return videoList.size();
	}

	public CraeteVideoData getItem(int position) {
		return videoList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its four views are found once. A recycled row brings its
		// ViewHolder back through getTag.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.row_audio, null);
			holder.videoName = view.findViewById(R.id.tv_videoName);
			holder.img_thumbnail = view.findViewById(R.id.img_thumbnail);
			holder.fileduration = view.findViewById(R.id.fileduration);
			holder.filesize = view.findViewById(R.id.filesize);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The background alternates by position and is set on every bind, since a recycled row may
		// hold the other one.
		view.setBackgroundResource(position % 2 == 0 ? R.drawable.divider_1 : R.drawable.divider_2);
		final CraeteVideoData data = videoList.get(position);
		holder.videoName.setText(data.getVideoName());
		holder.fileduration.setText("Time : " + data.getDuration());
		holder.filesize.setText("Size : " + data.getSize());
		imgloader.displayImage(data.getURI().toString(), holder.img_thumbnail);

		// The listener is replaced on every bind, so a recycled row plays the item now at its
		// position, which is captured in data. The viewer is started from the ctx given to the
		// constructor.
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ctx.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(data.getURI(), "video/*"));
			}
		});
		return view;
	}
}
