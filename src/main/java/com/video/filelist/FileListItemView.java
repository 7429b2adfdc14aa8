/*
 * Builds one file-list row by inflating the row layout into itself and caching its icon, name and
 * info views. The adapter then sets these per position.
 */
package com.video.filelist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.totalvideoconveter.forandroidvideoeditor.R;

public final class FileListItemView extends LinearLayout {
	private TextView nameText;
	private ImageView icon;
	private TextView infoText;

	public FileListItemView(Context context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this makes the inflated views children of the row, so the lookups below
		// find them.
		inflater.inflate(R.layout.filelist_item, this, true);

		this.icon = (ImageView) findViewById(R.id.icon);
		this.nameText = (TextView) findViewById(R.id.text);
		this.infoText = (TextView) findViewById(R.id.info);
	}

	public void setbackgroundll(int resid) {
		this.setBackgroundResource(resid);
	}

	public void setText(final String text) {
		this.nameText.setText(text);

		// Before the first layout the height is zero and nothing is recorded; after that each new
		// name passes the row's measured height to ListItemMetrics.
		final int height = getHeight();
		if (height > 0) {
			ListItemMetrics.setItemHeight(height);
		}
	}

	public void setInfo(final String text) {
		this.infoText.setText(text);
	}

	public void setInfoVisibility(final int visible) {
		this.infoText.setVisibility(visible);
	}

	public void setIcon(final Drawable drawable) {
		this.icon.setImageDrawable(drawable);
	}
}
