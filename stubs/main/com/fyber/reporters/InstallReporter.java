/* Stand-in for Fyber's install reporter (ad services are not rebuilt here): the report is logged. */
package com.fyber.reporters;

import android.content.Context;
import android.util.Log;

public class InstallReporter {
	private final String mAppId;

	private InstallReporter(String appId) {
		mAppId = appId;
	}

	public static InstallReporter create(String appId) {
		return new InstallReporter(appId);
	}

	public void report(Context context) {
		Log.d("Fyber", "install of " + context.getPackageName() + " reported for " + mAppId);
	}
}
