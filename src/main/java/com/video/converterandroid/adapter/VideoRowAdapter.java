/*
 * Binds a list of VideoItem entries to square grid tiles, each showing the file name and a
 * thumbnail the image loader fetches asynchronously. The mode passed at construction drives two
 * things. It picks the tile size computation, which casts the context to SelectVideoFileActivity
 * for mode 1 or VideoListActivity for mode 2. It also picks what a click does: open the video
 * through SelectVideoFileActivity.openVideo, or start ShareVideoActivity for a result. Rows are
 * recycled through a ViewHolder kept in each view's tag.
 */
package com.video.converterandroid.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.totalvideoconveter.forandroidvideoeditor.R;
import com.video.converterandroid.model.VideoItem;
import com.video.converterandroid.view.SelectVideoFileActivity;
import com.video.converterandroid.view.ShareVideoActivity;
import com.video.converterandroid.view.VideoListActivity;

import java.util.ArrayList;

public final class VideoRowAdapter extends BaseAdapter {

	/**
	 * Filled by addAll in the constructor, so it is the adapter's own list of the caller's items
	 * and later changes to the caller's list are not shown.
	 */
	public ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
	private final Context context;
	ImageLoader imageLoader;
	private LayoutInflater inflater;
	int mode;
	int thumbnailSize;

	public VideoRowAdapter(Context context, ArrayList<VideoItem> items,
			ImageLoader imageLoader, int mode) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.mode = mode;

		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		videos.addAll(items);
		// Converts 172 dp to pixels: at density 2.0 that is round(344.0) = 344 px. Any mode other
		// than 1 or 2 leaves thumbnailSize at 0.
		if(mode==1){
			 thumbnailSize = Math
						.round(172.0F
								* ((SelectVideoFileActivity) context)
										.getApplicationContext().getResources()
										.getDisplayMetrics().density);	
		}else if(mode == 2){
			thumbnailSize = Math
					.round(172.0F
							* ((VideoListActivity) context)
									.getApplicationContext().getResources()
									.getDisplayMetrics().density);
		}
		
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids stay stable only while the list is unchanged.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.select_video_row, null);

			holder = new ViewHolder();
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.image_preview);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.file_name);

			holder.previewLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_main);
			// The size is set once, when the row is created, and recycled rows keep it; this holds
			// because thumbnailSize does not change after construction.
			holder.previewLayout.setLayoutParams(new LinearLayout.LayoutParams(
					thumbnailSize, thumbnailSize));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		optionsBuilder.showImageForEmptyUri(R.color.trans);
		optionsBuilder.cacheInMemory(true);
		optionsBuilder.cacheOnDisk(true);
		optionsBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
		DisplayImageOptions.Builder options = optionsBuilder.bitmapConfig(Bitmap.Config.ARGB_8888);
		options.delayBeforeLoading(100);
		// Clears the recycled ImageView before loading, so a reused row does not briefly show the
		// previous video's thumbnail.
		options.resetViewBeforeLoading(true);
		// shrink every loaded thumbnail to 150x150
		options.postProcessor(new BitmapProcessor() {
			@Override
			public Bitmap process(final Bitmap bitmap) {
				return Bitmap.createScaledBitmap(bitmap, 150, 150, false);
			}
		});
		options.displayer(new SimpleBitmapDisplayer());
		// The image source is the item's media store content URI, not its file path.
		imageLoader.displayImage(videos.get(position).uri.toString(),
				holder.thumbnail,
				options.build());

		// Registered again on every bind, because a recycled view would otherwise keep the
		// listener, and the captured position, from the row it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mode == 1) {
					((SelectVideoFileActivity) context).openVideo(videos
							.get(position).path);
				} else if (mode == 2) {
					VideoListActivity activity = (VideoListActivity) context;
					Intent intent = new Intent(activity, ShareVideoActivity.class);
					intent.putExtra("videofilename", videos.get(position).path);
					intent.putExtra("position", position);
					intent.putExtra("isfrommain", false);
					// Request code 99; ShareVideoActivity puts this position back in its result
					// when the video is deleted, so the caller can tell which entry went away.
					activity.startActivityForResult(intent, 99);
				}
			}
		});

		holder.nameView.setText(videos.get(position).name);

		return convertView;
	}

	private final class ViewHolder {
		ImageView thumbnail;
		TextView nameView;
		RelativeLayout previewLayout;

	}

}
