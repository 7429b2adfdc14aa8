/*
 * Drives ShareVideoActivity and VideoListActivity under Robolectric, with files under
 * Robolectric's external storage directory and rows in MediaStoreProvider. It checks delete,
 * replay, the hand-off to another player and the My Videos list.
 */
package com.video.converterandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.VideoView;

import com.totalvideoconveter.forandroidvideoeditor.R;
import com.video.converterandroid.model.VideoItem;
import com.video.converterandroid.view.ShareVideoActivity;
import com.video.converterandroid.view.VideoListActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	/**
	 * The app's own folder: My Videos filters on it, and Splashscreen creates it at start.
	 */
	File appFolder = new File(Environment.getExternalStorageDirectory(), "Video Converter");

	@Before
	public void setUp() throws Exception {
		Harness.start();
	}

	/**
	 * The extras ShareVideoActivity reads: the file path, the list position it echoes back after a
	 * delete, and isfrommain set to false.
	 */
	private static ShareVideoActivity play(File file, int position) {
		Intent intent = new Intent().putExtra("videofilename", file.getPath())
				.putExtra("position", position).putExtra("isfrommain", false);
		return Robolectric.buildActivity(ShareVideoActivity.class, intent).setup().get();
	}

	@Test
	public void deleteAfterYesRemovesFileAndRowAndReturnsPosition() throws Exception {
		File video = Harness.addVideo(appFolder, "mine.mp4", 5000);
		ShareVideoActivity player = play(video, 3);
		assertEquals("mine.mp4", ((TextView) player.findViewById(R.id.txt_filename)).getText().toString());
		player.findViewById(R.id.btn_delete).performClick();
		// Delete asks for confirmation first; only the positive button deletes.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the click before the file, the MediaStore row and the result are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(video.exists());
		Cursor rows = player.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				null, null, null, null);
		assertEquals(0, rows.getCount());
		assertTrue(player.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
		// The position passed in comes back unchanged so the caller can drop that row; it is 3
		// here, not the default 0.
		assertEquals(3, shadowOf(player).getResultIntent().getIntExtra("position", 0));
	}

	@Test
	public void oneTapPlaysAgainAfterTheEnd() throws Exception {
		ShareVideoActivity player = play(Harness.addVideo(appFolder, "clip.mp4", 5000), 0);
		VideoView video = (VideoView) player.findViewById(R.id.vvScreen);
		player.findViewById(R.id.btnPlay).performClick();
		assertTrue(video.isPlaying());
		// The VideoView shadow never finishes on its own, so completion is fired by hand; the
		// second tap must restart playback from that state.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		player.findViewById(R.id.btnPlay).performClick();
		assertTrue(video.isPlaying());
	}

	@Test
	public void playInAnotherAppHandsOnTheTypeFromMimetypes() throws Exception {
		// The upper-case extension checks that the mimetype lookup ignores case.
		File video = Harness.addVideo(appFolder, "clip.MKV", 5000);
		ShareVideoActivity player = play(video, 0);
		player.findViewById(R.id.playvideoexternal).performClick();
		Intent view = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("video/x-matroska", view.getType());
		// Handed over as a file uri with an explicit type.
		assertEquals(Uri.fromFile(video), view.getData());
	}

	@Test
	public void myVideosListsTheAppFolderAndDropsTheDeletedEntry() throws Exception {
		Harness.addVideo(appFolder, "first.mp4", 1000);
		// Lies outside the app folder, so My Videos must leave it out.
		Harness.addVideo(Environment.getExternalStorageDirectory(), "elsewhere.mp4", 1000);
		File second = Harness.addVideo(appFolder, "second.mp4", 1000);
		// Splashscreen runs first, as it would on a device, so whatever it sets up at launch is in
		// place for VideoListActivity.
		Robolectric.setupActivity(Splashscreen.class);
		VideoListActivity list = Robolectric.setupActivity(VideoListActivity.class);
		GridView grid = (GridView) list.findViewById(R.id.VideogridView);
		ListAdapter adapter = grid.getAdapter();
		assertEquals(2, adapter.getCount());
		// second.mp4 was added last, so it heads the list ordered by _ID descending.
		assertEquals("second.mp4", ((VideoItem) adapter.getItem(0)).name);
		adapter.getView(0, null, grid).performClick();
		ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(99, opened.requestCode);
		assertEquals(second.getPath(), opened.intent.getStringExtra("videofilename"));
		// Feeds back the result ShareVideoActivity gives after a delete; position 0 removes
		// second.mp4 and leaves first.mp4.
		shadowOf(list).receiveResult(opened.intent, Activity.RESULT_OK, new Intent().putExtra("position", 0));
		assertEquals(1, adapter.getCount());
		assertEquals("first.mp4", ((VideoItem) adapter.getItem(0)).name);
	}
}
