/*
 * Rule checks that need no screen: time formatting, path joining, mimetype lookup and the file
 * list filter, each with the edge cases the screens depend on.
 */
package com.video.converterandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.database.MatrixCursor;

import com.totalvideoconveter.forandroidvideoeditor.R;
import com.video.converterandroid.view.ShareVideoActivity;
import com.video.database.CursorUtils;
import com.video.filelist.FileListAdapter;
import com.video.filelist.FileListItem;
import com.video.filelist.util.FileUtils;
import com.video.filelist.util.MimeTypeParser;
import com.video.filelist.util.MimeTypes;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the listings, the player and the file manager rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void durationsShowHoursOnlyWhenThereAreAny() {
		MatrixCursor cursor = new MatrixCursor(new String[] {"duration"});
		// 3723000 ms is 3723 s, or 1 h 2 min 3 s, so hours show; 83000 ms is 83 s, or 1 min 23 s,
		// so they don't.
		cursor.addRow(new Object[] {3723000});
		cursor.addRow(new Object[] {83000});
		cursor.moveToFirst();
		assertEquals("01:02:03", CursorUtils.getFormattedDuration(cursor, "duration"));
		cursor.moveToNext();
		assertEquals("01:23", CursorUtils.getFormattedDuration(cursor, "duration"));
		// The player's own format never shows hours: 3725000 ms is 62 min 5 s and prints as 62:05.
		assertEquals("62:05", ShareVideoActivity.formatTime(3725000));
	}

	@Test
	public void combinePathAddsOneSeparator() {
		assertEquals("/sdcard/a.mp4", FileUtils.combinePath("/sdcard", "a.mp4").getPath());
		// A trailing slash on the folder must not double the separator.
		assertEquals("/sdcard/a.mp4", FileUtils.combinePath("/sdcard/", "a.mp4").getPath());
	}

	@Test
	public void mimeTypesFromTheXmlIgnoreCaseAndKnowNoOtherExtension() throws Exception {
		MimeTypes mimeTypes = new MimeTypeParser()
				.parse(RuntimeEnvironment.getApplication().getResources().getXml(R.xml.mimetypes));
		assertEquals("video/mp4", mimeTypes.getMimeType("Clip.MP4"));
		// An unknown extension, no extension and a null name all give null rather than throwing.
		assertNull(mimeTypes.getMimeType("notes.qqq"));
		assertNull(mimeTypes.getMimeType("README"));
		assertNull(mimeTypes.getMimeType(null));
	}

	@Test
	public void filterMatchesNamesIgnoringCaseAndAnEmptyQueryKeepsAll() {
		FileListAdapter adapter = new FileListAdapter(RuntimeEnvironment.getApplication());
		adapter.allItems = List.of(new FileListItem("Holiday.mp4", "", null),
				new FileListItem("party.mkv", "", null), new FileListItem("holidays", "", null));
		// An empty query hands back the very same list object, not a copy.
		assertSame(adapter.allItems, adapter.filter.filterItems(""));
		List<FileListItem> found = adapter.filter.filterItems("HoLiDaY");
		// The case-insensitive match keeps Holiday.mp4 and holidays in their original order and
		// drops party.mkv.
		assertEquals(2, found.size());
		assertEquals("holidays", found.get(1).name);
	}
}
