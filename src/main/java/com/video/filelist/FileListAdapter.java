/*
 * Feeds a list view with file rows and narrows them by a name search. allItems holds the full list
 * and displayedItems the rows shown. The filter builds a list from allItems on a worker thread,
 * and publishResults swaps it into displayedItems and refreshes the view. Each row view is reused
 * when possible, then striped and given its name, info text and icon.
 */
package com.video.filelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.totalvideoconveter.forandroidvideoeditor.R;

import java.util.ArrayList;
import java.util.List;

public final class FileListAdapter extends BaseAdapter implements Filterable {
	private Context context;

	public FileListAdapter(Context context) {
		this.context = context;
	}

	public List<FileListItem> displayedItems = new ArrayList<FileListItem>();

	public List<FileListItem> allItems = new ArrayList<FileListItem>();

	public int getCount() {
		return displayedItems.size();
	}

	public Object getItem(int position) {
		return displayedItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FileListItemView view;
		if (convertView == null) {
			// Fails fast on an out-of-range position before inflating
			displayedItems.get(position);
			view = new FileListItemView(context);
		} else {
			view = (FileListItemView) convertView;
		}

		// Even and odd rows alternate between the two divider backgrounds.
		if (position % 2 == 0) {
			view.setbackgroundll(R.drawable.divider_1);
		} else {
			view.setbackgroundll(R.drawable.divider_2);
		}

		view.setText(displayedItems.get(position).name);

		// An empty info string hides the info line.
		if (displayedItems.get(position).info.equals(""))
			view.setInfoVisibility(View.GONE);
		else
			view.setInfoVisibility(View.VISIBLE);

		view.setInfo(displayedItems.get(position).info);

		// A name containing mpg or mpeg anywhere, not only as its extension, gets the fixed video
		// icon instead of the item's own.
		if (displayedItems.get(position).name.contains("mpg")
				|| displayedItems.get(position).name.contains("mpeg")) {
			view.setIcon(context.getResources().getDrawable(
					R.drawable.video_thumb));
		} else {
			view.setIcon(displayedItems.get(position).icon);
		}

		return view;
	}

	/**
	 * Static, so it is shared by every adapter; it holds the latest constraint passed to
	 * filtering, or null.
	 */
	public static String lastQuery;
	public ItemFilter filter = new ItemFilter();

	public final class ItemFilter extends Filter {
		ItemFilter() {}

		@Override
		protected FilterResults performFiltering(final CharSequence constraint) {
			lastQuery = constraint != null ? constraint.toString() : null;
			FilterResults results = new FilterResults();
			if (allItems == null) {
				results.values = null;
				results.count = 0;
			} else {
				int count = allItems.size();
				// A null or empty query returns allItems itself, not a copy, so displayedItems
				// then shares the full list.
				if ((constraint == null) || (constraint.length() == 0)) {
					results.values = allItems;
					results.count = count;
				} else {
					final List<FileListItem> filteredItems = new ArrayList<FileListItem>(
							count);
					final String query = constraint.toString().toLowerCase();
					int filteredCount = 0;
					for (int i = 0; i < count; i++) {
						final FileListItem item = allItems.get(i);
						// Case-insensitive substring match on the name, so query MP matches
						// clip.mp4.
						if (item.name.toLowerCase().contains(query)) {
							filteredItems.add(item);
							++filteredCount;
						}
					}
					results.values = filteredItems;
					results.count = filteredCount;
				}
			}
			return results;
		}

		@Override
		protected void publishResults(final CharSequence constraint,
				final FilterResults results) {
			displayedItems = (List<FileListItem>) results.values;
			notifyDataSetChanged();
		}

		/**
		 * Runs the same matching on the caller's thread and returns the list without changing what
		 * is displayed.
		 */
		public List<FileListItem> filterItems(final CharSequence constraint) {
			return (List<FileListItem>) performFiltering(constraint).values;
		}
	}

	@Override
	public Filter getFilter() {
		return filter;
	}
}
