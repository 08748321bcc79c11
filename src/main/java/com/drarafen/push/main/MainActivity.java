/*
 * Hosts the app's three tab screens, switching them from a radio group rather than the tab
 * widget's own indicators. onCreate shows the help screen on first launch, builds the tabs and
 * highlights the first one. It also starts the install-watching service when the check in
 * FourActivity passes and the service is not already running. The radio group, tab host and
 * buttons are kept in static fields so setCurrent and setDrawableTop can be called from other
 * classes, which works only after onCreate has assigned them. A preference flag records whether
 * the first launch has happened.
 */
package com.drarafen.push.main;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.feedback.NotificationType;
import com.feedback.UMFeedbackService;
import com.drarafen.push.apputil.AppUtil;

@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity implements
		RadioGroup.OnCheckedChangeListener {
	public static final String TAB_ITEM_1 = "tabItem1";
	public static final String TAB_ITEM_2 = "tabItem2";
	public static final String TAB_ITEM_4 = "tabItem4";
	/**
	 * Static and assigned in onCreate; null until this activity has been created.
	 */
	public static RadioGroup group;
	public static TabHost tabHost;
	private static RadioButton one_btn;
	private static RadioButton two_btn;
	private static RadioButton four_btn;
	public static boolean isCheck;

	// 初始化单选按钮组和Tab
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which is why this runs first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// getCall stays true until saveStatus stores false, so the help screen opens once.
		// onCreate still goes on to build the tabs behind it.
		if(getCall()){
			Intent its = new Intent();
			its.setClass(this, HelpActivity.class);
			this.startActivity(its);
			saveStatus();
		}
		Display display = getWindowManager().getDefaultDisplay();
		Log.d("appscan", display.getHeight() + "长" + display.getWidth());
		setContentView(R.layout.tabmain);
		one_btn = (RadioButton) this.findViewById(R.id.radio_one);
		two_btn = (RadioButton) this.findViewById(R.id.radio_two);
		four_btn = (RadioButton) this.findViewById(R.id.radio_four);
		group = (RadioGroup) findViewById(R.id.main_radio);
		group.setOnCheckedChangeListener(this);
		tabHost = getTabHost();
		TabHost.TabSpec tab1 = tabHost.newTabSpec(TAB_ITEM_1);
		TabHost.TabSpec tab2 = tabHost.newTabSpec(TAB_ITEM_2);
		TabHost.TabSpec tab4 = tabHost.newTabSpec(TAB_ITEM_4);
		tab1.setIndicator(TAB_ITEM_1).setContent(
				new Intent(this, OneActivity.class));
		tab2.setIndicator(TAB_ITEM_2).setContent(
				new Intent(this, TwoActivity.class));
		tab4.setIndicator(TAB_ITEM_4).setContent(
				new Intent(this, FourActivity.class));
		tabHost.addTab(tab1);
		tabHost.addTab(tab2);
		tabHost.addTab(tab4);
		tabHost.setCurrentTabByTag(TAB_ITEM_1);
		// Both calls select the first tab, index 0, matching the first radio button that is
		// pressed and highlighted next.
		tabHost.setCurrentTab(0);
		group.getChildAt(0).setPressed(true);
		setDrawableTop(0, this);
		// The result is kept in a public static field. The service is started only when the result
		// is true and no instance is already running, looked up by its fully qualified class name.
		isCheck = FourActivity.checkIsOpen(this , 1);
		if(isCheck){
			if(!AppUtil.isWorkedService(this, "com.drarafen.push.main.ListenInstallService")){
				Intent it = new Intent(this ,ListenInstallService.class);
				this.startService(it);
			}
		}
		UMFeedbackService.enableNewReplyNotification(this, NotificationType.AlertDialog);
	}

	/**
	 * Switches to the second tab from outside this activity: it checks that radio button, shows
	 * tabItem2 and highlights its icon. If the button was not already checked, check also fires
	 * onCheckedChanged, which repeats the same switch.
	 */
	public static void setCurrent(Context context) {
		group.check(R.id.radio_two);
		tabHost.setCurrentTabByTag(TAB_ITEM_2);
		setDrawableTop(1, context);
		group.getChildAt(0).setPressed(false);
		group.getChildAt(1).setPressed(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each radio id selects the tab with the matching tag and the matching icon index for
		// setDrawableTop; radio_four maps to index 3, not 2.
		switch (checkedId) {
		case R.id.radio_one:
			tabHost.setCurrentTabByTag(TAB_ITEM_1);
			group.getChildAt(0).setPressed(true);
			group.getChildAt(1).setPressed(false);
			setDrawableTop(0, this);
			break;
		case R.id.radio_two:
			tabHost.setCurrentTabByTag(TAB_ITEM_2);
			group.getChildAt(0).setPressed(false);
			setDrawableTop(1, this);
			break;
		case R.id.radio_four:
			tabHost.setCurrentTabByTag(TAB_ITEM_4);
			group.getChildAt(0).setPressed(false);
			group.getChildAt(1).setPressed(false);
			setDrawableTop(3, this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 意见反馈菜单
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds a single item; onOptionsItemSelected opens the feedback screen for any item
		// selected.
		menu.addSubMenu(1, 0, 0, "意见反馈");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		UMFeedbackService.openUmengFeedbackSDK(this);
		return true;
	}

	// 切换图标
	public static void setDrawableTop(int x, Context context) {
		// Gives every button its normal icon except the one picked by x. The values 0, 1 and 3
		// highlight the first, second and third button; 2 leaves all three normal, and any other
		// value changes nothing. Each drawable gets bounds from its minimum size because
		// setCompoundDrawables uses the bounds already set on it.
		if (x == 0) {
			Drawable dr = context.getResources().getDrawable(
					R.drawable.one_press);
			dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
			one_btn.setCompoundDrawables(null, dr, null, null);

			dr = context.getResources().getDrawable(R.drawable.two_normal);
			dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
			two_btn.setCompoundDrawables(null, dr, null, null);

			dr = context.getResources().getDrawable(R.drawable.four_normal);
			dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
			four_btn.setCompoundDrawables(null, dr, null, null);
		} else if (x == 1) {
			Drawable dr = context.getResources().getDrawable(
					R.drawable.one_normal);
			dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
			one_btn.setCompoundDrawables(null, dr, null, null);

			dr = context.getResources().getDrawable(R.drawable.two_press);
			dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
			two_btn.setCompoundDrawables(null, dr, null, null);

			dr = context.getResources().getDrawable(R.drawable.four_normal);
			dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
			four_btn.setCompoundDrawables(null, dr, null, null);
		}else if (x == 2) {
			Drawable dr = context.getResources().getDrawable(
					R.drawable.one_normal);
			dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
			one_btn.setCompoundDrawables(null, dr, null, null);

			dr = context.getResources().getDrawable(R.drawable.two_normal);
			dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
			two_btn.setCompoundDrawables(null, dr, null, null);

			dr = context.getResources().getDrawable(R.drawable.four_normal);
			dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
			four_btn.setCompoundDrawables(null, dr, null, null);
		}else if (x == 3) {
			Drawable dr = context.getResources().getDrawable(
					R.drawable.one_normal);
			dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
			one_btn.setCompoundDrawables(null, dr, null, null);

			dr = context.getResources().getDrawable(R.drawable.two_normal);
			dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
			two_btn.setCompoundDrawables(null, dr, null, null);

			dr = context.getResources().getDrawable(R.drawable.four_press);
			dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
			four_btn.setCompoundDrawables(null, dr, null, null);
		}
	}
	
    /**
     * Writes isFirst as false to the same preferences file that getCall reads; commit writes it
     * synchronously.
     */
    public void saveStatus(){
    	SharedPreferences preferences = getSharedPreferences("com.drarafen.push.main", Context.MODE_WORLD_READABLE);
    	SharedPreferences.Editor edit = preferences.edit();
    	edit.putBoolean("isFirst", false);
    	edit.commit();
    }
    
    /**
     * Defaults to true when the key has never been written, which is how a first launch is
     * detected.
     */
    public boolean getCall(){
    	SharedPreferences preferences = getSharedPreferences("com.drarafen.push.main", Context.MODE_WORLD_READABLE);
    	boolean result = preferences.getBoolean("isFirst", true);
    	return result;
    }
}
