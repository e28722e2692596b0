/*
 * Records whether the store reports in-app billing as supported, and recognizes results of its own
 * purchase request. The constructor puts the newest instance in a static field that the static
 * startSetup reads. startSetup therefore needs an instance made first, or it throws a
 * NullPointerException.
 */
package com.brivino;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;

/**
 * Billing runs in the activity given last. startSetup asks the store whether billing is available.
 */
public class InAppBilling
{
	static final int REQ_CODE_PURCHASE = 10001;

	private static InAppBilling sInAppBilling = null;
	private Activity mActivity = null;
	private boolean mIsBillingAvailable = false;

	public InAppBilling(Activity activity)
	{
		mActivity = activity;
		sInAppBilling = this;
	}

	public static void startSetup()
	{
		int response = InAppBillingService.isBillingSupported(3, sInAppBilling.mActivity.getPackageName(), "inapp");
		// Any response other than OK leaves billing marked unavailable, and this is the only place
		// the flag is set.
		sInAppBilling.mIsBillingAvailable = (response == InAppBillingService.BILLING_RESPONSE_RESULT_OK);
		CldComm.debugLog("In-app billing available: " + sInAppBilling.mIsBillingAvailable + ", response " + response);
	}

	/**
	 * Takes only the results of its own purchase request; every other result passes.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode != REQ_CODE_PURCHASE)
		{
			return false;
		}
		CldComm.debugLog("Purchase result: " + resultCode);
		return true;
	}
}
