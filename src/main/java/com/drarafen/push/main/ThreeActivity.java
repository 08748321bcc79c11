/*
 * Shows the blacklisted apps read from the database at Common.DBPATH as a list under a header, and
 * reloads them each time the screen resumes. Tapping a row packs that app's icon, name, version,
 * package and three flags into an Intent for InfoActivity. The back key is intercepted and opens a
 * confirmation dialog whose exit button finishes the activity.
 */
package com.drarafen.push.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.drarafen.push.adapter.BlackNameAdapter;
import com.drarafen.push.apputil.AppUtil;
import com.drarafen.push.apputil.Common;
import com.drarafen.push.bean.AppInfo;
import com.drarafen.push.header.HeaderLayout;

import java.util.ArrayList;
import java.util.List;

public class ThreeActivity extends Activity {
	private HeaderLayout headerlayout;
	private List<AppInfo> list;
	private ListView listview;
	private BlackNameAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.three);
		// createView must run first, because setViewProperty dereferences the header, list view
		// and adapter that it assigns.
		createView();
		setViewProperty();
	}

	private void createView() {
		headerlayout=(HeaderLayout) findViewById(R.id.three_headerlayout);
		listview=(ListView) findViewById(R.id.three_listview);
		list=new ArrayList<AppInfo>();
		adapter=new BlackNameAdapter(this);
	}

	private void setViewProperty() {
		headerlayout.getHeader_title_layout().setVisibility(View.VISIBLE);
		headerlayout.getHeader_under_layout().setVisibility(View.VISIBLE);
		headerlayout.getFirst_tx().setText("黑   名   单");
		headerlayout.getTitle_tx().setText("已添加到黑名单的应用列表");
		headerlayout.getUnder_tx().setText("黑 名 单 明 细");
		
		listview.setAdapter(adapter);
		Database db=new Database(Common.DBPATH);
		list=db.selectAllBlack();
		// A null result adds nothing to the adapter; onResume, which runs right after onCreate,
		// runs the same query again.
		if(list!=null) adapter.addList(list);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				AppInfo appinfo=adapter.getItem(position);
				// The icon is turned into a Bitmap so it can travel as a Parcelable extra.
				Bitmap bm=AppUtil.getBitmap(appinfo.getAppIcon());
				
				Intent it=new Intent();
				it.putExtra("bitmap", bm);
				it.putExtra("name", appinfo.getAppName());
				it.putExtra("version", appinfo.getVersionName());
				it.putExtra("package", appinfo.getPackageName());
				it.putExtra("guanggao", appinfo.getGuanggao());
				it.putExtra("jifenqiang", appinfo.getJifenqiang());
				it.putExtra("tuisong", appinfo.getTuisong());
				// This extra carries a fixed marker string rather than data about the app.
				it.putExtra("info", "info");
				it.setClass(ThreeActivity.this, InfoActivity.class);
				startActivity(it);
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The query reruns on every resume so the list reflects changes made while another screen
		// was in front; a null result empties the adapter instead.
		Database db=new Database(Common.DBPATH);
		list=db.selectAllBlack();
		if(list!=null) {
			Log.d("pushlog", "list长度---"+ list.size());
			adapter.addList(list);
		}
		else {
			adapter.clear();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true so it opens the dialog instead of finishing; other
		// keys return false and are not passed to super.onKeyDown.
		boolean bool=false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			alert();
			bool=true;
		} 
		return bool;
	}
	public void alert() {
		final AlertDialog alertDialog=new AlertDialog.Builder(this).create();
		// show() comes before replacing the window content, so AlertDialog's own layout, installed
		// on first show, does not overwrite the custom one.
		alertDialog.show();
		Window win=alertDialog.getWindow();
		win.setContentView(R.layout.myalert);
		Button exit=(Button) win.findViewById(R.id.alert_quite);
		Button cancel=(Button) win.findViewById(R.id.alert_cancel);
		TextView content=(TextView) win.findViewById(R.id.isExit);
		
		content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		content.getPaint().setFakeBoldText(true);
		content.setText("是 否 退 出？");
		
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before finish() so its window is not left attached to
				// the finishing activity.
				alertDialog.dismiss();
				finish();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog; the activity keeps running.
				alertDialog.cancel();
			}
		});
	}
	
}
