/* The native game's side of AdsTapjoy (see NativeGame). */
package com.brivino.stubs;

import com.brivino.AdsTapjoy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AdsTapjoy.class)
public class ShadowAdsTapjoy {
	@Implementation
	protected static void newRewardCallback(int rewardNum) {
		NativeGame.receive("newRewardCallback", rewardNum);
	}
}
