/*
 * Drives CldComm's dialogs, toasts, intents, device queries and shares in a started Solitaire and
 * checks what Robolectric recorded: dialogs and toasts shown, activities started, log lines, and
 * events sent to the native game. Phone facts are set on the shadow TelephonyManager after start
 * and still change the answers, so CldComm reads them at call time.
 */
package com.brivino;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.brivino.solitaire.Solitaire;
import com.brivino.stubs.NativeGame;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CldCommTest {
	private static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void confirmReportsOneResultPerDialog() throws Exception {
		TestApp.start();
		CldComm.confirm("Quit", "Leave the game?", "Yes", "No");
		AlertDialog dialog = latestDialog();
		assertEquals("Quit", shadowOf(dialog).getTitle().toString());
		// confirm puts its first label on the negative button and its second on the positive one,
		// so tapping "Yes" here reports true.
		assertEquals("Yes", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();

		CldComm.confirm("Quit", "Leave the game?", "Yes", "No");
		assertEquals("No", latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		CldComm.confirm("Quit", "Leave the game?", "Yes", "No");
		latestDialog().cancel();
		ShadowLooper.idleMainLooper();
		// Tapping "No" and cancelling both report false, one result per dialog.
		assertEquals(Arrays.asList("nativeConfirmResult true", "nativeConfirmResult false", "nativeConfirmResult false"), NativeGame.received());
	}

	@Test
	public void appUpdateOpensLastUrlOnlyOnUpdateNow() throws Exception {
		Solitaire solitaire = TestApp.start().get();
		CldComm.appUpdate("New cards", "https://example.org/old");
		AlertDialog first = latestDialog();
		CldComm.appUpdate("New cards", "https://example.org/new");
		// The negative button of the newer dialog starts no activity.
		latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(solitaire).getNextStartedActivity());

		// The first dialog's positive button opens the URL of the latest appUpdate call, not its
		// own, so each call replaces the URL that an open dialog will use.
		first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent view = shadowOf(solitaire).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://example.org/new"), view.getData());
	}

	@Test
	public void alertAndToastShowTheirMessage() throws Exception {
		TestApp.start();
		CldComm.alert("Deck saved");
		assertEquals("Deck saved", shadowOf(latestDialog()).getMessage().toString());
		// alert adds a single neutral OK button.
		assertEquals("OK", latestDialog().getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		CldComm.toast("Well done");
		assertEquals("Well done", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void debugToastShowsOnlyInDebugMode() throws Exception {
		TestApp.start();
		CldComm.debugToast("hidden");
		// Debug mode is off after start, so no toast is shown.
		assertEquals(0, ShadowToast.shownToastCount());
		CldComm.enableDebugMode(true);
		try {
			CldComm.debugToast("shown");
		} finally {
			// Debug mode is static state and is reset in finally, so a failure cannot leave it on
			// for later tests.
			CldComm.enableDebugMode(false);
		}
		assertEquals("shown", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mailToAddressesChooserWithVersionCodeSubject() throws Exception {
		Solitaire solitaire = TestApp.start().get();
		CldComm.mailTo("help@example.org");
		Intent chooser = shadowOf(solitaire).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// mailTo wraps the mail in a chooser, and the mail intent itself is its EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"help@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// The subject carries the app name and version code 1, the same code that
		// getAppVersionCode reports.
		assertEquals("From Solitaire Lucky Bet V1", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void countryFallsBackToLocaleAndTagsChannel() throws Exception {
		Solitaire solitaire = TestApp.start().get();
		TelephonyManager telephony = (TelephonyManager) solitaire.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimCountryIso("fr");
		// The SIM country "fr" is upper-cased, and the second channel is "google_" followed by
		// that code.
		assertEquals("FR", CldComm.getCountryIso());
		assertEquals("google_FR", CldComm.getUMengChannel1());
		shadowOf(telephony).setSimCountryIso("");
		// With an empty SIM country, the locale's country is used, upper-cased.
		assertEquals(solitaire.getResources().getConfiguration().locale.getCountry().toUpperCase(), CldComm.getCountryIso());
	}

	@Test
	public void deviceFactsFallBackInOrder() throws Exception {
		Solitaire solitaire = TestApp.start().get();
		TelephonyManager telephony = (TelephonyManager) solitaire.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("356938035643809");
		shadowOf(telephony).setSubscriberId("460001234567890");
		assertEquals("356938035643809", CldComm.getDeviceToken());
		// The IMSI code is its first five digits as a number, so 460001234567890 gives 46000;
		// "460" is too short and gives 0.
		assertEquals(46000, CldComm.getIMSICode());
		shadowOf(telephony).setSubscriberId("460");
		assertEquals(0, CldComm.getIMSICode());
		shadowOf(telephony).setDeviceId("");
		String mac = solitaire.getSystemService(android.net.wifi.WifiManager.class).getConnectionInfo().getMacAddress();
		// With no device id, the Wi-Fi MAC address takes its place, and getDeviceInfo uses the MAC
		// for both fields.
		assertEquals(mac, CldComm.getDeviceToken());
		assertEquals("{\"mac\":\"" + mac + "\",\"device_id\":\"" + mac + "\"}", CldComm.sCldComm.getDeviceInfo());
	}

	@Test
	public void metaDataAndChannelsReadTheManifestAndClassPath() throws Exception {
		TestApp.start();
		// A missing meta-data key gives "unknown" rather than null.
		assertEquals("unknown", CldComm.getMetaDataByName("no_such_key"));
		assertEquals("google", CldComm.getUMengChannel());
		assertEquals("0000000000", CldComm.sCldComm.getMMChannel());
		assertEquals(1, CldComm.getAppVersionCode());
		assertEquals("1.0", CldComm.getAppVersionName());
	}

	@Test
	public void printHashKeyAndSignatureLogThisAppsCertificate() throws Exception {
		TestApp.start();
		// The path is read relative to the working directory, so the test must run from the folder
		// that holds stubs.
		byte[] der = Files.readAllBytes(Paths.get("stubs/app-cert.der"));
		X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
		ShadowLog.reset();
		CldComm.sCldComm.printHashKey(CldComm.getPackName());
		CldComm.sCldComm.printSignature();
		// The key hash is the Base64 of the certificate's SHA-1 digest, logged under the tag
		// "KeyHash:"; printSignature logs the certificate's serial number.
		String hash = Base64.encodeToString(MessageDigest.getInstance("SHA").digest(der), Base64.DEFAULT);
		assertEquals(hash, ShadowLog.getLogsForTag("KeyHash:").get(0).msg);
		assertTrue(ShadowLog.getLogsForTag(CldComm.sLogTag).stream().anyMatch(item -> item.msg.equals("signNumber:" + cert.getSerialNumber())));
	}

	@Test
	public void sharesOpenChooserForTheirTargetAndReportResult() throws Exception {
		Solitaire solitaire = TestApp.start().get();
		String twitterText = CldComm.getMetaDataByName("shareinfo_content") + " " + CldComm.getMetaDataByName("shareinfo_url");
		// Index i of each array is share type i: shareAll has no target package and empty text,
		// Facebook gets the given text, and Twitter builds its text from two meta-data values.
		Runnable[] shares = {CldShare::shareAll, () -> CldShare.shareFacebook("I won!"), CldShare::shareTwitter};
		String[] packages = {null, "com.facebook.katana", "com.twitter.android"};
		String[] texts = {"", "I won!", twitterText};
		for (int type = 0; type < 3; ++type) {
			shares[type].run();
			Intent chooser = shadowOf(solitaire).getNextStartedActivityForResult().intent;
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("text/plain", send.getType());
			assertEquals(packages[type], send.getPackage());
			assertEquals(texts[type], send.getStringExtra(Intent.EXTRA_TEXT));
			assertEquals("Solitaire", send.getStringExtra(Intent.EXTRA_SUBJECT));
			// Returning RESULT_OK through the chooser's request makes each share report its type
			// and true.
			shadowOf(solitaire).receiveResult(chooser, Activity.RESULT_OK, null);
		}
		assertEquals(Arrays.asList("shareResultCallback 0 true", "shareResultCallback 1 true", "shareResultCallback 2 true"), NativeGame.received());
	}

	@Test
	public void billingTakesOnlyItsOwnRequestCode() throws Exception {
		TestApp.start();
		assertTrue(Solitaire.sInAppBilling.handleActivityResult(InAppBilling.REQ_CODE_PURCHASE, Activity.RESULT_OK, null));
		// CldShare.REQ_CODE_SEND is passed on, so the two request codes must stay distinct.
		assertFalse(Solitaire.sInAppBilling.handleActivityResult(CldShare.REQ_CODE_SEND, Activity.RESULT_OK, null));
	}
}
