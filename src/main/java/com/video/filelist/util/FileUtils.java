/*
 * Builds file paths and URIs; a null file yields a null URI.
 */
package com.video.filelist.util;

import android.net.Uri;

import java.io.File;

public final class FileUtils {
	public static Uri toUri(final File file) {
		if (file != null) {
			return Uri.fromFile(file);
		} else {
			return null;
		}
	}

	public static File combinePath(final String path, final String name) {
		// A slash is added only when missing: "/sdcard" and "/sdcard/" with "a.mp4" both give
		// /sdcard/a.mp4.
		final String separator = path.endsWith("/") ? "" : "/";
		return new File(path + separator + name);
	}

	public static File combinePath(final File path, final String name) {
		return combinePath(path.getAbsolutePath(), name);
	}
}
