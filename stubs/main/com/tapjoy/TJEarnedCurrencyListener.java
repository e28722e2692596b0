/* Stand-in for Tapjoy's earned-currency listener (see Tapjoy); the stand-in only keeps it. */
package com.tapjoy;

public interface TJEarnedCurrencyListener {
	void onEarnedCurrency(String currencyName, int amount);
}
