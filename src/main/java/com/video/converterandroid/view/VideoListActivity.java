/*
 * Loads the list once in onCreate with a blocking query on the main thread, then keeps it in the
 * adapter's videos list. After that only onActivityResult changes the list, by removing a single
 * entry.
 */
package com.video.converterandroid.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.totalvideoconveter.forandroidvideoeditor.R;
import com.video.converterandroid.adapter.VideoRowAdapter;
import com.video.converterandroid.model.VideoItem;
import com.video.database.CursorUtils;

import java.util.ArrayList;

/**
 * The user's own videos: those in the app's folder, read from MediaStore newest first. A tap opens
 * ShareVideoActivity for result 99, and a video deleted there leaves this list.
 */
public class VideoListActivity extends Activity {

	VideoRowAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_video);

		String folder = Environment.getExternalStorageDirectory() + "/"
				+ getResources().getString(R.string.app_name);
		// LIKE folder/% keeps rows whose path starts with the folder, sub-folders included, since
		// % also matches slashes: <folder>/a.mp4 matches and <storage>/elsewhere.mp4 does not. _ID
		// DESC puts the latest inserted row first.
		Cursor cur = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] {MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID,
						MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION},
				MediaStore.Video.Media.DATA + " LIKE ?", new String[] {folder + "/%"},
				MediaStore.Video.Media._ID + " DESC");
		ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
		while (cur.moveToNext()) {
			// getColumnIndexOrThrow throws if the provider leaves out a requested column; each
			// row's uri is the collection uri with the row id appended.
			videos.add(new VideoItem(
					cur.getString(cur.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)),
					Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, CursorUtils.getId(cur)),
					cur.getString(cur.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)),
					CursorUtils.getFormattedDuration(cur, MediaStore.Video.Media.DURATION)));
		}
		// Closed once every row is copied into VideoItems, so the adapter holds no cursor.
		cur.close();
		adapter = new VideoRowAdapter(this, videos, ImageLoader.getInstance(), 2);
		((GridView) findViewById(R.id.VideogridView)).setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 99 is the request code the row click uses to start ShareVideoActivity. The returned
		// position is the index that screen was given, e.g. deleting row 0 of [second, first]
		// leaves [first].
		if (requestCode == 99 && resultCode == RESULT_OK) {
			adapter.videos.remove(data.getIntExtra("position", 0));
			adapter.notifyDataSetChanged();
		}
	}
}
