/*
 * Stand-in for AppLovin's interstitial (ad services are not rebuilt here): a show uses up the
 * preloaded ad, and the SDK preloads the next one once the user has closed it.
 */
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinInterstitialAd {
	private static boolean sReady = false;

	public static void preload() {
		new Handler(Looper.getMainLooper()).post(() -> sReady = true);
	}

	public static boolean isAdReadyToDisplay(Context context) {
		return sReady;
	}

	/**
	 * Shows nothing here, unlike AppLovin's, which opens a full-screen ad.
	 */
	public static void show(Context context) {
		if (sReady) {
			sReady = false;
			new Handler(Looper.getMainLooper()).postDelayed(AppLovinInterstitialAd::preload, 3000);
		}
	}
}
