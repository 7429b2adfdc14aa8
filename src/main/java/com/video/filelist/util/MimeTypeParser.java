/*
 * Turns the mimetypes resource into a MimeTypes lookup in a single pass over the pull parser's
 * events.
 */
package com.video.filelist.util;

import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Reads res/xml/mimetypes.xml, whose type elements map an extension (".mp4") to a mimetype.
 */
public final class MimeTypeParser {

	public MimeTypes parse(XmlResourceParser parser) throws XmlPullParserException, IOException {
		MimeTypes mimeTypes = new MimeTypes();
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			// Only type start tags count. The extension is lowercased so that lookups can ignore
			// case, e.g. .MKV and .mkv reach the same entry.
			if (event == XmlPullParser.START_TAG && parser.getName().equals("type")) {
				mimeTypes.extensionMimeTypes.put(parser.getAttributeValue(null, "extension").toLowerCase(),
						parser.getAttributeValue(null, "mimetype"));
			}
		}
		return mimeTypes;
	}
}
