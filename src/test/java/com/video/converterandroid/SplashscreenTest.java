/*
 * Covers Splashscreen from start to exit: the app folder and buttons, the promoted-apps catalog
 * fetched from the loopback server, its links, the interstitial requests and retries, and Back
 * with and without a network. Catalog results land in static lists on Splashscreen and
 * InterstitialAds, so the tests read those fields directly and reset the ones they depend on.
 */
package com.video.converterandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.totalvideoconveter.forandroidvideoeditor.R;
import com.video.converterandroid.view.SelectVideoFileActivity;
import com.video.converterandroid.view.VideoListActivity;
import com.video.converterandroid.view.start_activity;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashscreenTest {

	@Before
	public void setUp() throws Exception {
		Harness.start();
	}

	/**
	 * Switches from Harness's empty default to the catalog file, then waits until the grid has
	 * bound a view for every entry, so the tests' clicks hit real rows.
	 */
	private Splashscreen startWithCatalog() throws Exception {
		Splashscreen.productsUrl = Harness.catalog + "/get_all_products.php";
		final Splashscreen activity = Robolectric.setupActivity(Splashscreen.class);
		final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyler_grid_ads);
		Harness.await(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getItemCount());
		return activity;
	}

	private static Intent nextStarted(Splashscreen activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startScreenCreatesAppFolderAndShowsButtons() {
		Splashscreen activity = Robolectric.setupActivity(Splashscreen.class);
		// The folder that My Videos lists is created on start.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Video Converter").isDirectory());
		assertEquals("Start", ((TextView) activity.findViewById(R.id.start)).getText().toString());
		assertTrue(activity.findViewById(R.id.MOREAPPS).getWidth() > 0);
		// screenWidth is filled in during start.
		assertTrue(InterstitialAds.screenWidth > 0);
	}

	@Test
	public void catalogDropsOwnAndInstalledAppsAndPutsFeaturedFirst() throws Exception {
		// Marks one catalog package as installed, so the list must drop it.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.catalog.nine";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		Splashscreen activity = startWithCatalog();
		// Featured entries come first in a fixed order; the rest may come in any order, so they
		// are compared as a set.
		assertEquals(Arrays.asList("Catalog Two", "Catalog One"), Splashscreen.appNames.subList(0, 2));
		assertEquals(new HashSet<>(Arrays.asList("Catalog Four", "Catalog Five")),
				new HashSet<>(Splashscreen.appNames.subList(2, Splashscreen.appNames.size())));
		// Each of the two split lists gets exactly one entry from this catalog.
		assertEquals(1, Splashscreen.categoryAds.size());
		assertEquals(1, Splashscreen.otherAds.size());
		// The top banner shows Catalog One and is made visible once the catalog loads.
		assertEquals("Catalog One", ((TextView) activity.findViewById(R.id.topadname)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lineartopAd).getVisibility());
	}

	@Test
	public void tapOnCatalogEntryOpensWebAndMarketLinksOnly() throws Exception {
		Splashscreen activity = startWithCatalog();
		RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyler_grid_ads);
		// Walks the bound rows, whose order matches appUrls, so row i must open appUrls[i].
		for (int i = 0; i < grid.getChildCount(); i++) {
			View entry = grid.getChildAt(i);
			String name = ((TextView) entry.findViewById(R.id.appname_gridview_ads)).getText().toString();
			entry.performClick();
			Intent started = nextStarted(activity);
			// Per the test's name, Catalog Five's link is neither a web nor a market link, so
			// tapping it starts nothing.
			if (name.equals("Catalog Five")) {
				assertNull(started);
			} else {
				assertEquals(Intent.ACTION_VIEW, started.getAction());
				assertEquals(Splashscreen.appUrls.get(i), started.getDataString());
			}
		}
		activity.findViewById(R.id.lineartopAd).performClick();
		// The banner opens its app's store page through a market link.
		assertEquals("market://details?id=com.catalog.one", nextStarted(activity).getDataString());
	}

	@Test
	public void moreAppsOpensDeveloperPage() {
		Splashscreen activity = Robolectric.setupActivity(Splashscreen.class);
		activity.findViewById(R.id.MOREAPPS).performClick();
		assertEquals("https://play.google.com/store/apps/developer?id=VideoToolsDeveloper",
				nextStarted(activity).getDataString());
	}

	@Test
	public void interstitialIsRequestedAtStartAndOnResumeWhenPending() {
		// Cleared so that the assert proves this start created the ad, not an earlier test.
		InterstitialAds.interstitialAd = null;
		ActivityController<Splashscreen> controller = Robolectric.buildActivity(Splashscreen.class).setup();
		assertNotNull(InterstitialAds.interstitialAd);
		// A pending ad is requested on resume, which resets the counter to 0.
		InterstitialAds.adPending = 1;
		controller.pause().resume();
		assertEquals(0, InterstitialAds.adPending);
	}

	@Test
	public void failedInterstitialIsReloadedOnlyAFewTimes() {
		// Reset so that failures in earlier tests don't use up the retries.
		InterstitialAds.failedLoads = 0;
		Robolectric.setupActivity(Splashscreen.class);
		InterstitialAd first = InterstitialAds.interstitialAd;
		// A minute of looper time runs any delayed reload after the first load fails, which yields
		// a new ad object.
		ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
		InterstitialAd last = InterstitialAds.interstitialAd;
		assertNotSame(first, last);
		ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
		// Another minute brings no new object, so the reloads have stopped.
		assertSame(last, InterstitialAds.interstitialAd);
	}

	@Test
	public void startOpensMainScreenWhoseButtonsOpenSelectVideoAndMyVideos() {
		Splashscreen activity = Robolectric.setupActivity(Splashscreen.class);
		activity.findViewById(R.id.start).performClick();
		assertEquals(start_activity.class.getName(), nextStarted(activity).getComponent().getClassName());
		// start_activity is built directly, since Robolectric records the started intent without
		// launching it.
		start_activity main = Robolectric.setupActivity(start_activity.class);
		main.findViewById(R.id.btnSelectVideo).performClick();
		assertEquals(SelectVideoFileActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.btnMyVideos).performClick();
		assertEquals(VideoListActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backOnlineOpensExitScreenWhoseExitClosesTheApp() {
		Splashscreen activity = Robolectric.setupActivity(Splashscreen.class);
		// Robolectric has an active network by default, so Back takes the online path to AdScreen.
		activity.onBackPressed();
		assertEquals(AdScreen.class.getName(), nextStarted(activity).getComponent().getClassName());
		AdScreen adScreen = Robolectric.setupActivity(AdScreen.class);
		adScreen.findViewById(R.id.btnExit).performClick();
		// finishAffinity leaves this screen marked as finishing.
		assertTrue(adScreen.isFinishing());
	}

	@Test
	public void backOfflineAsksToExitAndRateUsOpensStore() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, Back takes the offline path.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Splashscreen activity = Robolectric.setupActivity(Splashscreen.class);
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit?", shadowOf(dialog).getTitle().toString());
		// The positive button opens this app's own store page.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=" + activity.getPackageName(), nextStarted(activity).getDataString());
		// The neutral button exits, finishing Splashscreen.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
