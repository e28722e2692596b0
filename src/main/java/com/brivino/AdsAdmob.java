/*
 * Wraps four Google Mobile Ads InterstitialAd units, each read from its own ad unit id string
 * resource. The constructor gives each unit a listener and then starts its first load through the
 * matching prepareAdsN. isAdReadyN reports isLoaded, and showAdsN posts show() to the UI thread.
 * The four sets of fields and methods differ only in the field and resource they use. Ads calls
 * prepareAds through prepareAds4 together and picks one unit at a time by its list id.
 */
package com.brivino;

import android.app.Activity;

import com.brivino.solitaire2.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdsAdmob {
	private Activity mActivity = null;
	private InterstitialAd mAdmobAd = null;
	private InterstitialAd mAdmobAd2 = null;
	private InterstitialAd mAdmobAd3 = null;
	private InterstitialAd mAdmobAd4 = null;
	
    public AdsAdmob(Activity activity_) {
    	mActivity = activity_;
    	mAdmobAd = new InterstitialAd(activity_);
        mAdmobAd.setAdUnitId(mActivity.getResources().getString(R.string.admob_adsid_full1));
        // onAdLoaded only raises a toast. onAdClosed requests a fresh ad as soon as the current
        // one is dismissed, so the unit can report ready again after that load completes.
        mAdmobAd.setAdListener(new AdListener() {
        	
			@Override
            public void onAdLoaded() {
            	CldComm.debugToast("Admob ready.");
            }
			
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                AdRequest adRequest = new AdRequest.Builder()
		        .build();
                mAdmobAd.loadAd(adRequest);
            }
        });
        // This runs after setAdUnitId because the library needs the unit id set before loadAd is
        // called.
        prepareAds();
        
        mAdmobAd2 = new InterstitialAd(activity_);
        mAdmobAd2.setAdUnitId(mActivity.getResources().getString(R.string.admob_adsid_full2));
        mAdmobAd2.setAdListener(new AdListener() {
        	
			@Override
            public void onAdLoaded() {
            	CldComm.debugToast("Admob2 ready.");
            }
			
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                AdRequest adRequest = new AdRequest.Builder()
		        .build();
                mAdmobAd2.loadAd(adRequest);
            }
        });
        prepareAds2();
        
        mAdmobAd3 = new InterstitialAd(activity_);
        mAdmobAd3.setAdUnitId(mActivity.getResources().getString(R.string.admob_adsid_full3));
        mAdmobAd3.setAdListener(new AdListener() {
        	
			@Override
            public void onAdLoaded() {
            	CldComm.debugToast("Admob3 ready.");
            }
			
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                AdRequest adRequest = new AdRequest.Builder()
		        .build();
                mAdmobAd3.loadAd(adRequest);
            }
        });
        prepareAds3();
        
        mAdmobAd4 = new InterstitialAd(activity_);
        mAdmobAd4.setAdUnitId(mActivity.getResources().getString(R.string.admob_adsid_full4));
        mAdmobAd4.setAdListener(new AdListener() {
        	
			@Override
            public void onAdLoaded() {
            	CldComm.debugToast("Admob4 ready.");
            }
			
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                AdRequest adRequest = new AdRequest.Builder()
		        .build();
                mAdmobAd4.loadAd(adRequest);
            }
        });
        prepareAds4();
	}
	
    public boolean isAdReady() {
    	return mAdmobAd.isLoaded();
    }
    
    /**
     * show() is posted to the UI thread. Callers check isAdReady first, as Ads.showAdsByType_
     * does.
     */
    public void showAds() {
    	CldRunnable runnable = new CldRunnable () {
			
			@Override
			public void run()  {
		    	mAdmobAd.show();
			}
		};
		mActivity.runOnUiThread(runnable);
    }
    
    /**
     * No request is sent while an ad is loaded. During a load in progress isLoaded is still false,
     * so a second call here sends another request.
     */
    public void prepareAds() {
    	if (!isAdReady()) {
            AdRequest adRequest = new AdRequest.Builder()
	        .build();
            mAdmobAd.loadAd(adRequest);
    	}
    }
    
    public boolean isAdReady2() {
    	return mAdmobAd2.isLoaded();
    }
    
    public void showAds2() {
    	CldRunnable runnable = new CldRunnable () {
			
			@Override
			public void run()  {
		    	mAdmobAd2.show();
			}
		};
		mActivity.runOnUiThread(runnable);
    }
    
    /**
     * Same load-if-not-loaded rule as prepareAds, applied to the second unit; prepareAds3 and
     * prepareAds4 follow it for the third and fourth.
     */
    public void prepareAds2() {
    	if (!isAdReady2()) {
            AdRequest adRequest = new AdRequest.Builder()
	        .build();
            mAdmobAd2.loadAd(adRequest);
    	}
    }
    
    public boolean isAdReady3() {
    	return mAdmobAd3.isLoaded();
    }
    
    public void showAds3() {
    	CldRunnable runnable = new CldRunnable () {
			
			@Override
			public void run()  {
				mAdmobAd3.show();
			}
		};
		mActivity.runOnUiThread(runnable);
    }
    
    public void prepareAds3() {
    	if (!isAdReady3()) {
            AdRequest adRequest = new AdRequest.Builder()
	        .build();
            mAdmobAd3.loadAd(adRequest);
    	}
    }
    
    public boolean isAdReady4() {
    	return mAdmobAd4.isLoaded();
    }
    
    public void showAds4() {
    	CldRunnable runnable = new CldRunnable () {
			
			@Override
			public void run()  {
				mAdmobAd4.show();
			}
		};
		mActivity.runOnUiThread(runnable);
    }
    
    public void prepareAds4() {
    	if (!isAdReady4()) {
            AdRequest adRequest = new AdRequest.Builder()
	        .build();
            mAdmobAd4.loadAd(adRequest);
    	}
    }
}
