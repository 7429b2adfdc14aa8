/*
 * Stand-in for the ad service's listener, which is not rebuilt here: the stand-in InterstitialAd
 * calls only onAdFailedToLoad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
