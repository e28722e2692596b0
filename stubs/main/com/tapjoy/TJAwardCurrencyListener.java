/* Stand-in for Tapjoy's award listener (see Tapjoy). */
package com.tapjoy;

public interface TJAwardCurrencyListener {
	void onAwardCurrencyResponse(String currencyName, int balance);

	void onAwardCurrencyResponseFailure(String error);
}
