/*
 * The start: plays the phone's part under Robolectric. It serves stubs/parse-data through the Parse
 * server stand-in on the manifest's port, launches the manifest's launcher activity, lets StartUp's
 * timer fire, follows its intent into Solitaire, prints what the screen shows and what the native
 * game received, and exits. Run it with: mvn -q test -Dtest=StartApp
 */
package com.brivino.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
	private static final int PARSE_PORT = 1337;

	@Test
	public void start() throws Exception {
		ParseServer server = new ParseServer(new File("stubs/parse-data"), PARSE_PORT);
		Application app = RuntimeEnvironment.getApplication();
		Phone.installApp();

		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (intent != null) {
			// setup() takes each new activity through create, start and resume, but the one before
			// is never paused or stopped, as Android does before resuming the next.
			Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			System.out.println("screen: " + activity.getLocalClassName() + ", showing " + describe(activity.findViewById(android.R.id.content)));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("dialog: " + shadowOf(dialog).getTitle() + "\n  " + shadowOf(dialog).getMessage());
			}
			// The activity's own timers and threads run in real time: give them up to 3 s.
			intent = null;
			for (int i = 0; i < 30 && intent == null; ++i) {
				Thread.sleep(100);
				ShadowLooper.idleMainLooper();
				intent = shadowOf(app).getNextStartedActivity();
			}
			System.out.println("screen: " + activity.getLocalClassName() + (activity.isFinishing() ? " finished" : " stays"));
		}
		System.out.println("native game received " + NativeGame.received().size() + " calls");
		server.stop();
	}

	private static String describe(Object view) {
		if (view instanceof ImageSwitcher) {
			ImageView image = (ImageView) ((ImageSwitcher) view).getCurrentView();
			int id = shadowOf(image.getDrawable()).getCreatedFromResId();
			return "image " + RuntimeEnvironment.getApplication().getResources().getResourceName(id);
		}
		if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 1) {
			return describe(((ViewGroup) view).getChildAt(0));
		}
		return view.getClass().getSimpleName();
	}
}
