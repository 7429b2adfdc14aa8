/*
 * Reads single columns from a cursor's current row and turns them into display strings: the _id as
 * decimal text and a millisecond duration as clock time.
 */
package com.video.database;

import android.database.Cursor;

public final class CursorUtils {
	public static String getId(Cursor cursor) {
		return String.valueOf(cursor.getLong(cursor
				.getColumnIndexOrThrow("_id")));
	}

	public static String getFormattedDuration(Cursor cursor, String columnName) {
		int duration = cursor.getInt(cursor.getColumnIndexOrThrow(columnName));

		// Duration is in milliseconds and any remaining milliseconds are dropped: 3725000 gives
		// 01:02:05, while 125000 is under an hour and gives 02:05.
		int hours = duration / 3600000;
		duration -= hours * 3600000;
		int minutes = duration / 60000;
		duration -= minutes * 60000;
		int seconds = duration / 1000;

		String formatted;
		if (hours > 0) {
			formatted = String.format("%02d:%02d:%02d", hours, minutes, seconds);
		} else {
			formatted = String.format("%02d:%02d", minutes, seconds);
		}

		return formatted;
	}
}
