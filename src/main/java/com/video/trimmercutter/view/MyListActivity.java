/*
 * Hosts My Creations as a two-page ViewPager, with FragmentVideo first and FragementAudio second.
 * callAudio plays an audio uri in an outside player.
 */
package com.video.trimmercutter.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.video.trimmercutter.R;
import com.video.trimmercutter.tablayout.FragementAudio;
import com.video.trimmercutter.tablayout.FragmentVideo;

/**
 * My Creations: the Video and Audio tabs.
 */
public class MyListActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mylist);
		ViewPager pager = findViewById(R.id.pager);
		// FragmentPagerAdapter calls getItem only when it has no fragment for a position yet. Page
		// titles come from getPageTitle.
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			public Fragment getItem(int position) {
				return position == 0 ? new FragmentVideo() : new FragementAudio();
			}

			public int getCount() {
				return 2;
			}

			public CharSequence getPageTitle(int position) {
				return position == 0 ? "Video" : "Audio";
			}
		});
	}

	public void callAudio(String audio_url, String audio_path) {
		startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(audio_url), "audio/*"));
	}
}
