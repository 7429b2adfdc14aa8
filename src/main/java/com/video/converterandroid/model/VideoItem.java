/*
 * Plain holder that VideoListActivity fills from one MediaStore row; duration is already formatted
 * text such as 01:23, not milliseconds.
 */
package com.video.converterandroid.model;

import android.net.Uri;

/**
 * One video of a listing: its display name, MediaStore uri, file path and formatted duration.
 */
public final class VideoItem {
	public String name;
	public Uri uri;
	public String path;
	public String duration;

	public VideoItem(String name, Uri uri, String path, String duration) {
		this.name = name;
		this.uri = uri;
		this.path = path;
		this.duration = duration;
	}
}
