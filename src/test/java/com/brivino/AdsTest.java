/*
 * Runs Ads against the stub networks in a Robolectric Solitaire and checks either the events the
 * native game receives, in order, or the reward count in shared preferences. Tests idle the main
 * looper so that posted network callbacks run before they assert. Tapjoy and Facebook start late
 * on another thread, so the tests that use them wait for them first.
 */
package com.brivino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivino.solitaire.Solitaire;
import com.brivino.stubs.NativeGame;
import com.tapjoy.TJAwardCurrencyListener;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.Tapjoy;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	/**
	 * Shared-preferences key that counts watched Tapjoy videos whose reward is still owed: three
	 * videos make 3, and a grant of 2 leaves 1.
	 */
	private static final String VIDEO_HAS_REWARD = "tapjoyVideoHasReward";

	@After
	public void clearOrder() {
		// System properties outlive a test in the same JVM, so without this a custom ad order
		// would leak into later tests.
		System.clearProperty(NativeGame.ADS_ORDER);
	}

	/** The user looks at a shown ad for 3 s before closing it. */
	private static void closeShownAds() {
		// Four seconds passes the stubs' 3 s delay, so their dismissal callbacks run during this
		// idle.
		ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
	}

	/** Tapjoy, then Facebook, are made on Ads' own thread after 5 s. */
	private static void waitForLateNetworks() throws Exception {
		Field facebook = Ads.class.getDeclaredField("mAdsFacebook");
		facebook.setAccessible(true);
		// The field is set from another thread, so it is polled by reflection for up to 300 × 50
		// ms = 15 s; on timeout the loop ends quietly.
		for (int i = 0; i < 300 && facebook.get(Solitaire.sAds) == null; ++i) {
			Thread.sleep(50);
		}
		ShadowLooper.idleMainLooper();
	}

	/** Plays the Tapjoy server's part: the user has earned currency. */
	private static void earnCurrency(int amount) {
		Tapjoy.awardCurrency(amount, new TJAwardCurrencyListener() {
			public void onAwardCurrencyResponse(String currencyName, int balance) {
			}

			public void onAwardCurrencyResponseFailure(String error) {
			}
		});
	}

	@Test
	public void showAdsTriesOguryThenFallsBackThroughTheNativeOrder() throws Exception {
		// Facebook is not made yet and id 2 has no case, so both pass on to Admob.
		System.setProperty(NativeGame.ADS_ORDER, "5,2,3");
		TestApp.start();
		Ads.showAds();
		ShadowLooper.idleMainLooper();
		Ads.showAds();
		ShadowLooper.idleMainLooper();
		// The second call's Ogury not-show is the last event and arrives after the fallback has
		// already shown Admob.
		assertEquals(Arrays.asList("eventAds Ogury request", "eventOguryAds Ogury show",
				"eventAds Ogury request", "eventAds Facebook request", "eventAds Facebook not show",
				"eventAds Admob request", "eventAds Admob show", "eventOguryAds Ogury not show"), NativeGame.received());
	}

	@Test
	public void showAdsByTypeShowsOneProviderWithoutFallback() throws Exception {
		TestApp.start();
		Ads.showAdsByType(10);
		// The second call gets a not-show and tries no other provider, so the success callback
		// appears only once.
		Ads.showAdsByType(10);
		assertEquals(Arrays.asList("eventAds Unity request", "eventAds Unity show", "adsSuccessCallback 0",
				"eventAds Unity request", "eventAds Unity not show"), NativeGame.received());
	}

	@Test
	public void prepareAdsLoadsAnEmptyAdmobSlot() throws Exception {
		TestApp.start();
		Ads.showAdsByType(3);
		Ads.showAdsByType(3);
		// Refills the used Admob slot, and the idle lets the load finish before the third request
		// shows.
		Ads.prepareAds();
		ShadowLooper.idleMainLooper();
		Ads.showAdsByType(3);
		assertEquals(Arrays.asList("eventAds Admob request", "eventAds Admob show", "eventAds Admob request",
				"eventAds Admob not show", "eventAds Admob request", "eventAds Admob show"), NativeGame.received());
	}

	@Test
	public void showRewardAdsPlaysApplovinVideoOnceReady() throws Exception {
		TestApp.start();
		Ads.showRewardAds();
		ShadowLooper.idleMainLooper();
		// The video is used up and the next entry has no provider: nothing more is shown.
		Ads.showRewardAds();
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("rewardVideoResultCallback true"), NativeGame.received());
	}

	@Test
	public void queryAndSpendAwardGrantsEarnedCurrencyUpToWatchedVideos() throws Exception {
		TestApp.start();
		waitForLateNetworks();
		for (int i = 0; i < 3; ++i) {
			Ads.tapjoyVideoAds();
			closeShownAds();
		}
		assertEquals(3, CldComm.sharedPrefs().getInt(VIDEO_HAS_REWARD, 0));

		earnCurrency(2);
		Ads.queryAndSpendAward();
		TestApp.waitFor("newRewardCallback 2");
		// Only the 2 earned are granted, so the owed count drops from 3 to 1.
		assertEquals(1, CldComm.sharedPrefs().getInt(VIDEO_HAS_REWARD, 0));
	}

	@Test
	public void offerWallAndEarnedCurrencyAreGrantedInFull() throws Exception {
		TestApp.start();
		waitForLateNetworks();
		CldComm.sharedPrefsEditor().putInt(VIDEO_HAS_REWARD, 1).commit();
		earnCurrency(3);
		Ads.offerWallTapjoy();
		closeShownAds();
		assertEquals(Arrays.asList("newRewardCallback 3"), NativeGame.received());
		// The offer wall grants all 3 earned even though only 1 video was owed, and the count ends
		// at 0.
		assertEquals(0, CldComm.sharedPrefs().getInt(VIDEO_HAS_REWARD, 0));

		// The SDK tells of currency earned since its last check.
		earnCurrency(2);
		// The Tapjoy class keeps the app's earned-currency listener in a private static field,
		// which is read here by reflection so it can be called as the SDK would.
		Field listener = Tapjoy.class.getDeclaredField("sEarnedCurrencyListener");
		listener.setAccessible(true);
		((TJEarnedCurrencyListener) listener.get(null)).onEarnedCurrency("coins", 2);
		TestApp.waitFor("newRewardCallback 2");
	}

	@Test
	public void lifecycleReachesTheSdks() throws Exception {
		ActivityController<Solitaire> controller = TestApp.start();
		waitForLateNetworks();
		ShadowLog.reset();
		controller.pause().resume();
		controller.pause().stop().destroy();
		// Supersonic logs only pause and resume; stop and destroy add nothing under its tag.
		assertEquals("onPause Solitaire,onResume Solitaire,onPause Solitaire", messages("Supersonic"));
		assertEquals("activity Solitaire", messages("UnityAds"));
		assertTrue(messages("FacebookAds").startsWith("destroy"));
	}

	private static String messages(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			text.append(text.length() == 0 ? "" : ",").append(item.msg);
		}
		return text.toString();
	}
}
