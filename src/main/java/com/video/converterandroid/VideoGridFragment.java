/*
 * Lists the device's videos from the media store as a thumbnail grid. The hosting pager creates it
 * through newInstance, and onCreateView inflates the grid and configures the shared image loader.
 * Each onResume starts a LoadVideosTask, which blocks the screen with a progress dialog and reads
 * every video row off the UI thread. The task then swaps the list in and gives the grid a fresh
 * VideoRowAdapter. onCreateView must have run before a task finishes, because the adapter needs
 * both videoGrid and imageLoader.
 */
package com.video.converterandroid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.totalvideoconveter.forandroidvideoeditor.R;
import com.video.converterandroid.adapter.VideoRowAdapter;
import com.video.converterandroid.model.VideoItem;
import com.video.database.CursorUtils;

import java.util.ArrayList;

public final class VideoGridFragment extends Fragment {

	/**
	 * Replaced wholesale by each finished load rather than appended to, so the grid shows the list
	 * of the last task to complete.
	 */
	ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
	/**
	 * Static, so it is shared by every instance and holds whatever context the latest newInstance
	 * call passed.
	 */
	static Context appContext;
	GridView videoGrid;
	ImageLoader imageLoader;

	public static Fragment newInstance(int page, Context context) {

		Log.e("", "Run on Every Time" + page);

		Bundle args = new Bundle();
		appContext = context;
		// The framework keeps fragment arguments when it recreates the fragment, which it does not
		// do for constructor values.
		args.putInt("ARG_PAGE", page);
		Fragment videoGridFragment = new VideoGridFragment();
		videoGridFragment.setArguments(args);
		return videoGridFragment;
	}
 
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		Log.e("", "on attch");

	}

	@Override
	public void onResume() {
		super.onResume();

		Log.e("", "Every time on resume call !");
		
		// Each LoadVideosTask fills a list of its own and hands it over when done, so a task still
		// running from an earlier resume adds no duplicate entries.
		new LoadVideosTask().execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.frag_video, container, false);
		videoGrid = (GridView) view.findViewById(R.id.VideogridView);
		
	
		// WeakMemoryCache holds cached bitmaps through weak references, so the garbage collector
		// may drop them at any time.
		ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(getActivity()).memoryCache(new WeakMemoryCache());

		DisplayImageOptions.Builder optionBuilder = new DisplayImageOptions.Builder();
		optionBuilder.cacheInMemory(true);

		// These are only defaults: VideoRowAdapter passes its own options to every displayImage
		// call, so its thumbnails use those instead of the circle displayer and RGB_565 set here.
		DisplayImageOptions.Builder optBuilder = optionBuilder.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565);
		optBuilder.displayer(new CircleBitmapDisplayer());
		configBuilder.defaultDisplayImageOptions(optBuilder.build());

		
		ImageLoaderConfiguration config = configBuilder.build();

		// ImageLoader is a process-wide singleton, so this configuration is shared with every
		// other caller of getInstance.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		
		
		// onResume, which always follows, loads the videos.
		
		return view;
	}

	@SuppressLint("NewApi")
	private final class LoadVideosTask extends AsyncTask<Object, Object, Object> {
		ProgressDialog progressDialog = null;
		ArrayList<VideoItem> found = new ArrayList<VideoItem>();
		// Taken on the UI thread while attached; the background may run after the screen is gone.
		ContentResolver cr = getActivity().getContentResolver();
		
		@Override
		protected void onPreExecute() {
			// Not cancelable, so the user waits on this screen until onPostExecute dismisses it.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		
		@Override
		protected Object doInBackground(Object... params) {
    		Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    		String[] projection = {MediaStore.Video.Media.DATA,
    				MediaStore.Video.Media._ID,
    				MediaStore.Video.Media.DISPLAY_NAME,
					MediaStore.Video.Media.DURATION};
    		String selection = null;
    		String[] selectionArgs = null;
    		// With no selection the query returns every external video, and sorting by _ID
    		// descending puts the highest ids first.
    		Cursor cur = cr.query( uri, projection, selection,selectionArgs, 
    		   MediaStore.Video.Media._ID + " DESC" );
    		
    		int length = cur.getCount();
            if (length <= 0) {
                cur.close();
                // An empty result returns false, which onPostExecute reads as keeping the grid as
                // it is.
                return false;
            }
    		cur.moveToFirst();
    		for( int i=0; i<length;i++)
    		{
    	        // Appends the row's id from CursorUtils.getId to the video collection URI, giving
    	        // a per-video content URI that the adapter hands to the image loader as the
    	        // thumbnail source.
    	        Uri imageUri = Uri.withAppendedPath(
    	        		MediaStore.Video.Media.EXTERNAL_CONTENT_URI, CursorUtils.getId(cur));
    	        String name = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
				// Images.Media.DATA names the same column as Video.Media.DATA, both being
				// MediaColumns.DATA, so this reads the file path requested in the projection.
				String data = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATA));
    	        found.add(new VideoItem(name, imageUri, data
						,CursorUtils.getFormattedDuration(cur, MediaStore.Video.Media.DURATION)));
    	        
    	        cur.moveToNext();
    			
    		}
    		cur.close();
			return true;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			// A screen that was left or rotated meanwhile has no activity to show the list in.
			if (!isAdded()) {
				return;
			}
			progressDialog.dismiss();
			
			if ((Boolean) result){
				videos = found;
				// Mode 1 makes each tile click call SelectVideoFileActivity.openVideo, so
				// getActivity() must be that activity here.
				VideoRowAdapter adapter = new VideoRowAdapter(getActivity(), videos, imageLoader,1);
				videoGrid.setAdapter(adapter);
			}
			
			
		}
	}

}
