/*
 * Stand-in for a Tapjoy placement (see Tapjoy): requestContent makes content available and ready;
 * showContent uses it up and reports onContentShow, then onContentDismiss when the user closes it
 * 3 s later. Listeners are called on the main looper.
 */
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TJPlacement {
	private final String mName;
	private final TJPlacementListener mListener;
	private boolean mContentReady = false;

	public TJPlacement(Context context, String name, TJPlacementListener listener) {
		mName = name;
		mListener = listener;
	}

	public String getName() {
		return mName;
	}

	public void requestContent() {
		new Handler(Looper.getMainLooper()).post(() -> {
			mContentReady = true;
			mListener.onRequestSuccess(this);
			mListener.onContentReady(this);
		});
	}

	/**
	 * Same flag as isContentReady; in Tapjoy, content can be available before it is ready to show.
	 */
	public boolean isContentAvailable() {
		return mContentReady;
	}

	public boolean isContentReady() {
		return mContentReady;
	}

	public void showContent() {
		if (mContentReady) {
			mContentReady = false;
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(() -> mListener.onContentShow(this));
			handler.postDelayed(() -> mListener.onContentDismiss(this), 3000);
		}
	}
}
