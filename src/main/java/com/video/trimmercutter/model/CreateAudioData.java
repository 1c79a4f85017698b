/*
 * Holds one audio row for AudioAdapter: name, path, duration and size text, content Uri and album
 * id. AudioAdapter shows the texts and builds album art from the id. On a tap it passes uri and
 * audiopath to MyListActivity.callAudio.
 */
package com.video.trimmercutter.model;

import android.net.Uri;

public class CreateAudioData {

	public String audioname;
	public String audiopath;
	public String audioduration;
	public String audiosize;
	public Long album_id;

	
	public Uri uri;

	public CreateAudioData(String audioName, String audioPath, String Duration,
			String Size,Uri uri, Long album_id) {
		this.audioname = audioName;
		this.audiopath = audioPath; 
		this.audioduration = Duration;
		this.audiosize = Size; 
		this.uri = uri;
		this.album_id = album_id;
		
	}

	public String getAudioName() {
		return this.audioname;
	}

	public void setAudioName(String aname) {
		this.audioname = aname;
	}

	public String getAudioPath() {
		return this.audiopath;
	}
	public void setAudioPath(String apath) {
		this.audiopath = apath;
	}
	
	public String getDuration() {
		return this.audioduration;
	}

	public String getSize() {
		return this.audiosize;
	}

	public Uri getURI() {
		return this.uri;
	}

	public Long getAlbumid() {
		return this.album_id;
	}
	
}
