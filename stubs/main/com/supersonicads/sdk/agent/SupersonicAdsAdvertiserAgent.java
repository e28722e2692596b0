/* Stand-in for Supersonic's advertiser agent (ad services are not rebuilt here): the report is logged. */
package com.supersonicads.sdk.agent;

import android.content.Context;
import android.util.Log;

public class SupersonicAdsAdvertiserAgent {
	private static final SupersonicAdsAdvertiserAgent sInstance = new SupersonicAdsAdvertiserAgent();

	public static SupersonicAdsAdvertiserAgent getInstance() {
		return sInstance;
	}

	public void reportAppStarted(Context context) {
		Log.d("Supersonic", "app started: " + context.getPackageName());
	}
}
