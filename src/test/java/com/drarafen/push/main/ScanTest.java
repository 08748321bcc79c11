/*
 * End-to-end tests of the scan: each test serves a list, starts MainActivity, presses start on the
 * Scan tab and waits for the switch to tab 1, then reads the Results rows as name-to-marks text
 * through marks(). The cases cover a detection switch turned off, an empty download, no network
 * with and without a stored list, a blacklist row surviving a scan, the Scan list's adapter and
 * the long-press menu.
 */
package com.drarafen.push.main;

import static com.drarafen.push.main.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarafen.push.adapter.AppListAdapter;
import com.drarafen.push.apputil.Common;
import com.drarafen.push.bean.AppInfo;
import com.drarafen.push.bean.BlackName;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
	private HttpServer server;
	private OneActivity one;

	@Before
	public void setUp() {
		// Without this, a list stored by an earlier test could hide a failed download.
		new File(Common.DBPATH).delete();
		installScanApps();
	}

	@After
	public void tearDown() {
		if (server != null) server.stop(0);
	}

	/** Starts the app, presses 开始检测 on the Scan tab and waits for the Results tab. */
	private MainActivity scan() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		one = (OneActivity) currentTab(main);
		one.findViewById(R.id.start_test).performClick();
		// The move to tab 1, the Results tab, is taken as the sign the scan has finished.
		settle(() -> main.getTabHost().getCurrentTab() == 1);
		return main;
	}

	/** App name to its marks (G ad, J integral wall, T push), for the rows that show any. */
	private static TreeMap<String, String> marks(ListView list) {
		TreeMap<String, String> marks = new TreeMap<String, String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView name = (TextView) row.findViewById(R.id.list_app_name);
			// Rows without a name view are skipped rather than failing on null.
			if (name == null) continue;
			String m = "";
			if (row.findViewById(R.id.guanggao_img).getVisibility() == View.VISIBLE) m += "G";
			if (row.findViewById(R.id.jifenqiang_img).getVisibility() == View.VISIBLE) m += "J";
			if (row.findViewById(R.id.tuisong_img).getVisibility() == View.VISIBLE) m += "T";
			// TreeMap keeps names sorted, so the expected text is stable; a row with no marks
			// would show as "Plain App=", so the expected strings also prove Plain App gets no
			// row.
			marks.put(name.getText().toString(), m);
		}
		return marks;
	}

	private static int position(String pkg) {
		// Row order follows appList, so its index is the row position; -1 means the package isn't
		// listed.
		for (int i = 0; i < TwoActivity.appList.size(); i++) {
			if (TwoActivity.appList.get(i).getPackageName().equals(pkg)) return i;
		}
		return -1;
	}

	@Test
	public void scanMarksListedAppsAndResultsOpenInfo() throws Exception {
		server = serve(LIST);
		MainActivity main = scan();
		TwoActivity two = (TwoActivity) currentTab(main);
		ListView list = (ListView) two.findViewById(R.id.two_listview);
		assertEquals("{Ad App=G, Push App=T, Wall App=J}", marks(list).toString());

		int ad = position("com.example.ad");
		// The view argument may be null since TwoActivity's listener uses only the position.
		list.performItemClick(null, ad, ad);
		Intent info = shadowOf(two).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("Ad App", info.getStringExtra("name"));
		assertEquals("com.example.ad", info.getStringExtra("package"));
		assertEquals("广告", info.getStringExtra("guanggao"));
		assertEquals(null, info.getStringExtra("tuisong"));
		assertEquals(null, info.getStringExtra("info"));
	}

	@Test
	public void eachDetectionSwitchOffLeavesItsKindUnmarked() throws Exception {
		server = serve(LIST);
		// Turning switch 3 off drops Ad App from the results while Push App and Wall App keep
		// their marks.
		FourActivity.save(context(), 3, false);
		MainActivity main = scan();
		ListView list = (ListView) currentTab(main).findViewById(R.id.two_listview);
		assertEquals("{Push App=T, Wall App=J}", marks(list).toString());
	}

	@Test
	public void emptyListGivesToast() throws Exception {
		// With an empty body the scan shows a toast and stays on tab 0.
		server = serve("");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		currentTab(main).findViewById(R.id.start_test).performClick();
		// No tab switch comes, so the wait is for the toast text instead.
		settle(() -> "网络不给力，获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, main.getTabHost().getCurrentTab());
	}

	@Test
	public void withoutNetworkTheStoredListIsUsed() throws Exception {
		server = serve(LIST);
		scan();
		server.stop(0);
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With the server stopped and no active network, the second scan can only use the list the
		// first one stored.
		shadowOf(cm).setActiveNetworkInfo(null);
		ListView list = (ListView) currentTab(scan()).findViewById(R.id.two_listview);
		assertEquals("{Ad App=G, Push App=T, Wall App=J}", marks(list).toString());
	}

	@Test
	public void aFailedDownloadKeepsTheStoredList() throws Exception {
		server = serve(LIST);
		scan();
		server.stop(0);
		// This server answers 200 with no body, so the stored list must not be replaced by an
		// empty one.
		server = serve("");
		ListView list = (ListView) currentTab(scan()).findViewById(R.id.two_listview);
		assertEquals("{Ad App=G, Push App=T, Wall App=J}", marks(list).toString());
	}

	@Test
	public void aScanKeepsTheBlacklist() throws Exception {
		// A row added before the scan must still be there after it.
		new Database(Common.DBPATH).addToBlackName(new BlackName("Ad App", "1.0", "com.example.ad", "广告", null, null));
		server = serve(LIST);
		scan();
		assertEquals(1, new Database(Common.DBPATH).selectAllBlack().size());
	}

	@Test
	public void theScanListFollowsItsAdapter() throws Exception {
		server = serve(LIST);
		scan();
		ListView list = (ListView) one.findViewById(R.id.one_listview);
		((AppListAdapter) list.getAdapter()).setList(new ArrayList<AppInfo>(TwoActivity.appList.subList(0, 1)));
		assertEquals(1, list.getCount());
	}

	@Test
	public void noNetworkAndNoStoredListPromptsForSettings() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No network and, after setUp, no stored list, so OneActivity asks on create to open the
		// network settings.
		shadowOf(cm).setActiveNetworkInfo(null);
		OneActivity one = Robolectric.buildActivity(OneActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("首次运行需开启网络，打开？",
				((TextView) dialog.findViewById(R.id.isExit)).getText().toString());
		// Confirming opens wireless settings and finishes OneActivity.
		dialog.findViewById(R.id.alert_quite).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(one).getNextStartedActivity().getAction());
		assertTrue(one.isFinishing());
	}

	@Test
	public void longPressMenuOpensDetailsAndUninstall() throws Exception {
		server = serve(LIST);
		scan();
		ListView list = (ListView) one.findViewById(R.id.one_listview);
		// Idling lets the ListView lay out its children so getChildAt finds views.
		shadowOf(Looper.getMainLooper()).idle();
		int ad = position("com.example.ad");
		// The child index equals the row position here only because the list starts at its first
		// row.
		list.getChildAt(ad).performLongClick();
		// Item 0 opens the app details screen; below, item 1 starts uninstalling the same package.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent details = shadowOf(one).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.example.ad", details.getDataString());

		list.getChildAt(ad).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent uninstall = shadowOf(one).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.example.ad", uninstall.getDataString());
	}
}
