/* Stand-in for Supersonic's logger tags (see Supersonic). */
package com.supersonic.mediationsdk.logger;

public class SupersonicLogger {
	public enum SupersonicTag {
		API
	}
}
