/* Stand-in for Tapjoy's error (see Tapjoy). */
package com.tapjoy;

public class TJError {
	/**
	 * Only a message here; Tapjoy's TJError also carries a numeric code.
	 */
	public String message;
}
