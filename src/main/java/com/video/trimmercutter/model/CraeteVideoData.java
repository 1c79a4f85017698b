/*
 * Holds one video's name, path, duration and size text and content Uri, all set once in the
 * constructor and read through getters, though the public fields can also be changed directly.
 */
package com.video.trimmercutter.model;

import android.net.Uri;

public class CraeteVideoData {

	public String videoname;
	public String videopath;
	public String videoduration;
	public String videosize;
	public Uri uri;
	
	public CraeteVideoData(String videoName, String videoPath, String Duration,
			String Size,Uri uri) {
		videoname= videoName;
		videopath= videoPath;
		videoduration = Duration;
		videosize= Size;
		this.uri = uri;
	}
 
	public String getVideoName() {
		return this.videoname;
	}

	public String getVideoPath() {
		return this.videopath;
	}
	
	public String getDuration() {
		return this.videoduration;
	}

	public String getSize() {
		return this.videosize;
	}

	public Uri getURI() {
		return this.uri;
	}

}
