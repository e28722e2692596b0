/*
 * Starts the Presage SDK at construction and asks it for an interstitial on each showAds. When no
 * ad is found, the handler calls Ads.playADS so the regular provider list is tried. Found and
 * closed only raise toasts and report events to native code. sAds is static and overwritten by
 * each new instance.
 */
package com.brivino;

import android.app.Activity;

import io.presage.Presage;
import io.presage.utils.IADHandler;

public class AdsOgury {
	private Activity mActivity = null;
	private static Ads sAds;
	
	public static native void eventOguryAds(String chName);
	
	public AdsOgury(Activity activity_, Ads ads) {
		mActivity = activity_;
		sAds = ads;
		mHandler = new IADHandler() {
            
			@Override
			public void onAdNotFound() {
				CldComm.debugToast("ogury ad not found");
				// fall back to the regular ad list
		    	sAds.playADS();
		    	eventOguryAds("Ogury not show");
			}

			@Override
			public void onAdFound() {
				CldComm.debugToast("ogury ad play");
				eventOguryAds("Ogury show");
			}
            @Override
            public void onAdClosed() {
            	CldComm.debugToast("ogury ad close");
            }
        };

        Presage.getInstance().setContext(activity_.getBaseContext());
        Presage.getInstance().start();
	}
	
	private IADHandler mHandler = null;
	
	public void showAds() {
		CldComm.debugToast("show ogury ads");
		
		CldRunnable runnable = new CldRunnable () {
			
			@Override
			public void run()  {
				// The request runs on the UI thread, and its result arrives through mHandler.
				Presage.getInstance().adToServe("interstitial", mHandler);
			}
		};
		mActivity.runOnUiThread(runnable);
	}
}
