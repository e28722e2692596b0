/*
 * Stand-in for AppLovin's rewarded video (ad services are not rebuilt here): preload fills it and
 * reports adReceived; show uses it up, verifies the reward, reports adDisplayed, and adHidden once
 * the user has closed it. Listeners are called on the main looper.
 */
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.HashMap;

public class AppLovinIncentivizedInterstitial {
	private AppLovinAd mAd = null;

	public static AppLovinIncentivizedInterstitial create(Context context) {
		return new AppLovinIncentivizedInterstitial();
	}

	/**
	 * Always loads here, one post later, unlike AppLovin's load, which can fail through
	 * failedToReceiveAd.
	 */
	public void preload(AppLovinAdLoadListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			mAd = new AppLovinAd() {};
			if (listener != null) {
				listener.adReceived(mAd);
			}
		});
	}

	public boolean isAdReadyToDisplay() {
		return mAd != null;
	}

	public void show(Activity activity, AppLovinAdRewardListener rewardListener,
			AppLovinAdVideoPlaybackListener playbackListener, AppLovinAdDisplayListener displayListener) {
		AppLovinAd ad = mAd;
		if (ad == null) {
			return;
		}
		mAd = null;
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(() -> {
			rewardListener.userRewardVerified(ad, new HashMap<String, String>());
			displayListener.adDisplayed(ad);
		});
		// The playback listener is ignored, and hiding comes after a fixed 3 s.
		handler.postDelayed(() -> displayListener.adHidden(ad), 3000);
	}
}
