/*
 * Stand-in for Unity Ads (ad services are not rebuilt here): init fetches a video and reports
 * onFetchCompleted; show plays it (onShow, onVideoStarted), and when the user closes it 3 s later
 * reports onVideoCompleted and onHide and fetches the next. Listeners are called on the main
 * looper; changeActivity logs the activity that videos play in.
 */
package com.unity3d.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UnityAds {
	private static IUnityAdsListener sListener;
	private static boolean sCanShow = false;

	public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
		sListener = listener;
		changeActivity(activity);
		fetch();
	}

	/**
	 * Always succeeds, so onFetchFailed is never called here; Unity Ads calls it when no video can
	 * be fetched.
	 */
	private static void fetch() {
		new Handler(Looper.getMainLooper()).post(() -> {
			sCanShow = true;
			sListener.onFetchCompleted();
		});
	}

	public static boolean canShow() {
		return sCanShow;
	}

	public static boolean show() {
		if (!sCanShow) {
			return false;
		}
		sCanShow = false;
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(() -> {
			sListener.onShow();
			sListener.onVideoStarted();
		});
		handler.postDelayed(() -> {
			sListener.onVideoCompleted("video", false);
			sListener.onHide();
			fetch();
		}, 3000);
		return true;
	}

	public static void changeActivity(Activity activity) {
		Log.d("UnityAds", "activity " + activity.getClass().getSimpleName());
	}
}
