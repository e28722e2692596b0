/*
 * Plays the phone's part for the start and the tests: the app is installed with a signing
 * certificate (stubs/app-cert.der, made for this stand-in), as every installed APK has and
 * Robolectric leaves out.
 */
package com.brivino.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.RuntimeEnvironment;

public class Phone {
	public static PackageInfo installApp() throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.signatures = new Signature[] {new Signature(Files.readAllBytes(Paths.get("stubs/app-cert.der")))};
		return info;
	}
}
