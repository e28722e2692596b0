/*
 * Stand-in for Ogury's Presage SDK (ad services are not rebuilt here): start loads one ad;
 * adToServe uses it up and reports onAdFound, then onAdClosed when the user closes it 3 s later,
 * or onAdNotFound when none is loaded. Handlers are called on the main looper.
 */
package io.presage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.presage.utils.IADHandler;

public class Presage {
	private static final Presage sInstance = new Presage();
	private boolean mAdLoaded = false;

	public static Presage getInstance() {
		return sInstance;
	}

	public void setContext(Context context) {
	}

	public void start() {
		new Handler(Looper.getMainLooper()).post(() -> mAdLoaded = true);
	}

	public void adToServe(String type, IADHandler handler) {
		Handler mainHandler = new Handler(Looper.getMainLooper());
		if (mAdLoaded) {
			mAdLoaded = false;
			mainHandler.post(handler::onAdFound);
			mainHandler.postDelayed(handler::onAdClosed, 3000);
		} else {
			mainHandler.post(handler::onAdNotFound);
		}
	}
}
