/*
 * Shows a searchable list of audio rows with album art, time and size, and hands the tapped row's
 * file path to SelectAudioActivity.callIntent. filter rebuilds the visible rows from the full copy
 * and calls notifyDataSetChanged, after which getCount and getView read the filtered list. The
 * image loader comes from the caller instead of being fetched here.
 */
package com.video.trimmercutter.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.video.trimmercutter.R;
import com.video.trimmercutter.model.AudioData;
import com.video.trimmercutter.view.SelectAudioActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter for picking an audio. audioList holds the rows shown, and populatelist keeps the full
 * set so filter can restore it.
 */
public final class SelectAudioAdapter extends BaseAdapter {

	LayoutInflater inflater;
	Context ctx;
	ImageLoader imgloader;

	ArrayList<AudioData> audioList = new ArrayList<AudioData>();
	ArrayList<AudioData> populatelist = new ArrayList<AudioData>();

	public class ViewHolder {
		TextView audioName;
		ImageView img_thumbnail;
		LinearLayout ll_background;
		TextView fileduration;
		TextView filesize;
	}

	/**
	 * Both lists start as separate copies of the same rows, so clearing audioList during filtering
	 * never loses entries from populatelist. ctx must be a SelectAudioActivity for taps to work.
	 */
	public SelectAudioAdapter(Context ctx, ArrayList<AudioData> audio_list_data,ImageLoader imgload) {
		this.ctx = ctx;
		audioList.addAll(audio_list_data);
		populatelist.addAll(audio_list_data);
		inflater = LayoutInflater.from(this.ctx);
		this.imgloader=imgload;
	}

	public int getCount() {
		return audioList.size();
	}

	public AudioData getItem(int position) {
		AudioData item = audioList.get(position);

		return null;

	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.row_audio, null);
			holder.audioName = view.findViewById(R.id.tv_videoName);
			holder.img_thumbnail = view
					.findViewById(R.id.img_thumbnail);
			holder.ll_background = view
					.findViewById(R.id.ll_background);
			holder.fileduration = view
					.findViewById(R.id.fileduration);
			holder.filesize = view.findViewById(R.id.filesize);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Background alternates by position within the filtered list and is reset on every bind,
		// because recycled views keep their old background.
		if (position % 2 == 0) {
			view.setBackgroundResource(R.drawable.divider_1);
		} else {
			view.setBackgroundResource(R.drawable.divider_2);
		}
		holder.audioName.setText(audioList.get(position).getAudioName());
		holder.fileduration.setText("Time : "
				+ audioList.get(position).getDuration());
		holder.filesize
				.setText("Size : " + audioList.get(position).getSize());

		Uri sArtworkUri = Uri
				.parse("content://media/external/audio/albumart");
		// The album id is unboxed to a long here, so a row with a null id throws.
		Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri,
				audioList.get(position).getAlbumid());

		
		
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).resetViewBeforeLoading(true).imageScaleType(ImageScaleType.EXACTLY).displayer(new RoundedBitmapDisplayer(50)).build();
		
		imgloader.displayImage(albumArtUri.toString(), holder.img_thumbnail,options);
		

		// position indexes the current filtered audioList, so a tap after filtering opens the row
		// that is shown, not the row at that index in the full list.
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String song = audioList.get(position).getAudioPath();
				((SelectAudioActivity) ctx).callIntent(song);

			}
		});

		return view;
	}

	/**
	 * Matches a case-insensitive substring of the audio name using the default locale, and an
	 * empty query restores every row. For example, "ro" keeps "Rock Song" and "Intro" but drops
	 * "Jazz". charText and every Audioname must be non-null.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		audioList.clear();
		if (charText.length() == 0) {
			audioList.addAll(populatelist);
		} else {
			for (AudioData wp : populatelist) {
				if (wp.Audioname.toLowerCase(Locale.getDefault()).contains(
						charText)) {
					audioList.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}
}
