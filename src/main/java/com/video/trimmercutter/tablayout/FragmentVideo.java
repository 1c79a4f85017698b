/*
 * Lists video files from the device media store whose path contains the app's video folder, and
 * shows each with its name, mm:ss duration, size and a thumbnail loaded through the shared image
 * loader. onCreateView sets up the static list and list view and configures the image loader.
 * Every resume then starts a background task that queries the store, builds rows in its own list
 * and, on the main thread, copies them into the shared list and sets a new adapter. The image
 * loader must be configured before the first adapter is built, and the lifecycle order of
 * onCreateView before onResume provides that.
 */
package com.video.trimmercutter.tablayout;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.video.trimmercutter.R;
import com.video.trimmercutter.adapter.VideoAdapter;
import com.video.trimmercutter.model.CraeteVideoData;
import com.video.trimmercutter.util.ContentUtill;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class FragmentVideo extends Fragment {

	/**
	 * These fields are static, so each new view from onCreateView replaces the list and view seen
	 * through the class.
	 */
	public static ArrayList<CraeteVideoData> videoDataList;
	public static ListView listview;
	VideoAdapter videoListAdapter;
	/**
	 * Set by initImageLoader and handed to each new VideoAdapter for thumbnails.
	 */
	ImageLoader imgLoader;

	@Override
	public void onResume() {
		super.onResume();
		// A fresh query runs on every resume, so the list matches the store each time the tab is
		// shown.
		new loadCursordata().execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_video, container, false);
		videoDataList = new ArrayList<CraeteVideoData>();

		listview = v.findViewById(R.id.listview);
		initImageLoader();

		return v;
	}

	/**
	 * Same scaling as the audio tab. With si true, 5300000 bytes gives a base-1000 log of about
	 * 2.24, so exp 2, prefix M and "5.3 MB". Counts under the unit return early, which keeps exp
	 * at 1 or more.
	 */
	public static String humanReadableByteCount(long bytes, boolean si) {
		int unit = si ? 1000 : 1024;
		if (bytes < unit)
			return bytes + " B";
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1)
				+ (si ? "" : "i");
		return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}

	class loadCursordata extends AsyncTask<Void, Void, Boolean> {

		Cursor ecursor = null;
		// Each load fills its own list; the shared list takes it on the main thread when done.
		ArrayList<CraeteVideoData> loaded = new ArrayList<CraeteVideoData>();

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			String folderPath = getResources().getString(R.string.folder_name)
					+ "/" + "Video";
			String[] parameters = { MediaStore.Video.Media._ID, 
					MediaStore.Video.Media.DATA,
					MediaStore.Video.Media.DISPLAY_NAME, 
					MediaStore.Video.Media.SIZE,
					MediaStore.Video.Media.DURATION, 
					MediaStore.Video.Media.DATE_ADDED };
			// Only videos stored under the app's own folder, newest first
			ecursor = getActivity().managedQuery(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, parameters,
					MediaStore.Video.Media.DATA + " like ? ",
					new String[] { "%" + folderPath + "%" },
					MediaStore.Video.Media.DATE_TAKEN + " DESC");

			if (ecursor.moveToFirst()) {
				do {
					// The row's _ID as text is appended to the video content URI, so id 7 yields
					// that URI plus "/7".
					Uri uri = Uri.withAppendedPath(
							MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
							ContentUtill.getLong(ecursor));

					int NameColumnIndex = ecursor
							.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
					String videoName = ecursor.getString(NameColumnIndex);
					int pathcolumnIndex = ecursor
							.getColumnIndex(MediaStore.Video.Media.DATA);
					String videoPath = ecursor.getString(pathcolumnIndex);
					int durationColumnIndex = ecursor
							.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
					long durationMs = ecursor.getLong(durationColumnIndex);
					// Whole minutes, then the leftover seconds: 95000 ms gives "01:35". Lengths of
					// an hour or more show minutes above 59.
					String converted = String.format(
							"%02d:%02d",
							TimeUnit.MILLISECONDS.toMinutes(durationMs),
							TimeUnit.MILLISECONDS.toSeconds(durationMs)
									- TimeUnit.MINUTES
											.toSeconds(TimeUnit.MILLISECONDS
													.toMinutes(durationMs)));
					int R_Size = ecursor
							.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
					long recordedVideoFileSize = ecursor.getLong(R_Size);

					Log.e("", "name " + videoName);
					Log.e("", "vid duration" + converted);
					Log.e("", "vid size"
							+ humanReadableByteCount(recordedVideoFileSize,
									true));

					// Videos with a size of zero or below are logged but not listed.
					if (recordedVideoFileSize > 0) {
						CraeteVideoData videodata = new CraeteVideoData(
								videoName, videoPath, converted,
								humanReadableByteCount(recordedVideoFileSize,
										true), uri);

						loaded.add(videodata);
					}

				} while (ecursor.moveToNext());
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean res) {

			// This load's rows replace the shared list, so rows are not repeated.
			videoDataList.clear();
			videoDataList.addAll(loaded);
			videoListAdapter = new VideoAdapter(getActivity(), videoDataList,
					imgLoader);
			listview.setAdapter(videoListAdapter);

		}
	}

	private void initImageLoader() {
		// Sets memory and disk caching, RGB_565 bitmaps at two bytes per pixel instead of four,
		// and a 400 ms fade-in as the defaults for every display call.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(400)).build();

		// The weak-reference memory cache lets cached thumbnails be collected when memory runs
		// low.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getActivity()).memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(defaultOptions).build();
		// ImageLoader is a process-wide singleton, so this configuration applies to every caller
		// of getInstance.
		imgLoader = ImageLoader.getInstance();
		imgLoader.init(config);

	}

}
