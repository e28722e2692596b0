/*
 * Gives the tests a shared setup: install readies the app, start builds and resumes Solitaire,
 * writeData fills the server's folder, and waitUntil and waitFor poll for results that arrive from
 * other threads. writeData needs an install first, since it writes into the folder that install
 * makes.
 */
package com.brivino;

import android.content.pm.ApplicationInfo;

import com.brivino.solitaire.Solitaire;
import com.brivino.stubs.NativeGame;
import com.brivino.stubs.ParseServer;
import com.brivino.stubs.Phone;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.fail;

/**
 * Installs the app as the phone does, with its Parse setting pointed at a Parse server stand-in on
 * a free port (one for the test run: Parse is initialized once a process), and starts Solitaire.
 */
class TestApp {
	private static ParseServer sServer;
	private static File sData;

	static ApplicationInfo install() throws IOException {
		// The server and its temporary data folder are made on the first install and kept for
		// every later test.
		if (sServer == null) {
			sData = Files.createTempDirectory("parse-data").toFile();
			sServer = new ParseServer(sData, 0);
		}
		ApplicationInfo info = Phone.installApp().applicationInfo;
		info.metaData.putString("Parse_Server_URL", sServer.url());
		// Clears the native game's recorded events, so each test's list starts empty.
		NativeGame.clear();
		return info;
	}

	static ActivityController<Solitaire> start() throws IOException {
		install();
		return Robolectric.buildActivity(Solitaire.class).setup();
	}

	static void writeData(String name, String content) throws IOException {
		Files.write(new File(sData, name).toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	/** Idles the main looper until the condition holds, for up to 10 s; returns whether it did. */
	static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds with a 20 ms sleep give the 10 s; idling before each check lets callbacks
		// posted to the main looper run first.
		for (int i = 0; i < 500; ++i) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	static void waitFor(String line) throws InterruptedException {
		if (!waitUntil(() -> NativeGame.received().contains(line))) {
			fail("The native game did not receive \"" + line + "\", only " + NativeGame.received());
		}
	}
}
