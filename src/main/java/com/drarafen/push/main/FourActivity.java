/*
 * Settings screen that lists five labelled switches and keeps their state in a static boolean
 * array shared by the whole process. The static helpers move that array to and from one
 * SharedPreferences file. There, flag i is stored under the key i+1 as text ("1" to "6") and
 * defaults to true. onCreate inflates the header and list, loads the saved flags, then fills the
 * adapter. The back key opens a custom confirm dialog that closes the screen.
 */
package com.drarafen.push.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.drarafen.push.adapter.SettingAdapter;
import com.drarafen.push.header.HeaderLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FourActivity extends Activity
{
	public static String settingStr[] = 
		{"开 机 启 动","自 动 检 测","广 告 检 测","积分墙检测","推 送 检 测"};
	/**
	 * Six flags for five labels; index 0 is read at boot by BootCompletedReceiver, and the sixth
	 * has no row in this screen.
	 */
	public static boolean [] settingBoolean   = 
		{true,true,true,true,true,true};
	private HeaderLayout headerlayout;
	private ListView listview;
	private SettingAdapter adapter;
	private List<HashMap<String, Boolean>> strHash;
	private boolean isChange = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.four);
		createView();
    	setViewProperty();
	}
	
    private void createView() 
    {
    	headerlayout = (HeaderLayout)findViewById(R.id.four_headerlayout);
    	listview = (ListView)findViewById(R.id.four_listview);
		strHash = new ArrayList<HashMap<String, Boolean>>();
		adapter = new SettingAdapter(this);
	}

	private void setViewProperty()
    {
    	headerlayout.getHeader_title_layout().setVisibility(View.VISIBLE);
    	headerlayout.getHeader_under_layout().setVisibility(View.VISIBLE);
    	headerlayout.getFirst_tx().setText("设          置");
    	headerlayout.getTitle_tx().setText("为您的爱机设置监控");
    	headerlayout.getUnder_tx().setText("设   置   明   细");
    	// Loads the saved flags into settingBoolean before the list is filled, so the rows reflect
    	// stored values rather than the array's initial trues.
    	checkIsChecked(this);
    	listview.setAdapter(adapter);
    	HashMap<String, Boolean> hash = new HashMap<String, Boolean>();
    	for (int x = 0; x < settingStr.length; x++)
    	{
    		hash.put(settingStr[x], settingBoolean[x]);
    		Log.d("owen", "boolean-"+settingBoolean[x]);
    		strHash.add(hash);
    	} 
    	adapter.addList(strHash);    	
    }
    
	@Override
	protected void onPause() {
		Log.d("owen","onePause");
		super.onPause();
	}

	//保存CheckBox按钮的状态
	public static void saveCheckBox (Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("com.drarafen.push.main", Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("1", settingBoolean[0]);
		editor.putBoolean("2", settingBoolean[1]);
		editor.putBoolean("3", settingBoolean[2]);
		editor.putBoolean("4", settingBoolean[3]);
		editor.putBoolean("5", settingBoolean[4]);
		editor.putBoolean("6", settingBoolean[5]);
		editor.commit();
	}

	//查看CheckBox按钮的状态
	public static boolean checkIsChecked (Context context)
	{
		SharedPreferences sp = context.getSharedPreferences("com.drarafen.push.main", Context.MODE_WORLD_READABLE);
		// Missing keys read as true, so a fresh install starts with every switch on; the return
		// value is always true.
		settingBoolean[0] = sp.getBoolean("1", true);
		settingBoolean[1] = sp.getBoolean("2", true);
		settingBoolean[2] = sp.getBoolean("3", true);
		settingBoolean[3] = sp.getBoolean("4", true);
		settingBoolean[4] = sp.getBoolean("5", true);
		settingBoolean[5] = sp.getBoolean("6", true);
		return true;
	}

	//取消CheckBox按钮的保存内容
	public static void cancelSave(Context context)
	{
		// Resets the stored flags to true but leaves the in-memory array unchanged until the next
		// read.
		SharedPreferences sp = context.getSharedPreferences("com.drarafen.push.main", Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("1", true);
		editor.putBoolean("2", true);
		editor.putBoolean("3", true);
		editor.putBoolean("4", true);
		editor.putBoolean("5", true);
		editor.putBoolean("6", true);
		editor.commit();
	}
	
	//查询第position个开关是否为打开
	public static boolean checkIsOpen(Context context,int position)
	{
		SharedPreferences sp = context.getSharedPreferences("com.drarafen.push.main", Context.MODE_WORLD_READABLE);
		// Position is zero-based and the key one-based: position 0 reads key "1". The array slot
		// is refreshed as a side effect.
		int index = position+1;
		settingBoolean[position] = sp.getBoolean(index+"", true);
		return settingBoolean[position];
	}
	
	//单独保存一个键值
	public static void save(Context context,int index,boolean a)
	{
		SharedPreferences sp = context.getSharedPreferences("com.drarafen.push.main", Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = sp.edit();
		// Unlike checkIsOpen, index here is the key itself, so turning position 0 off means
		// save(context, 1, false).
		editor.putBoolean(index+"", a);
		editor.commit();
	}
	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			alert();
			// Back is consumed here so the dialog replaces the default close; other keys return
			// false without calling super.
			return true;
		}
		return  false;
	}
	
	public void alert()
	{
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window win = alertDialog.getWindow();
		// The layout goes onto the window only after show(), since the dialog installs its own
		// content when first shown and would replace an earlier one.
		win.setContentView(R.layout.myalert);
		Button exit = (Button)win.findViewById(R.id.alert_quite);
		Button cancel = (Button)win.findViewById(R.id.alert_cancel);
		TextView content = (TextView)win.findViewById(R.id.isExit);
		content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); // 加粗字体
		content.getPaint().setFakeBoldText(true);
		content.setText("是 否 退 出？");
		exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertDialog.dismiss();
				// Closes the dialog, then finishes only this activity; the process keeps running.
				finish();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});
	}
}
