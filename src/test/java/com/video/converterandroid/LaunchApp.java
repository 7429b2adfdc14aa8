/*
 * Meant to be run by hand: it asserts nothing and only prints. The screen comes from the package's
 * launch intent, so it follows whichever activity the manifest marks as the launcher.
 */
package com.video.converterandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mediastore.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher does, under Robolectric: registers the MediaStore stand-in, points
 * the catalog at -Dcatalog=URL when given, runs the main looper for -Drun.seconds and prints the
 * screen's view tree with ids and texts.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		String catalog = System.getProperty("catalog");
		// Without -Dcatalog the URLs keep whatever values they already hold.
		if (catalog != null) {
			Splashscreen.productsUrl = catalog + "/get_all_products.php";
			Splashscreen.imageBaseUrl = catalog + "/image/";
		}
		Context context = RuntimeEnvironment.getApplication();
		// The activity class is loaded by name from the resolved component and built with the
		// launch intent itself, as the launcher would start it.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		// Runs for 5 s by default; idling the looper every 50 ms lets network and background
		// results that are posted to the main thread reach the screen before it is printed.
		long end = System.currentTimeMillis() + 1000L * Integer.getInteger("run.seconds", 5);
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		print(activity.getWindow().getDecorView(), "");
	}

	static void print(View view, String indent) {
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		// Ids above 0x7f000000 lie in the range Android gives the app's own resources, so only
		// those are named; other ids, such as generated ones, print without a name.
		if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
			line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
		}
		if (view instanceof TextView) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		if (view.getVisibility() != View.VISIBLE) {
			line.append(" (hidden)");
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Two more spaces per level, so the output reads as an indented tree.
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
