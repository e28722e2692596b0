/*
 * Checks the splash screen and the start of Solitaire under Robolectric. The splash shows its
 * loading image and later opens Solitaire by itself. The privacy policy dialog returns on each
 * start until it is agreed to, and start-up survives a missing Parse key. The background check
 * compares the package of the top task.
 */
package com.brivino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivino.solitaire.Solitaire;
import com.brivino.solitaire2.R;

import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
	@Test
	public void splashShowsLoadingThenStartsSolitaire() throws Exception {
		StartUp startUp = Robolectric.buildActivity(StartUp.class).setup().get();
		// mImageSwitcher is static, so it is read from the class after setup.
		ImageView image = (ImageView) StartUp.mImageSwitcher.getCurrentView();
		assertEquals(R.drawable.loading, shadowOf(image.getDrawable()).getCreatedFromResId());

		// StartUp finishes itself after a delay, and waitUntil idles the looper for up to 10 s
		// until it does.
		assertTrue(TestApp.waitUntil(startUp::isFinishing));
		Intent next = shadowOf(startUp).getNextStartedActivity();
		assertEquals(Solitaire.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void splashLeftBeforeItsTimeOpensNothing() throws Exception {
		ActivityController<StartUp> controller = Robolectric.buildActivity(StartUp.class).setup();
		controller.pause().stop().destroy();
		// Waits past the splash delay, then idles so that any pending start would run.
		Thread.sleep(2500);
		ShadowLooper.idleMainLooper();
		assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
	}

	@Test
	public void solitaireShowsGameViewAndAsksPolicyUntilAgreed() throws Exception {
		Solitaire solitaire = TestApp.start().get();
		ViewGroup content = solitaire.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The first dialog after start is the privacy policy.
		assertEquals(solitaire.getString(R.string.content_privacy_policy), shadowOf(dialog).getMessage().toString());

		// Cancelling stores nothing: the next start asks again.
		dialog.cancel();
		ShadowLooper.idleMainLooper();
		// reset clears the recorded dialog, so the next check sees only a dialog shown by the new
		// start.
		ShadowAlertDialog.reset();
		TestApp.start();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		ShadowAlertDialog.reset();
		TestApp.start();
		// After the policy is agreed to, the next start shows no dialog at all.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void startGoesOnWithoutParseKey() throws Exception {
		// The Parse key is removed from the installed app's meta-data before the activity is
		// built.
		TestApp.install().metaData.remove("Parse_Client_Key");
		Robolectric.buildActivity(Solitaire.class).setup();
		assertNotNull(Solitaire.sAds);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void backgroundIsAnotherPackageOnTop() {
		Context context = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(context, Solitaire.class);
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(task));
		// The app's own activity on top of the task means it is not in the background.
		assertFalse(Solitaire.isApplicationBroughtToBackground(context));

		task.topActivity = new ComponentName("com.other.app", "com.other.app.Main");
		// Another package on top counts as being in the background.
		assertTrue(Solitaire.isApplicationBroughtToBackground(context));
	}
}
