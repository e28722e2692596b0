/*
 * Stand-in for the Google Mobile Ads interstitial (ad services are not rebuilt here): loadAd fills
 * the ad and reports onAdLoaded; show uses it up, and the user closes it 3 s later
 * (onAdClosed). Listeners are called on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private AdListener mListener = new AdListener() {};
	private boolean mLoaded = false;

	public InterstitialAd(Context context) {
	}

	/**
	 * The id is ignored and loadAd works without one; Google's loadAd throws when no ad unit id
	 * was set.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			mLoaded = true;
			mListener.onAdLoaded();
		});
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		if (mLoaded) {
			mLoaded = false;
			new Handler(Looper.getMainLooper()).postDelayed(() -> mListener.onAdClosed(), 3000);
		}
	}
}
