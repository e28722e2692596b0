/*
 * Gets the Supersonic mediation agent, reports an app start, and installs a log listener that
 * drops every message. onResume and onPause pass the activity lifecycle to the agent, skipping
 * when it is null; Ads calls them from its own onResume and onPause.
 */
package com.brivino;

import android.app.Activity;

import com.supersonic.mediationsdk.logger.LogListener;
import com.supersonic.mediationsdk.logger.SupersonicLogger;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;
import com.supersonicads.sdk.agent.SupersonicAdsAdvertiserAgent;

public class AdsSupersonic {
	private Supersonic mMediationAgent;
	private Activity mActivity = null;
	
	public AdsSupersonic(Activity activity) {
		mActivity = activity;
		mMediationAgent = SupersonicFactory.getInstance();
        
        SupersonicAdsAdvertiserAgent.getInstance().reportAppStarted(activity);
        
        mMediationAgent.setLogListener(new LogListener() {
            // Empty body, so mediation log messages are discarded.
            @Override
            public void onLog(SupersonicLogger.SupersonicTag supersonicTag, 
                              String msg, int logType) {
            }
        }); 
	}
	
    public void onResume() {
        if (mMediationAgent != null) {
            mMediationAgent.onResume(mActivity);
        }
    }
    
    public void onPause() {
        if (mMediationAgent != null) {
            mMediationAgent.onPause(mActivity);
        }
    }
}
