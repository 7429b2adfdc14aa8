/*
 * Launch hub with no state of its own; each button starts another activity on top of it, so Back
 * from either screen returns here.
 */
package com.video.converterandroid.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.totalvideoconveter.forandroidvideoeditor.R;

/**
 * The main screen: Select Video opens SelectVideoFileActivity, My Videos opens VideoListActivity.
 */
public class start_activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_start);

		findViewById(R.id.btnSelectVideo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Plain explicit intents with no extras or request code, so neither screen reports
				// a result back here.
				startActivity(new Intent(start_activity.this, SelectVideoFileActivity.class));
			}
		});
		findViewById(R.id.btnMyVideos).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(start_activity.this, VideoListActivity.class));
			}
		});
	}
}
