/*
 * Stand-in for the store's billing service (billing services are not rebuilt here): it answers
 * unpaid, with billing unavailable.
 */
package com.android.vending.billing;

public class InAppBillingService {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	public static int isBillingSupported(int apiVersion, String packageName, String type) {
		// Always unavailable here, unlike the store, whose answer depends on the device.
		return BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
	}
}
