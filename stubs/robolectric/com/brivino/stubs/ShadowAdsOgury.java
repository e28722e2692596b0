/* The native game's side of AdsOgury (see NativeGame). */
package com.brivino.stubs;

import com.brivino.AdsOgury;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AdsOgury.class)
public class ShadowAdsOgury {
	@Implementation
	protected static void eventOguryAds(String name) {
		NativeGame.receive("eventOguryAds", name);
	}
}
