/*
 * Keeps the folder being shown in currentDir and rebuilds the whole row list on every move.
 * browseTo lists a folder into the adapter, and onListItemClick turns a tapped name back into a
 * File to choose between going up, going down or playing. The mimetype table from
 * res/xml/mimetypes.xml decides which files count as videos, by extension alone. The list view's
 * text filter works on the rows that browseTo last set.
 */
package com.video.converterandroid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;

import com.totalvideoconveter.forandroidvideoeditor.R;
import com.video.bitmap.BitmapDrawableCompat;
import com.video.converterandroid.view.SelectVideoFileActivity;
import com.video.filelist.FileListAdapter;
import com.video.filelist.FileListItem;
import com.video.filelist.util.FileUtils;
import com.video.filelist.util.MimeTypeParser;
import com.video.filelist.util.MimeTypes;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Browses folders from the external storage directory: an entry ".." while below it, then the
 * sub-folders, then the video files. A tap enters a folder, goes up, or opens a video in the
 * player, and typing filters the rows.
 */
public final class FileManagerFragment extends ListFragment {

	/**
	 * Row name of the up entry; onListItemClick recognises the entry again by this name when it is
	 * tapped.
	 */
	static final String PARENT = "..";
	/**
	 * The root that browsing can't leave: browseTo adds no up entry here, so getParentFile is
	 * never reached from this folder.
	 */
	File startDir = Environment.getExternalStorageDirectory();
	File currentDir = startDir;
	FileListAdapter adapter;
	MimeTypes mimeTypes;
	Drawable folderIcon;

	public static Fragment newInstance(int page, Context context) {
		Bundle args = new Bundle();
		args.putInt("ARG_PAGE", page);
		Fragment fileManagerFragment = new FileManagerFragment();
		fileManagerFragment.setArguments(args);
		return fileManagerFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// Parsed once each time the activity is created; a parse failure is rethrown
			// unchecked, so a broken mimetypes.xml stops the fragment from starting rather than
			// showing an empty list.
			mimeTypes = new MimeTypeParser().parse(getResources().getXml(R.xml.mimetypes));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		folderIcon = getResources().getDrawable(R.drawable.folder);
		adapter = new FileListAdapter(getActivity());
		setListAdapter(adapter);
		getListView().setTextFilterEnabled(true);
		browseTo(currentDir);
	}

	void browseTo(File dir) {
		currentDir = dir;
		List<FileListItem> items = new ArrayList<FileListItem>();
		if (!dir.equals(startDir)) {
			items.add(new FileListItem(PARENT, "", folderIcon));
		}
		// listFiles gives null when dir can't be read or isn't a folder; then the list holds only
		// the up entry, if there is one.
		File[] files = dir.listFiles();
		if (files != null) {
			// Files compare by path name character by character, so on a case-sensitive file
			// system "Zoo" sorts before "apple".
			Arrays.sort(files);
			for (File file : files) {
				if (file.isDirectory()) {
					items.add(new FileListItem(file.getName(), "", folderIcon));
				}
			}
			// A second pass over the same sorted array puts every folder before every video, e.g.
			// [a.mp4, b/, c.mp4] shows as b, a.mp4, c.mp4.
			for (File file : files) {
				String type = mimeTypes.getMimeType(file.getName());
				// The type comes from the name's extension only; files with no known extension or
				// a non-video type, such as notes.txt, are left out.
				if (file.isFile() && type != null && type.startsWith("video/")) {
					items.add(new FileListItem(file.getName(),
							Formatter.formatFileSize(getActivity(), file.length()),
							BitmapDrawableCompat.createBitmapDrawable(getResources(),
									ThumbnailUtils.createVideoThumbnail(file.getPath(),
											MediaStore.Images.Thumbnails.MINI_KIND))));
				}
			}
		}
		// Both lists are replaced by the same new list, which drops any filter result left from
		// the previous folder.
		adapter.allItems = items;
		adapter.displayedItems = items;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		String name = ((FileListItem) adapter.getItem(position)).name;
		File file = FileUtils.combinePath(currentDir, name);
		// Up entry first, then folders, and anything else is taken as a video; that last branch
		// casts the host to SelectVideoFileActivity, so this fragment only works inside that
		// activity.
		if (name.equals(PARENT)) {
			browseTo(currentDir.getParentFile());
		} else if (file.isDirectory()) {
			browseTo(file);
		} else {
			((SelectVideoFileActivity) getActivity()).openVideo(file.getPath());
		}
	}
}
