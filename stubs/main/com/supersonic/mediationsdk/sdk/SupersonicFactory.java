/* Stand-in for Supersonic's factory (see Supersonic): one agent for the process. */
package com.supersonic.mediationsdk.sdk;

public class SupersonicFactory {
	private static final Supersonic sInstance = new Supersonic();

	public static Supersonic getInstance() {
		return sInstance;
	}
}
