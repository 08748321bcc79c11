/*
 * Static UI helpers: short toasts, debug logging, checks for an active network and mounted
 * external storage, and two dialogs, one of which ends the process through exitApplication.
 */
package com.drarafen.push.apputil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

public class NetUtil {
	
	private static final String TAG = "lucas";
	/**
	 * Constant false, so both printLog overloads log nothing unless this is changed.
	 */
	private static final boolean DEBUG = false;
	
	/** Toast弹出框 */
	public static void showToast(Context context, String message)
	{
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** 打印日志信息 */
	public static void printLog(String message)
	{
		if(DEBUG)
		{
			Log.v(TAG, message);
		}
	}

	/** 打印日志信息 */
	public static void printLog(String tag, String message)
	{
		if(DEBUG)
		{
			Log.v(tag, message);
		}
	}

	/** 判断网络是否可用 */
	public static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = mConnectivityManager.getActiveNetworkInfo();
		// False when there is no active network, which getActiveNetworkInfo reports as null;
		// isNetAvailable below applies the same test.
		return ni != null ? ni.isAvailable() : false;
	}

	/** 判断net连接 */
	public static boolean isNetAvailable(Context context) {
  		ConnectivityManager cManager = (ConnectivityManager) context
 				.getSystemService(Context.CONNECTIVITY_SERVICE);
  		NetworkInfo info = cManager.getActiveNetworkInfo();
  		if ( info != null && info.isAvailable()) {
  			return true;
  		} else {
  			return false;
  		}
  	}
	
	/** 判断sd卡是否可用 */
	public static boolean isSDCardAvailable()
	{
		// True only in the fully mounted read-write state; read-only media counts as unavailable.
		return Environment.MEDIA_MOUNTED.equals(
				Environment.getExternalStorageState());
	}

	/** 退出程序提示框 */
	public static void showExitDialog(final Context context)
	{
		new AlertDialog.Builder(context).setTitle("确定退出吗").setMessage("点击确定退出程序")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// Both buttons close the dialog; only the positive one also ends the
						// process.
						NetUtil.exitApplication(context);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which)
					{
						// do nothing
					}
				}).create().show();
	}

	/** 关于的提示框 */
	public static void showAboutDialog(final Context context)
	{
		// Informational only: both buttons just close the dialog.
		new AlertDialog.Builder(context).setTitle("关于")
				.setMessage("应用搜(本地版)\n做最优秀的应用管理类程序\n开发者:lucas\nEmail:lucas@mail.example")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton)
					{
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which)
					{
						// do nothing
					}
				}).create().show();
	}

	/** 退出程序 */
	public static void exitApplication(Context context)
	{
		// Ends the current process at once, skipping activity lifecycle callbacks; the context
		// argument is unused.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
