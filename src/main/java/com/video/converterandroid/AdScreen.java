/*
 * Shows lay_adscreen and wires its two buttons. It keeps no state, so each button only decides how
 * much of the activity stack goes away.
 */
package com.video.converterandroid;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.totalvideoconveter.forandroidvideoeditor.R;

/**
 * The exit screen that Back on Splashscreen opens when online: Exit closes the app, Cancel and
 * Back return to Splashscreen.
 */
public class AdScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_adscreen);

		findViewById(R.id.btnExit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// finishAffinity ends this activity and every activity below it in the task with
				// the same affinity, so Splashscreen closes too instead of showing again.
				ActivityCompat.finishAffinity(AdScreen.this);
			}
		});
		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
