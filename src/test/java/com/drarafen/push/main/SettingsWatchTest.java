/*
 * Tests of the settings switches and what they control: FourActivity.save and checkIsOpen store
 * and read a switch by index, ListenInstallService answers ACTION_PACKAGE_ADDED broadcasts with a
 * notification only for a package matching an entry in the stored library, and the boot broadcast
 * starts that service only while switch 1 is on.
 */
package com.drarafen.push.main;

import static com.drarafen.push.main.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarafen.push.apputil.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsWatchTest {

	@Test
	public void settingsSwitchTappedOffAndOnIsKept() {
		FourActivity four = Robolectric.buildActivity(FourActivity.class).setup().get();
		ListView list = (ListView) four.findViewById(R.id.four_listview);
		ListAdapter adapter = list.getAdapter();
		// Five rows; row 2 carries the ad-detection label.
		assertEquals(5, adapter.getCount());
		View row = adapter.getView(2, null, list);
		assertEquals("广 告 检 测", ((TextView) row.findViewById(R.id.name)).getText().toString());
		row.findViewById(R.id.close).performClick();
		assertFalse(FourActivity.checkIsOpen(context(), 2));
		// Turning row 2 off leaves switch 3 as it was.
		assertTrue(FourActivity.checkIsOpen(context(), 3));
		// Passing the old row as convertView, as ListView does when it recycles, checks that a
		// reused view still acts on switch 2.
		adapter.getView(2, row, list).findViewById(R.id.open).performClick();
		assertTrue(FourActivity.checkIsOpen(context(), 2));
	}

	private static void added(String pkg) {
		context().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
	}

	@Test
	public void installWatchNotifiesOnlyForListedPackages() throws Exception {
		new File(Common.DBPATH).delete();
		// The library holds one entry, matching Ad App's activity as in LIST.
		new Database(Common.DBPATH).addToLibrary("a_com.ads.AdActivity_G");
		install("com.example.ad", "Ad App", "android.permission.INTERNET", "com.ads.AdActivity", null);
		install("com.example.plain", "Plain App", "android.permission.INTERNET", "com.example.plain.Main", null);
		// create and startCommand start the service as the system would, so it is running before
		// the broadcasts below.
		Robolectric.buildService(ListenInstallService.class).create().startCommand(0, 1);
		ShadowNotificationManager notifications = shadowOf((NotificationManager)
				context().getSystemService(Context.NOTIFICATION_SERVICE));

		added("com.example.plain");
		// An absent notification can't be waited for, so the wait is for the "5----" line under
		// tag "appscan", taken as the sign the plain package was checked.
		settle(() -> ShadowLog.getLogsForTag("appscan").stream().anyMatch(l -> l.msg.equals("5----")));
		assertEquals(0, notifications.size());

		added("com.example.ad");
		settle(() -> notifications.size() == 1);
		Notification notification = notifications.getNotification(0);
		// Ticker and toast carry the same text, built from the app's label.
		assertEquals("检测到Ad App内含有广告", notification.tickerText.toString());
		assertEquals("检测到Ad App内含有广告", ShadowToast.getTextOfLatestToast());
		// Tapping the notification opens the system details screen for that package.
		Intent details = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.example.ad", details.getDataString());
	}

	@Test
	public void bootStartsInstallWatchOnlyWhileBootStartIsOn() {
		FourActivity.save(context(), 1, false);
		context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling delivers the broadcast to its receivers before the check.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(context()).getNextStartedService());

		FourActivity.save(context(), 1, true);
		context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(ListenInstallService.class.getName(),
				shadowOf(context()).getNextStartedService().getComponent().getClassName());
	}
}
