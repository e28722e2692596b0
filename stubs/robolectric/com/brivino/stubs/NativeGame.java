/*
 * Stand-in for the native game (libsolitaire, the C++ game and engine, is not rebuilt here). The
 * Shadow* classes beside it take the place of its JNI methods: they hand out the interstitial order
 * and record each call the game receives, one line each, in order.
 */
package com.brivino.stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeGame {
	/**
	 * System property with the interstitial order, ids separated by commas; without it, every id
	 * that Ads.showAdsByType_ has a case for, in id order.
	 */
	public static final String ADS_ORDER = "solitaire.adsOrder";
	private static final List<String> sReceived = Collections.synchronizedList(new ArrayList<String>());

	static int[] adsOrder() {
		String[] ids = System.getProperty(ADS_ORDER, "1,3,4,5,6,7,8,10").split(",");
		int[] order = new int[ids.length];
		for (int i = 0; i < ids.length; ++i) {
			order[i] = Integer.parseInt(ids[i].trim());
		}
		return order;
	}

	static void receive(String call, Object... args) {
		StringBuilder line = new StringBuilder(call);
		for (Object arg : args) {
			line.append(' ').append(arg);
		}
		sReceived.add(line.toString());
		System.out.println("native game received: " + line);
	}

	public static List<String> received() {
		synchronized (sReceived) {
			return new ArrayList<String>(sReceived);
		}
	}

	public static void clear() {
		sReceived.clear();
	}
}
