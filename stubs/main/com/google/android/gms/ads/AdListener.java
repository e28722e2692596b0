/* Stand-in for the Google Mobile Ads listener (see InterstitialAd). */
package com.google.android.gms.ads;

/**
 * Only two callbacks here; Google's AdListener also has onAdFailedToLoad and onAdOpened.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
