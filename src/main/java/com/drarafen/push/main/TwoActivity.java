/*
 * Results tab: lists the apps in the static appList and, on a tap, opens InfoActivity with that
 * app's name, version, package, icon and mark texts. A row position indexes both appList and
 * AppListAdapter.isSelectedlist, so the two lists must keep the same order and length. The adapter
 * is built in onResume rather than onCreate, so every return to the tab shows the latest scan.
 */
package com.drarafen.push.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarafen.push.adapter.AppListAdapter;
import com.drarafen.push.apputil.AppUtil;
import com.drarafen.push.bean.AppInfo;
import com.drarafen.push.header.HeaderLayout;

import java.util.ArrayList;

/*
 * 检测结果页面
 */
public class TwoActivity extends Activity {
	// Filled by OneActivity's scan.
	public static ArrayList<String> bnameList;
	public static ArrayList<AppInfo> appList;
	private HeaderLayout headerlayout;
	private ListView listview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.two);
		createView();
		// Needs createView to have run first, since it uses the two views found there.
		setViewProperty();
	}

	private void createView() {
		headerlayout = (HeaderLayout) findViewById(R.id.two_headerlayout);
		listview = (ListView) findViewById(R.id.two_listview);
	}

	private void setViewProperty() {
		headerlayout.getHeader_title_layout().setVisibility(View.VISIBLE);
		headerlayout.getHeader_under_layout().setVisibility(View.VISIBLE);
		headerlayout.getFirst_tx().setText("检 测 结 果");
		headerlayout.getTitle_tx().setText("含有广告、积分墙或推送的应用");
		headerlayout.getUnder_tx().setText("检 测 明 细");

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AppInfo appinfo = appList.get(position);
				// isHave holds the three flags in the order ad, integral wall, push.
				Boolean[] isHave = AppListAdapter.isSelectedlist.get(position);
				// The icon travels as a Bitmap because a Drawable can't be put in an Intent extra.
				Bitmap bm = AppUtil.getBitmap(appinfo.getAppIcon());

				// The same extras as ThreeActivity gives, without "info": InfoActivity adds.
				Intent it = new Intent();
				it.putExtra("bitmap", bm);
				it.putExtra("name", appinfo.getAppName());
				it.putExtra("version", appinfo.getVersionName());
				it.putExtra("package", appinfo.getPackageName());
				// A missing mark is sent as null, so InfoActivity reads null for it, as ScanTest
				// expects for the ad app's push extra.
				it.putExtra("guanggao", isHave[0] ? "广告" : null);
				it.putExtra("jifenqiang", isHave[1] ? "积分墙" : null);
				it.putExtra("tuisong", isHave[2] ? "推送" : null);
				it.setClass(TwoActivity.this, InfoActivity.class);
				startActivity(it);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the tab is shown; the flag argument keeps the marks the scan left in
		// AppListAdapter.isSelectedlist.
		if (appList != null) {
			listview.setAdapter(new AppListAdapter(this, bnameList, getPackageManager(), appList, "two"));
		}
	}
}
