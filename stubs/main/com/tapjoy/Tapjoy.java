/*
 * Stand-in for the Tapjoy SDK (ad services are not rebuilt here): connect succeeds, and a
 * currency balance is kept: awardCurrency adds to it, spendCurrency takes from it and fails past
 * it, getCurrencyBalance reports it. Listeners are called on the main looper.
 */
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class Tapjoy {
	private static final String CURRENCY = "coins";
	/**
	 * Kept only in memory, from 0 in each process; Tapjoy keeps currency balances on its servers.
	 */
	private static int sBalance = 0;
	private static TJEarnedCurrencyListener sEarnedCurrencyListener;
	private static TJVideoListener sVideoListener;

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags, TJConnectListener listener) {
		// Always succeeds, whatever the key or flags; Tapjoy reports onConnectFailure when it
		// cannot connect.
		post(listener::onConnectSuccess);
	}

	public static synchronized void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
		int balance = sBalance;
		post(() -> listener.onGetCurrencyBalanceResponse(CURRENCY, balance));
	}

	public static synchronized void spendCurrency(int amount, TJSpendCurrencyListener listener) {
		if (amount > sBalance) {
			post(() -> listener.onSpendCurrencyResponseFailure("Balance too low"));
			return;
		}
		sBalance -= amount;
		int balance = sBalance;
		post(() -> listener.onSpendCurrencyResponse(CURRENCY, balance));
	}

	public static synchronized void awardCurrency(int amount, TJAwardCurrencyListener listener) {
		sBalance += amount;
		int balance = sBalance;
		post(() -> listener.onAwardCurrencyResponse(CURRENCY, balance));
	}

	public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
		sEarnedCurrencyListener = listener;
	}

	public static void setVideoListener(TJVideoListener listener) {
		sVideoListener = listener;
	}
}
