package com.video.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Creates a BitmapDrawable with the Resources-aware constructor, falling back
 * to the single-argument constructor for good once that one fails
 * verification.
 */
public final class BitmapDrawableCompat {

	/**
	 * Static, so once cleared, every later call in the process goes straight to the
	 * single-argument constructor.
	 */
	private static boolean useResourceConstructor = true;

	public static BitmapDrawable createBitmapDrawable(Resources resources,
			Bitmap bitmap) {

		if (useResourceConstructor) {
			try {
				// Two-arg constructor, density taken from resources
				return new BitmapDrawable(resources, bitmap);
			} catch (VerifyError ve) {
				// Cleared before the fallback so the failing constructor is never tried again.
				useResourceConstructor = false;
				// No density information to modify
				return new BitmapDrawable(bitmap);
			}
		} else {
			return new BitmapDrawable(bitmap);
		}
	}

}
