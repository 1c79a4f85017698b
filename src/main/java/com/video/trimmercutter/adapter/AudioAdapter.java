/*
 * Shows audio rows with album art, alternating backgrounds, time and size. A tap goes to
 * MyListActivity.callAudio and a long press opens a delete dialog. The row list and context are
 * static, so the most recently built adapter owns them, and the static DeleteIntent and
 * Refersh_layout methods edit that list. Both then notify FragementAudio.audioListAdapter, so they
 * rely on that field pointing at the adapter showing this list. The context passed in must be a
 * MyListActivity for taps to work, and it must be able to show dialogs.
 */
package com.video.trimmercutter.adapter;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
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
import com.video.trimmercutter.model.CreateAudioData;
import com.video.trimmercutter.tablayout.FragementAudio;
import com.video.trimmercutter.view.MyListActivity;

import java.io.File;
import java.util.ArrayList;

public final class AudioAdapter extends BaseAdapter {

	LayoutInflater inflater;
	/**
	 * Static so that DeleteIntent can build its dialog and reach the ContentResolver without an
	 * instance; each new adapter overwrites it.
	 */
	static Context ctx;
	Typeface type;

	/**
	 * Shared by every instance, so a new adapter replaces it and an older adapter's getCount and
	 * getView then read the new rows.
	 */
	static ArrayList<CreateAudioData> audioList;

	/**
	 * Stored on the row view with setTag, so a recycled row reuses its found views instead of
	 * calling findViewById again.
	 */
	public class ViewHolder {
		TextView audioName;
		TextView fileduration;
		TextView filesize;
		ImageView img_thumbnail;
		LinearLayout ll_background;
	}

	public AudioAdapter(Context ctx,
			ArrayList<CreateAudioData> audio_list_data) {
		AudioAdapter.ctx = ctx;

		// Rows are copied out of the caller's list, so later changes to audio_list_data do not
		// show here. Only DeleteIntent and Refersh_layout change the rows.
		audioList = new ArrayList<CreateAudioData>();
		audioList.addAll(audio_list_data);

		inflater = LayoutInflater.from(this.ctx);

	}

	@Override
	public int getCount() {
		return audioList.size();
	}

	@Override
	public CreateAudioData getItem(int position) {
		CreateAudioData item = audioList.get(position);

		return null;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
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

		// Even positions get divider_1 and odd ones get divider_2, so rows 0 and 2 use divider_1
		// and row 1 uses divider_2. It is set on every bind because a recycled view keeps its old
		// background.
		if (position % 2 == 0) {
			view.setBackgroundResource(R.drawable.divider_1);
		} else {
			view.setBackgroundResource(R.drawable.divider_2);
		}
		holder.audioName.setText(audioList.get(position).getAudioName());
		holder.fileduration.setText("Time : "+audioList.get(position).getDuration());
		holder.filesize.setText("Size : "+audioList.get(position).getSize());

		Uri sArtworkUri = Uri
				.parse("content://media/external/audio/albumart");
		Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, audioList.get(position).getAlbumid());
		
		ImageLoader imageLoader= ImageLoader.getInstance();
		
		// resetViewBeforeLoading clears a recycled thumbnail so the previous row's art is not
		// shown while this row's art loads. Images are cached in memory and on disk and drawn with
		// rounded corners.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).resetViewBeforeLoading(true).imageScaleType(ImageScaleType.EXACTLY).displayer(new RoundedBitmapDisplayer(50)).build();
		
		imageLoader.displayImage(albumArtUri.toString(), holder.img_thumbnail, options);
		
		// position is fixed when the row is bound; notifyDataSetChanged after a delete rebinds the
		// rows, so their listeners pick up the shifted indices.
		view.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String audio_url=audioList.get(position).uri.toString();
				String audio_path=audioList.get(position).audiopath;
				
				 ((MyListActivity) ctx).callAudio(audio_url,audio_path);
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {

			public boolean onLongClick(View v) {
				DeleteIntent(audioList.get(position).audiopath, position);
				return true;
			}
		});

		return view;
	}
	/**
	 * Asks for confirmation, then deletes the file at audiopath, its MediaStore row matched on the
	 * _data column, and list entry pos. If the file no longer exists, nothing is removed. pos must
	 * still index audioList when Delete is pressed.
	 */
	public static void DeleteIntent(final String audiopath, final int pos) {
		 
	       new AlertDialog.Builder(ctx)    
	        .setMessage("Delete this Audio?")
	        .setPositiveButton("Delete",new DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dialog, int whichButton) {
	              File f = new File(audiopath);
	              if (f.exists()) {
	            	  f.delete();
	                try {
	                  Uri uri = MediaStore.Audio.Media.getContentUriForPath(audiopath);
	                  ctx.getContentResolver().delete(
	                    uri,
	                    "_data=?",
	                    new String[] { audiopath });
	                } catch (Exception e) {
	                }
	                // The file is gone, so its row goes even when MediaStore refused the delete.
	                audioList.remove(pos);
	                FragementAudio.audioListAdapter.notifyDataSetChanged();
	              }
	            }    	   
	        })
	        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dialog,int whichButton) {
	            // We do nothing
	          }   
	        })
	        .setCancelable(true)
	        .show();
	     }
	

	/**
	 * Replaces row pos with a new CreateAudioData and refreshes the list. The arguments go to the
	 * model's constructor in the order name, path, duration, size, uri, album id. A pos outside 0
	 * to size-1 makes ArrayList.set throw IndexOutOfBoundsException.
	 */
	public static void Refersh_layout(int pos, String aName,String aPath, String aDuration,String aSize, Uri a_uri,Long a_id) {
		
			CreateAudioData dt = new CreateAudioData(aName,aPath,aDuration, aSize,a_uri,a_id);
			audioList.set(pos, dt);
			FragementAudio.audioListAdapter.notifyDataSetChanged();
		
		
	}
}
