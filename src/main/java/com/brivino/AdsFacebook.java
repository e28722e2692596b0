/*
 * Wraps one Facebook Audience Network interstitial. The constructor builds the listener, registers
 * a test device hash, creates the ad for a placement id and starts a load. A dismissed ad reloads
 * itself. An error only raises a toast and does not retry, so readiness returns only after
 * prepareAds or a later dismissal. Ads builds this object on its background thread after its
 * delay.
 */
package com.brivino;

import android.app.Activity;

import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class AdsFacebook {
	private Activity mActivity = null;
	private InterstitialAd mInterstitialAd;
	private InterstitialAdListener mAdListener;
	
	public AdsFacebook (Activity activity_) {
		mActivity = activity_;
		
		mAdListener = new InterstitialAdListener() {
		   
			 @Override
		   public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
		     // Interstitial displayed callback
			   
		   }
		
		   @Override
		   public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
		     // Interstitial dismissed callback
		     mInterstitialAd.loadAd();
		   }
		
		   @Override
		   public void onError(com.facebook.ads.Ad ad, AdError adError) {
			   CldComm.debugToast("Facebook Ad error");
		     // Ad error callback
		   }
		
		   @Override
		   public void onAdLoaded(com.facebook.ads.Ad ad) {
			   CldComm.debugToast("Facebook Ad loaded");
		     // Interstitial ad is loaded and ready to be displayed
		   }
		
		   @Override
		   public void onAdClicked(com.facebook.ads.Ad ad) {
			   CldComm.debugToast("Facebook Ad clicked");
		     // Ad clicked callback
		   }
		 };
		 // Registers this device hash with the SDK so that the device receives test ads.
		 AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

		//  We can specify our registered Facebook placement id as below
		 mInterstitialAd = new InterstitialAd(mActivity, "YOUR_FACEBOOK_PLACEMENT_ID");
		 // Set the adListener
		 mInterstitialAd.setAdListener(mAdListener);
		 
		 mInterstitialAd.loadAd();
	}
	
	public boolean isAdReady() {
		return mInterstitialAd.isAdLoaded();
	}
	
	/**
	 * Exceptions from loadAd are printed and swallowed, so Ads.prepareAds_ still goes on to its
	 * Admob calls.
	 */
	public void prepareAds() {
		if (!isAdReady()) {
			try
			{
				mInterstitialAd.loadAd();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public void showAds() {
    	CldRunnable runnable = new CldRunnable () {
			
			@Override
			public void run()  {
				try {
			    	// A failing show is caught here so the exception does not escape into the UI
			    	// thread.
			    	mInterstitialAd.show();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};
		mActivity.runOnUiThread(runnable);
	}
	
	public void onDestroy() {
		if (mInterstitialAd != null) {
		  mInterstitialAd.destroy();
		}
	}
}
