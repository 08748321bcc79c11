/*
 * Startup tests: a first launch starts HelpActivity once and the tabs hold the Scan, Results and
 * Settings activities; the install watch starts with MainActivity only while switch 2 is on; the
 * back key asks before exiting on three screens; and the analytics and feedback calls show up as
 * log lines from the SDK classes.
 */
package com.drarafen.push.main;

import static com.drarafen.push.main.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstLaunchOnlyOpensHelpAndTabsHoldTheScreens() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(HelpActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(currentTab(main) instanceof OneActivity);
		main.findViewById(R.id.radio_two).performClick();
		assertTrue(currentTab(main) instanceof TwoActivity);
		main.findViewById(R.id.radio_four).performClick();
		assertTrue(currentTab(main) instanceof FourActivity);

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = shadowOf(again).getNextStartedActivity();
		// A second MainActivity in the same test starts no HelpActivity, so the first launch is
		// remembered; any other started activity is allowed.
		assertTrue(next == null || !next.getComponent().getClassName().equals(HelpActivity.class.getName()));
	}

	@Test
	public void installWatchStartsOnlyWhileAutoCheckIsOn() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// Switch 2 is on by default, so the first build starts the service.
		assertEquals(ListenInstallService.class.getName(),
				shadowOf(context()).getNextStartedService().getComponent().getClassName());

		FourActivity.save(context(), 2, false);
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(shadowOf(context()).getNextStartedService());
	}

	@Test
	public void helpButtonClosesHelp() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		help.findViewById(R.id.enter_to).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void backKeyAsksToExitOnScanBlacklistAndSettings() {
		for (Class<? extends Activity> type : java.util.Arrays.asList(
				OneActivity.class, ThreeActivity.class, FourActivity.class)) {
			Activity activity = Robolectric.buildActivity(type).setup().get();
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals("是 否 退 出？", ((TextView) dialog.findViewById(R.id.isExit)).getText().toString());
			// Cancel closes the dialog and leaves the activity running.
			dialog.findViewById(R.id.alert_cancel).performClick();
			assertFalse(dialog.isShowing());
			assertFalse(activity.isFinishing());

			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// Quit finishes the activity; the type's name is the failure message.
			ShadowDialog.getLatestDialog().findViewById(R.id.alert_quite).performClick();
			assertTrue(type.getSimpleName(), activity.isFinishing());
		}
	}

	@Test
	public void analyticsAndFeedbackReachTheirStandIns() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		currentTab(main);
		// Menu item 0 opens feedback, logged as openUmengFeedbackSDK with the activity's class
		// name.
		shadowOf(main).clickMenuItem(0);
		String logs = "";
		// All log lines are joined so a failed check prints them in full.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) logs += item.tag + " " + item.msg + "\n";
		// Each line is tag, space, message, so "MobclickAgent onResume OneActivity" comes from
		// OneActivity's resume.
		assertTrue(logs, logs.contains("MobclickAgent onResume OneActivity"));
		// "AlertDialog" is the NotificationType constant's name as string concatenation gives it.
		assertTrue(logs, logs.contains("UMFeedbackService enableNewReplyNotification AlertDialog"));
		assertTrue(logs, logs.contains("UMFeedbackService openUmengFeedbackSDK MainActivity"));
	}
}
