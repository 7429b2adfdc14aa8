/*
 * Mutable row value shared by FileManagerFragment and FileListAdapter; folders carry an empty
 * info, videos their formatted size.
 */
package com.video.filelist;

import android.graphics.drawable.Drawable;

/**
 * One row of the file list. info must not be null; an empty info hides the info line.
 */
public final class FileListItem {
	public String name;
	public String info;
	public Drawable icon;

	public FileListItem(String name, String info, Drawable icon) {
		this.name = name;
		this.info = info;
		this.icon = icon;
	}
}
