/*
 * Initializes Unity Ads for the activity, reports whether an ad can be shown, and shows it on the
 * UI thread. The listener only shows debug toasts, so nothing is granted when a video completes,
 * whether it was skipped or not. The activity must forward its resume to onResume so that the SDK
 * is given the activity again.
 */
package com.brivino;

import android.app.Activity;

import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

public class AdsUnity {

    private Activity mActivity = null;
    
    public AdsUnity(Activity activity) {
        mActivity = activity;
        // mAdsListener is a field initializer, so it is already set when the constructor body
        // passes it here.
        UnityAds.init(activity, "YOUR_UNITY_GAME_ID", mAdsListener);
    }
    
    /**
     * Reflects the SDK's current state and does not start a fetch.
     */
    public boolean isAdReady() {
        return UnityAds.canShow();
    }

    private IUnityAdsListener mAdsListener = new IUnityAdsListener() {

        @Override
        public void onHide() {
            CldComm.debugToast("Unity ads hide");
        }

        @Override
        public void onShow() {
            CldComm.debugToast("Unity ads show");
        }

        @Override
        public void onVideoStarted()
        {
            CldComm.debugToast("Unity video started");
        }

        @Override
        public void onVideoCompleted(String placementId, boolean skipped)
        {
            CldComm.debugToast("Unity video completed");
        }

        @Override
        public void onFetchCompleted()
        {
            CldComm.debugToast("Unity ads fetch completed");
        }

        @Override
        public void onFetchFailed()
        {
            CldComm.debugToast("Unity ads fetch failed");
        }
    };

    public void showAds()
    {
        // The show call is wrapped so it can be posted to the UI thread; this lets showAds be
        // called from any thread.
        CldRunnable showAdRun = new CldRunnable() {
            @Override
            public void run() {
                UnityAds.show();
            }
        };

        mActivity.runOnUiThread(showAdRun);
    }

    public void onResume() {
        // Passes the stored activity back to the SDK when the activity resumes.
        UnityAds.changeActivity(mActivity);
    }
}
