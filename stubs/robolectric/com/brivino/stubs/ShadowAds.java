/* The native game's side of Ads (see NativeGame). */
package com.brivino.stubs;

import com.brivino.Ads;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Ads.class)
public class ShadowAds {
	@Implementation
	protected static int getAdsListNum() {
		return NativeGame.adsOrder().length;
	}

	@Implementation
	protected static int getAdsIdByIdx(int idx) {
		return NativeGame.adsOrder()[idx];
	}

	@Implementation
	protected static void eventAds(String key) {
		NativeGame.receive("eventAds", key);
	}

	@Implementation
	protected static void adsSuccessCallback(int adsId) {
		NativeGame.receive("adsSuccessCallback", adsId);
	}
}
