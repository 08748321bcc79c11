/*
 * Watches for newly installed packages and warns the user when one is flagged. The receiver
 * registered in onCreate turns each package-added broadcast into a package name and label and
 * hands them to a DataTask. The task checks the package off the main thread against names loaded
 * from the database and maps the result to a code from 0 to 3. onPostExecute shows a toast and a
 * notification for codes 0 to 2. getNotification reads the service's packageName field, so that
 * field must be set before it is called.
 */
package com.drarafen.push.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.drarafen.push.apputil.AppUtil;
import com.drarafen.push.apputil.Common;

import java.util.ArrayList;

public class ListenInstallService extends Service {

	public static final String addApp = Intent.ACTION_PACKAGE_ADDED;
	private PackageManager packageManager;
	private NotificationManager notifyManager;
	private Notification notification;
	private String packageName;

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so clients cannot bind; the service runs only when started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ListenInstallService.addApp);
		// Package-added broadcasts carry a package: URI, so the filter needs this scheme or it
		// would never match.
		mFilter.addDataScheme("package");
		this.registerReceiver(mReceiver, mFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(mReceiver);
		// Asks for a fresh instance each time the service is destroyed, so the listener is set up
		// again.
		this.startService(new Intent(this , ListenInstallService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 返回action
			String action = intent.getAction();
			// 接收到应用安装的广播
			if (action.equals(ListenInstallService.addApp)) {
				try {
					// 获取PackageName
				packageName = intent.getDataString().replace("package:", "");
					// 获取到安装的应用信息
					Log.i("appscan", "接收到安装app信息--" + packageName);
					packageManager = getPackageManager();
					PackageInfo info = packageManager.getPackageInfo(
							packageName , PackageManager.GET_ACTIVITIES);
					// Stays empty if no PackageInfo is returned, so the warnings then show no app
					// name.
					String appName = "";
					if (info != null) {
						ApplicationInfo applicationInfo = info.applicationInfo;
						appName = packageManager.getApplicationLabel(applicationInfo).toString();
					}
					new DataTask(packageName , packageManager ,context , appName)
					.execute();
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					Log.d("appscan", "eee" + e.getMessage());
				}
			}
		}
	};

	public class DataTask extends AsyncTask<Integer , Integer, Integer> {

		private String packageName;
		private PackageManager packageManager;
		private Context context;
		private String appName;

		public DataTask(String packageName, PackageManager packageManager, Context context , String appName) {
			this.packageName = packageName;
			this.packageManager = packageManager;
			this.context = context;
			this.appName = appName;
		}
		@Override
		public void onPreExecute() {
		}

		@Override
		public Integer doInBackground(Integer... arg0) {
			Database db = new Database(Common.DBPATH);
			ArrayList<String> nameList = db.selectAll();
			// The result is read as three flags checked in order, so the first true one wins. Flag
			// 0 gives 0, else flag 1 gives 1, else flag 2 gives 2, and no true flag gives 3.
			Boolean[] isHave = AppUtil.getInstallForPackage(packageManager,
					packageName, nameList);
			if(isHave[0]){
				return 0;
			}else if(isHave[1]){
				return 1;
			}else if(isHave[2]){
				return 2;
			}else{
				return 3;
			}
		}

		@Override
		public void onPostExecute(Integer isHave) {
			// Writes this task's package back into the shared field, because a later broadcast may
			// have replaced it while the check ran. getNotification builds its tap target from
			// that field.
			ListenInstallService.this.packageName = packageName;
			notifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if(isHave == 3){
				// Code 3 only logs; no toast or notification is shown.
				Log.i("appscan","5----");
			}else if(isHave == 0){
				Toast.makeText(context, "检测到"+appName+"内含有广告", Toast.LENGTH_LONG).show();
				notification = getNotification(R.drawable.ic_launcher,
						"检测到"+appName+"内含有广告", System.currentTimeMillis(), appName+"内含有广告",
						null);
				// Every warning uses notification id 0, so a new one replaces the previous one
				// instead of stacking.
				notifyManager.notify(0,notification);
			}else if(isHave == 1){
				Toast.makeText(context, "检测到"+appName+"内含有积分墙", Toast.LENGTH_LONG).show();
				notification = getNotification(R.drawable.ic_launcher,
						"检测到"+appName+"内含有积分墙", System.currentTimeMillis(), appName+"内含有积分墙",
						null);
				notifyManager.notify(0,notification);
			}else if(isHave == 2){
				Toast.makeText(context, "检测到"+appName+"内含有推送", Toast.LENGTH_LONG).show();
				notification = getNotification(R.drawable.ic_launcher,
						"检测到"+appName+"内含有推送", System.currentTimeMillis(), appName+"内含有推送",
						null);
				notifyManager.notify(0,notification);
			}
		}
	}
	
	/**
	 * Tapping opens the system app-details screen for the service's packageName field, which holds
	 * the package whose check has just finished. FLAG_AUTO_CANCEL removes the notification once it
	 * is tapped.
	 */
	public Notification getNotification(int notificationIcon, String tickerText, long when, String contentTitle,
			String contentText) {
		Notification notification = new Notification(notificationIcon, tickerText, when);
		Context context = getApplicationContext();
		Intent notificationIntent = new Intent();
		notificationIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", packageName, null);  
		notificationIntent.setData(uri);  
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);  
		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		return notification;
	}
	

}
