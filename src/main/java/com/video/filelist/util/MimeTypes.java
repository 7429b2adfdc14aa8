package com.video.filelist.util;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Map;

public final class MimeTypes {
	Map<String, String> extensionMimeTypes;

	public MimeTypes() {
		this.extensionMimeTypes = new HashMap<String, String>();
	}

	public String getMimeType(final String fileName) {
		String extension;
		if (fileName == null) {
			return null;
		} else {
			// The extension keeps its leading dot, so "clip.MP4" gives ".MP4"; for MimeTypeMap the
			// dot is stripped and the rest lowercased.
			final int dot = fileName.lastIndexOf(".");
			if (dot >= 0) {
				extension = fileName.substring(dot);
			} else {
				extension = "";
			}
		}

		if (extension.length() > 0) {
			final String type = MimeTypeMap.getSingleton()
					.getMimeTypeFromExtension(extension.substring(1).toLowerCase());
			if (type != null) {
				return type;
			}
		}

		// The local map is looked up by the lowercased extension, dot included.
		return extensionMimeTypes.get(extension.toLowerCase());
	}

}
