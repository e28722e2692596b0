/*
 * Stand-in for the AppLovin SDK (ad services are not rebuilt here): starting it preloads an
 * interstitial, as the SDK does.
 */
package com.applovin.sdk;

import android.content.Context;

import com.applovin.adview.AppLovinInterstitialAd;

public class AppLovinSdk {
	/**
	 * The context is ignored here, unlike AppLovin's.
	 */
	public static void initializeSdk(Context context) {
		AppLovinInterstitialAd.preload();
	}
}
