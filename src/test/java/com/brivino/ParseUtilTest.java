/*
 * Exercises ParseUtil's downloads, resource version checks, gift code exchange, directory delete
 * and test call against the Parse server stub. Each test writes data.json and data files into the
 * server's folder through TestApp.writeData, starts the call, then waits for the callback line the
 * native game receives. The server's answers follow what data.json holds at the time of the call.
 */
package com.brivino;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brivino.solitaire.Solitaire;
import com.brivino.stubs.NativeGame;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParseUtilTest {
	@Test
	public void downloadFileWritesTmpFileOrReportsFailure() throws Exception {
		Solitaire solitaire = TestApp.start().get();
		// FileList maps an object id to a data file; a download writes that file's bytes to
		// files/tmp/<name> and reports 1 with the name.
		TestApp.writeData("data.json", "{\"FileList\": {\"obj1\": \"cards.bin\"}}");
		TestApp.writeData("cards.bin", "card bytes");
		ParseUtil.downloadFile_("res.zip", "obj1");
		TestApp.waitFor("downloadFileCallBack 1 res.zip");
		assertArrayEquals("card bytes".getBytes(), Files.readAllBytes(new File(solitaire.getFilesDir(), "tmp/res.zip").toPath()));

		// An unknown id, an empty file name and a folder standing at the target path each report
		// 0.
		ParseUtil.downloadFile_("other.zip", "unknown");
		TestApp.waitFor("downloadFileCallBack 0 other.zip");
		TestApp.writeData("data.json", "{\"FileList\": {\"obj1\": \"cards.bin\", \"obj2\": \"\"}}");
		ParseUtil.downloadFile_("empty.zip", "obj2");
		TestApp.waitFor("downloadFileCallBack 0 empty.zip");
		// The file cannot be written where a folder of that name stands.
		new File(solitaire.getFilesDir(), "tmp/taken.zip").mkdirs();
		ParseUtil.downloadFile_("taken.zip", "obj1");
		TestApp.waitFor("downloadFileCallBack 0 taken.zip");
	}

	@Test
	public void checkResVersionReportsNewerVersionsOfTheBranch() throws Exception {
		TestApp.start();
		TestApp.writeData("data.json", "{\"resVersions\": {\"default\": {\"1\": [\"a\"], \"2\": [\"b\"], \"3\": [\"c\"]}, \"beta\": {\"5\": [\"d\"]}}}");
		// A blank branch " " reads as default: from version 1, the newer versions 2 and 3 give
		// objIds b and c, and resVersion is the highest, 3.
		ParseUtil.checkResVersion_(1, " ");
		TestApp.waitFor("checkResVersionCallBack {\"resVersion\":3,\"objIds\":[\"b\",\"c\"]}");
		// A named branch reads only its own versions.
		ParseUtil.checkResVersion_(1, "beta");
		TestApp.waitFor("checkResVersionCallBack {\"resVersion\":5,\"objIds\":[\"d\"]}");
	}

	@Test
	public void checkResVersionOfflineAnswersEmptyAtOnce() throws Exception {
		Solitaire solitaire = TestApp.start().get();
		ConnectivityManager connectivity = (ConnectivityManager) solitaire.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
			shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		ParseUtil.checkResVersion_(1, "");
		// When offline, the callback carries an empty string.
		TestApp.waitFor("checkResVersionCallBack ");
	}

	@Test
	public void exchangeGivesGiftOncePerDeviceAndCodeTwoOnServerFailure() throws Exception {
		TestApp.start();
		TestApp.writeData("data.json", "{\"giftCodes\": {\"GOLD\": \"500 coins\"}}");
		ParseUtil.exchange_("GOLD");
		TestApp.waitFor("exchangeCallback {\"code\":0,\"gift\":\"500 coins\"}");
		// The same code a second time on this device gives code 1.
		ParseUtil.exchange_("GOLD");
		TestApp.waitFor("exchangeCallback {\"code\":1}");

		TestApp.writeData("data.json", "not json");
		ParseUtil.exchange_("GOLD");
		// Unparsable server data gives code 2.
		TestApp.waitFor("exchangeCallback {\"code\": 2}");
	}

	@Test
	public void deleteDirAndFileRemovesNestedFoldersAndFailsOnMissingPath() throws Exception {
		Solitaire solitaire = TestApp.start().get();
		File dir = new File(solitaire.getFilesDir(), "res");
		new File(dir, "a/b").mkdirs();
		new File(dir, "a/b/file.txt").createNewFile();
		new File(dir, "top.txt").createNewFile();
		new File(dir, "empty").mkdirs();
		assertTrue(ParseUtil.deleteDirAndFile_(dir.getPath()));
		assertFalse(dir.exists());
		// Deleting a path that no longer exists returns false.
		assertFalse(ParseUtil.deleteDirAndFile_(dir.getPath()));
	}

	@Test
	public void testParsePrintsHelloReply() throws Exception {
		TestApp.start();
		TestApp.writeData("data.json", "{}");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped to catch the print, and finally restores it even if the wait
		// fails.
		System.setOut(new PrintStream(printed, true));
		try {
			ParseUtil.share().testParse();
			TestApp.waitUntil(() -> printed.toString().contains("result : "));
		} finally {
			System.setOut(out);
		}
		assertEquals("result : Hello from the Solitaire server!\n", printed.toString());
	}
}
