/* The native game's side of CldComm (see NativeGame). */
package com.brivino.stubs;

import com.brivino.CldComm;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CldComm.class)
public class ShadowCldComm {
	@Implementation
	protected static void nativeConfirmResult(boolean result) {
		NativeGame.receive("nativeConfirmResult", result);
	}
}
