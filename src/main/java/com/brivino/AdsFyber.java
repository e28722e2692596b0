/*
 * Reports an app install to the Fyber library once, when constructed; keeps no state.
 */
package com.brivino;

import android.app.Activity;

import com.fyber.reporters.InstallReporter;

public class AdsFyber {
	
	public AdsFyber (Activity activity_) {
		InstallReporter installReporter = InstallReporter.create("YOUR_FYBER_APP_ID");
        installReporter.report(activity_);
	}
}
