/*
 * Stand-in for the ad service's interstitial, which is not rebuilt here. There is no ad network:
 * an ad never loads, isLoaded() stays false, and a second after loadAd the listener hears
 * onAdFailedToLoad(ERROR_CODE_NO_FILL), as from a service with no ad to give.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	/**
	 * Ignored here, so loadAd works unset, unlike the real class, which throws.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				if (adListener != null) {
					adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		}, 1000);
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
