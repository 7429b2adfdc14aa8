/*
 * Exercises SelectVideoFileActivity end to end under Robolectric: the tab strip and wake lock, the
 * Videos tab that an AsyncTask fills from MediaStore, and the file manager tab walking real
 * folders. The helpers read rows by name and check that a chosen video opens ShareVideoActivity
 * with its path.
 */
package com.video.converterandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.totalvideoconveter.forandroidvideoeditor.R;
import com.video.converterandroid.model.VideoItem;
import com.video.converterandroid.view.SelectVideoFileActivity;
import com.video.converterandroid.view.ShareVideoActivity;
import com.video.converterandroid.view.start_activity;
import com.video.filelist.FileListItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class SelectVideoTest {
	File storage = Environment.getExternalStorageDirectory();

	@Before
	public void setUp() throws Exception {
		Harness.start();
	}

	/**
	 * Fails unless the next started activity is the player; returns the path the player was given.
	 */
	private static String openedVideo(SelectVideoFileActivity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareVideoActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("videofilename");
	}

	private static List<String> rows(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((FileListItem) list.getAdapter().getItem(i)).name);
		}
		return names;
	}

	private static void tap(ListView list, String name) {
		// Rows are found by name, so the tests don't depend on where an entry sorts.
		int position = rows(list).indexOf(name);
		list.performItemClick(null, position, position);
	}

	@Test
	public void tabsShowBothPagesAndSwitchThroughTheStripWhileTheScreenStaysOn() {
		ActivityController<SelectVideoFileActivity> controller =
				Robolectric.buildActivity(SelectVideoFileActivity.class).setup();
		SelectVideoFileActivity activity = controller.get();
		SlidingTabLayout tabs = (SlidingTabLayout) activity.findViewById(R.id.sliding_tabs);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(2, tabs.getChildCount());
		// Titles are compared trimmed, so any padding in them doesn't matter.
		assertEquals("Videos", ((TextView) tabs.getChildAt(0)).getText().toString().trim());
		assertEquals("FileManager", ((TextView) tabs.getChildAt(1)).getText().toString().trim());
		assertTrue(tabs.getChildAt(0).isSelected());
		// A tab click goes through the pager, and the page-selected callback then moves the
		// selection.
		tabs.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(1).isSelected());
		// Setting the page directly must move the strip's selection too.
		pager.setCurrentItem(0);
		assertTrue(tabs.getChildAt(0).isSelected());
		// The screen holds a wake lock while resumed and releases it on pause.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		activity.findViewById(R.id.btnBack).performClick();
		assertEquals(start_activity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void videosTabListsMediaStoreNewestFirstAndOpensThePlayer() throws Exception {
		Harness.addVideo(storage, "old.mp4", 83000);
		// Two folders on purpose: the Videos tab lists every MediaStore video, not only the app
		// folder.
		File newest = Harness.addVideo(new File(storage, "DCIM"), "new.mp4", 3723000);
		SelectVideoFileActivity activity = Robolectric.setupActivity(SelectVideoFileActivity.class);
		final boolean[] loaded = {false};
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this marker runs after the load
		// that setup queued; waiting for it while idling the looper waits for that load.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> loaded[0] = true);
		Harness.await(() -> loaded[0]);
		GridView grid = (GridView) activity.findViewById(R.id.VideogridView);
		ListAdapter adapter = grid.getAdapter();
		assertEquals(2, adapter.getCount());
		assertEquals("new.mp4", ((VideoItem) adapter.getItem(0)).name);
		// 3723000 ms shows as 01:02:03 and 83000 ms as 01:23.
		assertEquals("01:02:03", ((VideoItem) adapter.getItem(0)).duration);
		assertEquals("01:23", ((VideoItem) adapter.getItem(1)).duration);
		adapter.getView(0, null, grid).performClick();
		assertEquals(newest.getPath(), openedVideo(activity));
	}

	@Test
	public void loadsThatEndLateListEachVideoOnceAndSkipALeftScreen() throws Exception {
		Harness.addVideo(storage, "one.mp4", 1000);
		// Background tasks wait in this executor until runAll, so the loads can be made to end
		// after the screen has moved on.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		ActivityController<SelectVideoFileActivity> controller =
				Robolectric.buildActivity(SelectVideoFileActivity.class).setup();
		// Pausing and resuming before any load ends can leave two loads pending; after both end,
		// the single video must appear only once.
		controller.pause().resume();
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) controller.get().findViewById(R.id.VideogridView);
		assertEquals(1, grid.getAdapter().getCount());
		// The screen is destroyed before its pending loads run; the test passes as long as
		// delivering them afterwards throws nothing.
		controller.pause().resume().pause().stop().destroy();
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Showing page 1 makes the pager create the file manager fragment, which is then found among
	 * the activity's fragments.
	 */
	private ListView openFileManager(SelectVideoFileActivity activity) {
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof FileManagerFragment) {
				return ((FileManagerFragment) fragment).getListView();
			}
		}
		throw new AssertionError("no file manager tab");
	}

	@Test
	public void fileManagerListsFoldersAndVideosEntersGoesUpAndOpensAVideo() throws Exception {
		File movies = new File(storage, "Movies");
		// Movies holds a folder, a video and a file that is not a video.
		new File(movies, "sub").mkdirs();
		File clip = Harness.addVideo(movies, "clip.mp4", 1000);
		new File(movies, "notes.txt").createNewFile();
		SelectVideoFileActivity activity = Robolectric.setupActivity(SelectVideoFileActivity.class);
		ListView list = openFileManager(activity);
		assertTrue(rows(list).contains("Movies"));
		// At the storage root there is no up entry.
		assertFalse(rows(list).contains(".."));
		tap(list, "Movies");
		// Up entry, then folders, then videos; notes.txt is left out because it is not a video.
		assertEquals(List.of("..", "sub", "clip.mp4"), rows(list));
		// Folders have an empty info, videos a formatted size.
		assertEquals("", ((FileListItem) list.getAdapter().getItem(1)).info);
		assertFalse(((FileListItem) list.getAdapter().getItem(2)).info.isEmpty());
		tap(list, "clip.mp4");
		assertEquals(clip.getPath(), openedVideo(activity));
		tap(list, "..");
		assertTrue(rows(list).contains("Movies"));
	}

	@Test
	public void typingFiltersTheFileRows() throws Exception {
		Harness.addVideo(storage, "Holiday.mp4", 1000);
		Harness.addVideo(storage, "party.mkv", 1000);
		SelectVideoFileActivity activity = Robolectric.setupActivity(SelectVideoFileActivity.class);
		final ListView list = openFileManager(activity);
		// The filter runs off the main thread, so the test waits until the row count settles.
		list.setFilterText("HOLI");
		Harness.await(() -> list.getAdapter().getCount() == 1);
		assertEquals(List.of("Holiday.mp4"), rows(list));
	}
}
