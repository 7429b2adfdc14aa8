/*
 * Stand-in for the ad service's request, which is not rebuilt here: it carries nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {
	public static final int ERROR_CODE_NO_FILL = 3;

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
