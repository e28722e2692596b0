/* Stand-in for the Facebook ad settings (see InterstitialAd): test devices are only kept. */
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {
	private static final Set<String> sTestDevices = new HashSet<String>();

	public static void addTestDevice(String deviceHash) {
		// Only stored here, so no test ads follow.
		sTestDevices.add(deviceHash);
	}
}
