/*
 * Holds a video's name, Uri and path, with an optional duration.
 */
package com.video.trimmercutter.model;

import android.net.Uri;

public class VideoData {

	public String videoName;
	public Uri VideoUri;
	public String videoPath;
	public long videoId;
	public String Duration;

	public VideoData(String videoName, Uri VideoThumbUri,
			String VideoPath, String Duration) {
		this.videoName = videoName;
		this.VideoUri = VideoThumbUri;
		this.videoPath = VideoPath;
		this.Duration = Duration;
	}

	/**
	 * This constructor leaves Duration null, and videoId stays 0 because neither constructor sets
	 * it.
	 */
	public VideoData(String videoName, Uri VideoThumbUri,
			String VideoPath) {
		this.videoName = videoName;
		this.VideoUri = VideoThumbUri;
		this.videoPath = VideoPath;
	}
}
