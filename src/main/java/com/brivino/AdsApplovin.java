/*
 * Wraps the AppLovin SDK: static interstitial calls for plain ads, and one incentivized
 * interstitial held in myIncent for rewarded video. The constructor initializes the SDK, creates
 * and preloads myIncent, and builds load and reward listeners that only raise toasts. showVideoAds
 * reports to native code through rewardVideoResultCallback when a video is displayed, and preloads
 * the next video when it is hidden.
 */
package com.brivino;

import android.app.Activity;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;

public class AdsApplovin {
	private Activity mActivity = null;
	public static native void rewardVideoResultCallback(boolean bret);
	
	public  AdsApplovin(Activity activity_) {
		mActivity = activity_;
		AppLovinSdk.initializeSdk(mActivity);
		myIncent = AppLovinIncentivizedInterstitial.create(mActivity);
		// first preload the video ads.
		myIncent.preload(null);
		
		myIncent.preload(mLoadListener);
		mLoadListener = new AppLovinAdLoadListener() {
			
			@Override
			public void adReceived(AppLovinAd ad) {
				CldComm.debugToast("successfully to receive ad, applovin");
			}
			
			@Override
			public void failedToReceiveAd(int errorCode) {
				CldComm.debugToast("failed to receive applovin ad, errcode: " + errorCode);
			}
		};
		// mLoadListener has been assigned just above, so load success or failure for this preload
		// raises a toast.
		myIncent.preload(mLoadListener);
		
		mRewardListener = new AppLovinAdRewardListener() {
			
			@Override
			public void userDeclinedToViewAd(AppLovinAd ad) {
				CldComm.debugToast("check applovin ad,userDeclinedToViewAd");
			}
			
			@Override
			public void userOverQuota(AppLovinAd ad, Map response) {
				CldComm.debugToast("check applovin ad,userOverQuota");
			}
			
			@Override
			public void userRewardRejected(AppLovinAd ad, Map response) {
				CldComm.debugToast("check applovin ad,userRewardRejected");
			}
			
			@Override
			public void userRewardVerified(AppLovinAd ad, Map response) {
				CldComm.debugToast("check applovin ad,userRewardVerified");
			}
			
			@Override
			public void validationRequestFailed(AppLovinAd ad, int responseCode) {
				CldComm.debugToast("check applovin ad,validationRequestFailed");
			}
		};
		
	sAds = this;
	}
	
	public boolean isAdReady() {
		// Readiness comes from the SDK's static interstitial, independent of myIncent.
		return AppLovinInterstitialAd.isAdReadyToDisplay(mActivity);
	}
	
	public void showAds() {
		CldRunnable runnable = new CldRunnable () {
			
			@Override
			public void run()  {
				AppLovinInterstitialAd.show(mActivity);		
			}
		};
		mActivity.runOnUiThread(runnable);
	}
	
	/**
	 * Static, so every instance shares it; constructing another AdsApplovin replaces it.
	 */
	private static AppLovinIncentivizedInterstitial myIncent;
	
	public boolean isVideoAdReady() {
		return myIncent.isAdReadyToDisplay();
	}
	
	public void showVideoAds() {
		CldRunnable runnable = new CldRunnable () {
				
				@Override
				public void run()  {
					// The arguments are the reward listener, no video playback listener, and a
					// display listener.
					myIncent.show(mActivity, mRewardListener, null, new AppLovinAdDisplayListener()
					{
						
						@Override
						public void adDisplayed(AppLovinAd ad) {
							// Native code is told true when the video appears, not when a reward
							// is verified; the reward listener only raises toasts.
							rewardVideoResultCallback(true);
						}
						
						@Override
						public void adHidden(AppLovinAd ad) {
							// Preloading on hide lets isVideoAdReady become true again for the
							// next rewarded request.
							myIncent.preload(mLoadListener);
						}
					});
				}
		};
		mActivity.runOnUiThread(runnable);
	}
	
	private AppLovinAdLoadListener mLoadListener;
	private AppLovinAdRewardListener mRewardListener;
	private static AdsApplovin sAds = null;
}
