/*
 * Lists audio files from the device media store whose path contains the app's audio folder, and
 * shows each one with its name, mm:ss duration and size. Every resume starts a background task
 * that queries the store and builds rows in a private list. On the main thread, the task then
 * swaps those rows into the static shared list and sets a fresh adapter on the static list view.
 * onCreateView must run before a load finishes, because it creates the shared list and finds the
 * list view that the task writes to.
 */
package com.video.trimmercutter.tablayout;

import android.app.Activity;
import android.database.Cursor;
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

import com.video.trimmercutter.R;
import com.video.trimmercutter.adapter.AudioAdapter;
import com.video.trimmercutter.model.CreateAudioData;
import com.video.trimmercutter.util.ContentUtill;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class FragementAudio extends Fragment {

	/**
	 * These fields are static, so each new view from onCreateView replaces the list, view and
	 * adapter that every instance sees.
	 */
	public static ArrayList<CreateAudioData> audiodatalist;
	public static ListView listview;
	public static AudioAdapter audioListAdapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e("", "on attch");
	}

	@Override
	public void onResume() {
		super.onResume();
		// The tab reloads on every resume, so files added while it was away show up when it
		// returns.
		new loadCursordata().execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_audio, container, false);
		audiodatalist = new ArrayList<CreateAudioData>();
		listview = v.findViewById(R.id.listview);

		return v;
	}

	/**
	 * Picks the largest unit power not above the count by taking logarithms, then prints one
	 * decimal place. With si true, 1500 gives exp 1 and prefix k, so "1.5 kB". With si false, 2048
	 * gives "2.0 KiB". Counts below the unit, such as 999, return early as "999 B", so exp is at
	 * least 1 and charAt never gets a negative index.
	 */
	public static String humanReadableByteCount(long bytes, boolean si) {
		int unit = si ? 1000 : 1024;
		if (bytes < unit)
			return bytes + " B";
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
		return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}

	class loadCursordata extends AsyncTask<Void, Void, Boolean> {

		Cursor ecursor = null;
		// Each load fills its own list; the shared list takes it on the main thread when done.
		ArrayList<CreateAudioData> loaded = new ArrayList<CreateAudioData>();

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			String folderPath = getResources().getString(R.string.folder_name) + "/"
					+ "Audio";
			String[] parameters = { MediaStore.Audio.Media._ID,
					MediaStore.Audio.Media.DATA,
					MediaStore.Audio.Media.DISPLAY_NAME,
					MediaStore.Audio.Media.SIZE,
					MediaStore.Audio.Media.DURATION,
					MediaStore.Audio.Media.DATE_ADDED,
					MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, };
			// Only audio files stored under the app's own folder, newest first
			ecursor = getActivity().managedQuery(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, parameters,
					MediaStore.Audio.Media.DATA + " like ? ",
					new String[] { "%" + folderPath + "%" },
					MediaStore.Audio.Media.DATE_ADDED + " DESC");

			if (ecursor.moveToFirst()) {
				do {
					// The row's _ID, read as text by ContentUtill.getLong, is appended to the
					// audio content URI, so id 42 gives that URI plus "/42".
					Uri uri = Uri.withAppendedPath(
							MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
							ContentUtill.getLong(ecursor));

					int NameColumnIndex = ecursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
					String audioName = ecursor.getString(NameColumnIndex);
					int pathcolumnIndex = ecursor.getColumnIndex(MediaStore.Audio.Media.DATA);
					String audioPath = ecursor.getString(pathcolumnIndex);
					int durationColumnIndex = ecursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
					long durationMs = ecursor.getLong(durationColumnIndex);
					// Minutes are not wrapped into hours: 125000 ms gives "02:05" and 3700000 ms
					// gives "61:40".
					String converted = String.format(
							"%02d:%02d",
							TimeUnit.MILLISECONDS.toMinutes(durationMs),
							TimeUnit.MILLISECONDS.toSeconds(durationMs)
									- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
											.toMinutes(durationMs)));
					int R_Size = ecursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
					long recordedAudioFileSize = ecursor.getLong(R_Size);

					Log.e("", "name " + audioName);
					Log.e("", "vid duration" + converted);
					Log.e("", "vid size"
							+ humanReadableByteCount(recordedAudioFileSize, true));

					Long albumId = ecursor
							.getLong(ecursor
									.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
					Log.e("", "===album id" + albumId);

					// Rows with a size of zero or below are still logged but are left out of the
					// list.
					if (recordedAudioFileSize > 0) {
						CreateAudioData audiodata = new CreateAudioData(audioName,
								audioPath, converted, humanReadableByteCount(
										recordedAudioFileSize, true), uri, albumId);

						loaded.add(audiodata);
					}

				} while (ecursor.moveToNext());
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean res) {

			// The shared list is replaced by this load's rows, so returning to the tab does not
			// duplicate them, and a new adapter over it is set after every load.
			audiodatalist.clear();
			audiodatalist.addAll(loaded);
			audioListAdapter = new AudioAdapter(getActivity(),
					audiodatalist);
			listview.setAdapter(audioListAdapter);

		}
	}
}
