/*
 * Hosts a two-tab pager for picking a video: tab 0 is the media store grid and tab 1 a file
 * manager. A tap in the grid comes back through openVideo, which opens ShareVideoActivity. A
 * screen-dim wake lock is held while the activity is in the foreground, taken in onResume and
 * given back in onPause. The back key and the back button both leave by finishing and starting
 * start_activity.
 */
package com.video.converterandroid.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.totalvideoconveter.forandroidvideoeditor.R;
import com.video.converterandroid.FileManagerFragment;
import com.video.converterandroid.SlidingTabLayout;
import com.video.converterandroid.VideoGridFragment;

public class SelectVideoFileActivity extends ActionBarActivity {

	Button backButton;
	SlidingTabLayout tabs;
	CharSequence tabTitles[]={"              Videos","           FileManager"};
    ViewPager pager;
	private PowerManager.WakeLock wakeLock;
	private PowerManager powerManager;
	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Acquire here and release in onPause are paired one for one, so the lock is held only
		// between those two callbacks.
		wakeLock.acquire();
		super.onResume();
	}

	@Override
	protected void onPause() {
		wakeLock.release();
		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		finish();
		// With CLEAR_TOP, if start_activity is already in the task, every activity above it is
		// closed; without SINGLE_TOP that instance is itself finished and recreated, unlike the
		// back button below.
		Intent intent = new Intent(this, start_activity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lay_select_videofile);

		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");

		tabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
		tabs.setDistributeEvenly(true);
		tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			
			@Override
			public int getSecondaryColor(int i) {
					// The primary and secondary colors are the same for every tab index.
					return getResources().getColor(R.color.line_color);
			}
			
			@Override
			public int getPrimaryColor(int i) {
					return getResources().getColor(R.color.line_color);
			}
		});
		pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        tabs.setViewPager(pager);
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent intent = new Intent(SelectVideoFileActivity.this,
						start_activity.class);
				// Adding SINGLE_TOP to CLEAR_TOP lets an existing start_activity receive the
				// intent through onNewIntent instead of being recreated.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
		
		
	}
	

	public final class SectionsPagerAdapter extends FragmentPagerAdapter {
		
		/**
		 * Must match the length of tabTitles and the cases in getItem, since getPageTitle indexes
		 * that array directly.
		 */
		int page_count=2;
		
		public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }
		@Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
 
		@Override
		public Fragment getItem(int i) {
			
			Fragment fragment;
			switch (i) {
			case 0:
				fragment = VideoGridFragment.newInstance(i,SelectVideoFileActivity.this.getApplicationContext());
				return fragment;
			case 1:
				fragment = FileManagerFragment.newInstance(i,SelectVideoFileActivity.this.getApplicationContext());
				return fragment;
			}
			return null;
		}
		@Override
        public int getCount() {
            return page_count;
        }
	};
	
	/**
	 * VideoRowAdapter calls this in mode 1. No position is passed and isfrommain is false, so in
	 * ShareVideoActivity back and delete simply finish and return here.
	 */
	public void openVideo(String path) {
		Intent intent = new Intent(this, ShareVideoActivity.class);
		intent.putExtra("videofilename", path);
		intent.putExtra("isfrommain", false);
		startActivity(intent);
	}

}
