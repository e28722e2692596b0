/*
 * Stand-in for the Facebook Audience Network interstitial (ad services are not rebuilt here):
 * loadAd fills the ad and reports onAdLoaded; show uses it up, reports onInterstitialDisplayed,
 * and onInterstitialDismissed when the user closes it 3 s later; destroy drops it. Listeners are
 * called on the main looper.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
	private final String mPlacementId;
	private InterstitialAdListener mListener;
	private boolean mLoaded = false;

	public InterstitialAd(Context context, String placementId) {
		mPlacementId = placementId;
	}

	public void setAdListener(InterstitialAdListener listener) {
		mListener = listener;
	}

	public void loadAd() {
		// Always loads here, one post later, unlike Facebook's load, which can fail through
		// onError.
		new Handler(Looper.getMainLooper()).post(() -> {
			mLoaded = true;
			mListener.onAdLoaded(this);
		});
	}

	public boolean isAdLoaded() {
		return mLoaded;
	}

	public boolean show() {
		if (!mLoaded) {
			throw new IllegalStateException("No ad loaded for " + mPlacementId);
		}
		mLoaded = false;
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(() -> mListener.onInterstitialDisplayed(this));
		// Dismissal here is a fixed 3 s timer.
		handler.postDelayed(() -> mListener.onInterstitialDismissed(this), 3000);
		return true;
	}

	public void destroy() {
		mLoaded = false;
		Log.d("FacebookAds", "destroy " + mPlacementId);
	}
}
