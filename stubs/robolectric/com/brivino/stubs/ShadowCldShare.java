/* The native game's side of CldShare (see NativeGame). */
package com.brivino.stubs;

import com.brivino.CldShare;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CldShare.class)
public class ShadowCldShare {
	@Implementation
	protected static void shareResultCallback(int sendType, boolean isSuccess) {
		NativeGame.receive("shareResultCallback", sendType, isSuccess);
	}
}
