/*
 * Holds the activity it was built with and, for activity results, writes a debug log line with the
 * result code only when the request code is REQ_CODE_SIGN_IN; it ignores every other code.
 */
package com.brivino;

import android.app.Activity;
import android.content.Intent;

/**
 * Google sign-in in the activity given last. Only its own request code is taken.
 */
public class GoogleInterface
{
	static final int REQ_CODE_SIGN_IN = 9001;

	private Activity mActivity = null;

	public GoogleInterface(Activity activity)
	{
		mActivity = activity;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == REQ_CODE_SIGN_IN)
		{
			CldComm.debugLog("Sign-in result: " + resultCode);
		}
	}
}
