/*
 * Keeps one shared interstitial ad and a few static values that other screens use.
 * loadInterstitial builds and loads the ad and reloads it after every close, so one is ready for
 * the next show. It retries failed loads until three fail in a row. showInterstitial shows the
 * shared ad if it has loaded; otherwise it loads a separate ad that shows itself as soon as it
 * arrives.
 */
package com.video.converterandroid;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.totalvideoconveter.forandroidvideoeditor.R;

public final class InterstitialAds {
	public static String storagePath = "/storage/emulated/0/";
	public static String audioPath = "/sdcard/media/audio";
	public static int screenWidth;
	public static int screenHeight;
	public static int adPending;
	public static  int adCounter;
	public static InterstitialAd interstitialAd;
	/** Loads failed in a row; the failure handler stops reloading at three. */
	static int failedLoads;
	public static void loadInterstitial(final String interstitialAdId, final Context context) {
		interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(interstitialAdId);
        // Retries and reloads in the listener below use the inter_ad resource, not the id passed
        // in here.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
        	@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				failedLoads = 0;
			}
        	
        	@Override
        	public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (++failedLoads < 3) {
                    loadInterstitial(context.getResources().getString(R.string.inter_ad), context);
                }
            }
        	
        	@Override
        	public void onAdClosed() {
        		super.onAdClosed();
        		// Reloading on close replaces each shown ad with a fresh one.
        		loadInterstitial(context.getResources().getString(R.string.inter_ad), context);
        	}
        });
	}
	
	public static void showInterstitial(final Context context) {
		if(interstitialAd!=null){
			if (interstitialAd.isLoaded()) {
		        interstitialAd.show();
				return;
			}
		}
		// This fallback ad is not stored in interstitialAd, so later calls never reuse it.
		final InterstitialAd ad = new InterstitialAd(context);
		ad.setAdUnitId(context.getResources().getString(R.string.inter_ad));
		ad.loadAd(new AdRequest.Builder().build());
		ad.setAdListener(new AdListener() {
        	@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				ad.show();
			}
		});
		return;
    }
}
