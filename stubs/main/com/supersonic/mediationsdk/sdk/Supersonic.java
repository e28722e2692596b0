/*
 * Stand-in for Supersonic's mediation agent (ad services are not rebuilt here): it follows the
 * activity's resume and pause and logs them, to Android's log and to the listener set.
 */
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;
import android.util.Log;

import com.supersonic.mediationsdk.logger.LogListener;
import com.supersonic.mediationsdk.logger.SupersonicLogger;

public class Supersonic {
	private LogListener mLogListener = null;

	public void setLogListener(LogListener listener) {
		mLogListener = listener;
	}

	public void onResume(Activity activity) {
		log("onResume " + activity.getClass().getSimpleName());
	}

	public void onPause(Activity activity) {
		log("onPause " + activity.getClass().getSimpleName());
	}

	private void log(String message) {
		Log.d("Supersonic", message);
		if (mLogListener != null) {
			mLogListener.onLog(SupersonicLogger.SupersonicTag.API, message, Log.DEBUG);
		}
	}
}
