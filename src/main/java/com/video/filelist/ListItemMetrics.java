/*
 * Static and process-wide: every caller reads and overwrites the same height.
 */
package com.video.filelist;

/**
 * Keeps the last measured height of a file list row.
 */
public final class ListItemMetrics {
	public static int itemHeight;

	public static void setItemHeight(int height) {
		itemHeight = height;
	}
}
