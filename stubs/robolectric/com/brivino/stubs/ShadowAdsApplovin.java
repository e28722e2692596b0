/* The native game's side of AdsApplovin (see NativeGame). */
package com.brivino.stubs;

import com.brivino.AdsApplovin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AdsApplovin.class)
public class ShadowAdsApplovin {
	@Implementation
	protected static void rewardVideoResultCallback(boolean result) {
		NativeGame.receive("rewardVideoResultCallback", result);
	}
}
