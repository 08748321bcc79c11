/*
 * Robolectric tests of the blacklist round trip: add() drives InfoActivity in add mode for the one
 * installed app, ThreeActivity then lists the stored row with its marks, and a tap there reopens
 * InfoActivity with the "info" extra, which switches it to removal. setUp deletes the database
 * file so no row survives from another test.
 */
package com.drarafen.push.main;

import static com.drarafen.push.main.Fixtures.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.drarafen.push.apputil.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BlacklistTest {

	@Before
	public void setUp() {
		new File(Common.DBPATH).delete();
		// Installs the app that add() names, with an activity from LIST; the second test removes
		// it again.
		install("com.example.ad", "Ad App", "android.permission.INTERNET", "com.ads.AdActivity", null);
	}

	/** Opens InfoActivity in add mode, as Results does for an app with an ad and a push mark. */
	private static void add() {
		Intent it = new Intent(context(), InfoActivity.class);
		it.putExtra("name", "Ad App");
		it.putExtra("version", "1.0");
		it.putExtra("package", "com.example.ad");
		it.putExtra("guanggao", "广告");
		it.putExtra("tuisong", "推送");
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, it).setup().get();
		info.findViewById(R.id.addbalck_btn).performClick();
		// Checking the toast proves the insert succeeded before any list is read.
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addedAppIsListedWithItsMarksAndRemoved() {
		add();
		ActivityController<ThreeActivity> controller = Robolectric.buildActivity(ThreeActivity.class).setup();
		ThreeActivity three = controller.get();
		ListView list = (ListView) three.findViewById(R.id.three_listview);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Ad App", ((TextView) row.findViewById(R.id.list_app_name)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.guanggao_img).getVisibility());
		// add() gave no jifenqiang extra, so that icon stays hidden while the other two show.
		assertEquals(View.GONE, row.findViewById(R.id.jifenqiang_img).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.tuisong_img).getVisibility());

		list.performItemClick(row, 0, 0);
		Intent remove = shadowOf(three).getNextStartedActivity();
		// The Blacklist tab sets "info" to "info" on its intent; the Results tab leaves it out,
		// and the button label below shows InfoActivity telling the two apart.
		assertEquals("info", remove.getStringExtra("info"));
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, remove).setup().get();
		Button button = (Button) info.findViewById(R.id.addbalck_btn);
		assertEquals("移除黑名单", button.getText().toString());
		button.performClick();
		// The count is read only after pause and resume, so the empty list relies on ThreeActivity
		// rebuilding its adapter on resume.
		controller.pause().resume();
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void anUninstalledAppIsListedAndOpensForRemoval() {
		add();
		// Robolectric keeps a set icon after deletePackage; a device has none for a removed app.
		shadowOf(context().getPackageManager()).deletePackage("com.example.ad");
		shadowOf(context().getPackageManager()).setApplicationIcon("com.example.ad", null);
		ThreeActivity three = Robolectric.buildActivity(ThreeActivity.class).setup().get();
		ListView list = (ListView) three.findViewById(R.id.three_listview);
		// Even with the package gone, the row still shows the name stored in the table.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Ad App", ((TextView) row.findViewById(R.id.list_app_name)).getText().toString());
		list.performItemClick(row, 0, 0);
		assertEquals("info", shadowOf(three).getNextStartedActivity().getStringExtra("info"));
	}

	@Test
	public void addingTheSameAppTwiceKeepsOneRow() {
		add();
		add();
		// Two adds of the same package leave one row, so a repeated add doesn't duplicate it.
		assertEquals(1, new Database(Common.DBPATH).selectAllBlack().size());
	}
}
