/*
 * Checks the apps on the device against a list of names and shows the result in a list. A tap on
 * the start area runs MyTask off the main thread. With a network, the task downloads an XML list
 * from the URL in shared preferences and stores its entries in the database's library table; it
 * then reads the list back along with the app list. The task reports to handler: message 1 builds
 * the adapter and starts CheckPushTask, which hands the same handler to the adapter's checkPush.
 * Messages 999 and 101 move the seek bar and finally attach the list. onCreateContextMenu stores
 * the pressed row in appinfo, and the detail and uninstall actions read it.
 */
package com.drarafen.push.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drarafen.push.adapter.AppListAdapter;
import com.drarafen.push.apputil.AppUtil;
import com.drarafen.push.apputil.BSListParseXml;
import com.drarafen.push.apputil.Common;
import com.drarafen.push.apputil.DownXml;
import com.drarafen.push.apputil.FileUtil;
import com.drarafen.push.apputil.NetUtil;
import com.drarafen.push.bean.AppInfo;
import com.drarafen.push.header.HeaderLayout;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

public class OneActivity extends Activity {
	
	private HeaderLayout headerlayout;
	private ListView mListView = null;
	private AppListAdapter mAppListAdapter = null;
	private ArrayList<AppInfo> appList;
	private RelativeLayout one_layout;
	private LinearLayout start_Test,center_layout;
	private LinearLayout bottom_title;
	private TextView center_Title, test_staut,progressText;
	private PackageManager packageManager;
	private ArrayList<String> bnameList;
	private PopupWindow mPopupWindow;
	private static final String SCHEME = "package";
	/**
	 * These are set from FourActivity.checkIsOpen with indices 2, 3 and 4 on every resume, and are
	 * static so other classes can read them without a reference to this activity.
	 */
	public static boolean isGG,isJFQ,isTS;
	private final int CMENU_INFO = Menu.FIRST;
	private final int CMENU_UNINSTALL = Menu.FIRST + 1;
	/**
	 * This is written by onCreateContextMenu and read by onContextItemSelected, so it always holds
	 * the row pressed most recently.
	 */
	private AppInfo appinfo;
	private SeekBar seekBar;
	@Override
	protected void onResume() {
		// The flags are read again on each resume, so they follow the latest stored state rather
		// than the state at creation.
		isGG=FourActivity.checkIsOpen(this, 2);
		isJFQ=FourActivity.checkIsOpen(this, 3);
		isTS=FourActivity.checkIsOpen(this, 4);
		// The seek bar shows while a check runs; the button stays off until it ends.
		if (seekBar.getVisibility() != View.VISIBLE) {
			test_staut.setText("开 始 检 测");
			start_Test.setClickable(true);
			start_Test.setFocusable(true);
		}
		// This is paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.one);
		createView();
		setViewProperty();
	}

	@SuppressWarnings("deprecation")
	private void createView() {
		one_layout = (RelativeLayout) findViewById(R.id.one_layout);
		headerlayout = (HeaderLayout) findViewById(R.id.one_headerlayout);
		start_Test = (LinearLayout) findViewById(R.id.start_test);
		progressText=(TextView) findViewById(R.id.progress_tx);
		center_Title = (TextView) findViewById(R.id.title_center);
		bottom_title = (LinearLayout) findViewById(R.id.bottom_title);
		test_staut = (TextView) findViewById(R.id.test_staut);
		mListView = (ListView) findViewById(R.id.one_listview);
		center_layout=(LinearLayout) findViewById(R.id.center_layout);
		packageManager = getPackageManager();
		seekBar=(SeekBar) findViewById(R.id.seekbar);
		// Registering once here is enough; the menu items are rebuilt for each long press in
		// onCreateContextMenu.
		registerForContextMenu(mListView);
	}

	@SuppressWarnings("deprecation")
	private void setViewProperty() {
		test_staut.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		test_staut.getPaint().setFakeBoldText(true);
		// The cast needs the layout's text to be spannable; the span colours only characters 0 and
		// 1.
		Spannable span = (Spannable) test_staut.getText();
		span.setSpan(new BackgroundColorSpan(Color.WHITE), 0, 2,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		center_Title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		center_Title.getPaint().setFakeBoldText(true);
		Spannable spanspan = (Spannable) center_Title.getText();
		spanspan.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 2,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		headerlayout.getHeader_title_layout().setVisibility(View.GONE);
		headerlayout.getHeader_under_layout().setVisibility(View.GONE);
		// Both checks run once at creation, and the listener captures haveNet, so a later tap uses
		// the network state from creation time.
		final boolean haveNet = NetUtil.isNetAvailable(this);
		final File dbFile = new File(Common.DBPATH);
		// With no network and no stored database, only the alert is shown and start_Test never
		// gets a listener, so no check can start.
		if (!haveNet&&!dbFile.exists() ) {
			this.alert("首次运行需开启网络，打开？");
		} else {
			MobclickAgent.update(this);
			start_Test.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					center_Title.setVisibility(View.GONE);
					seekBar.setVisibility(View.VISIBLE);
					test_staut.setText("检 测 中");
					// Success (message 101) hides the seek bar but does not re-enable the button;
					// the next onResume re-enables it because the seek bar is no longer visible.
					start_Test.setClickable(false);
					start_Test.setFocusable(false);
					new MyTask(haveNet).execute();
					seekBar.setProgress(1);
					progressText.setVisibility(View.VISIBLE);
					progressText.setText("1 %");
				}
			});
		}
	}

	public class MyTask extends AsyncTask<Integer, Integer, Integer> {
		private ProgressDialog progress;
		private boolean isNet;

		public MyTask(final ProgressDialog progress, boolean b) {
			this.progress = progress;
			this.isNet = b;
		}

		public MyTask(boolean b) {
			this.isNet = b;
		}

		@Override
		public void onPreExecute() {
		}

		@Override
		public Integer doInBackground(Integer... params) {
			Database db = null;
			// bnameList and appList are fields written here on the worker thread and read by
			// handler on the main thread after onPostExecute.
			bnameList = new ArrayList<String>();
			if (isNet) {
				db = new Database(Common.DBPATH);
				String file = Common.DATAPATH + Common.PushXml;
				// The URL comes from the "url" preference, with Common.URL as the fallback; the
				// response is saved to a temporary file, which the SAX parser then reads.
				FileUtil.writefile(file, (new DownXml())
						.getDataXml(getSharedPreferences("com.drarafen.push.main",
								Context.MODE_WORLD_READABLE).getString("url", Common.URL)));
				BSListParseXml parseXml = new BSListParseXml(OneActivity.this);
				bnameList = (ArrayList<String>) parseXml
						.SaxParseFileXML(file);
				// Only a list that parses replaces the stored one. The blacklist in the same
				// database stays.
				if (bnameList != null) {
					// A parsed list that is empty but not null still clears the library table.
					db.delete(Database.TABLE_LIBRARY, null, null);
					for (int x = 0; x < bnameList.size(); x++) {
						db.addToLibrary(bnameList.get(x));
					}
				}
				// The temporary file is removed whether or not parsing succeeded.
				File f = new File(file);
				if (f.exists())
					f.delete();
			}
			// Offline, the existing database file is used as it stands.
			if (db == null)
				db = new Database(Common.DBPATH);
			bnameList = db.selectAll();
			appList = AppUtil.getInstallApp(OneActivity.this);
			// For example, if selectAll returns three names the result is 1; an empty or null list
			// gives 0, which leads to the failure toast.
			return (bnameList != null && bnameList.size() != 0) ? 1 : 0;
		}

		@Override
		public void onPostExecute(Integer result) {
			// onPostExecute runs on the main thread; the result is passed on through handler, so
			// all UI changes stay in handleMessage.
			if (result == 1) {
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(0);
			}
		}
	}

	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case CMENU_INFO:
			//检查应用
			showInstalledAppDetails(this, appinfo.getPackageName());
			break;
		case CMENU_UNINSTALL:
			//卸载应用
			Intent aIntent = new Intent(Intent.ACTION_DELETE,
					Uri.parse(SCHEME + ":" + appinfo.packageName));
			startActivityForResult(aIntent, 0);
			break;
		}
		return true;
	}

	/** 创建弹出菜单 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The menu position indexes the adapter directly.
		appinfo = (AppInfo) mAppListAdapter.getItem(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
		menu.add(0, CMENU_INFO, 1, "详细");
		menu.add(0, CMENU_UNINSTALL, 2, "卸载");
	}

	@SuppressWarnings("deprecation")
	public static void showInstalledAppDetails(Context context,
			String packageName) {
		Intent intent = new Intent();
		final int apiLevel = Build.VERSION.SDK_INT;
		// For example, API 9 or above uses the public settings action; API 8 uses the "pkg" extra
		// key; API 7 and below use the longer key.
		if (apiLevel >= 9) { // 2.3（ApiLevel 9）以上，使用SDK提供的接口
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts(SCHEME, packageName, null);
			intent.setData(uri);
		} else { // 2.3以下，使用非公开的接口（查看InstalledAppDetails）
			// 2.2和2.1中，InstalledAppDetails使用的APP_PKG_NAME不同。
			final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";
			final String APP_PKG_NAME_22 = "pkg";
			final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";
			final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";
			String appPkgName = (apiLevel == 8 ? APP_PKG_NAME_22
					: APP_PKG_NAME_21);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName(APP_DETAILS_PACKAGE_NAME,
					APP_DETAILS_CLASS_NAME);
			intent.putExtra(appPkgName, packageName);
		}
		context.startActivity(intent);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听退出键
			alert("是 否 退 出？"); // 弹出是否推出程序的对话框
			// Returning true consumes Back, so the activity closes only through the dialog; other
			// keys are not consumed here.
			return true;
		}
		return false;
	}

	public void alert(String message) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// Since the dialog is not cancelable, Back cannot dismiss it, and the key listener also
		// swallows the search key.
		alertDialog.setCancelable(false);
		alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface arg0, int Keycode, KeyEvent event) {
				if (Keycode == KeyEvent.KEYCODE_SEARCH)// 监听按键
					return true;
				return false;
			}
		});
		// The custom layout is set on the dialog window only after show(), and its buttons are
		// looked up from that window afterwards.
		alertDialog.show();
		final Window win = alertDialog.getWindow();
		win.setContentView(R.layout.myalert);
		final Button exit = (Button) win.findViewById(R.id.alert_quite);
		final Button cancel = (Button) win.findViewById(R.id.alert_cancel);
		final TextView content = (TextView) win.findViewById(R.id.isExit);
		content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		content.getPaint().setFakeBoldText(true);
		content.setText(message);
		// The branch is chosen by exact string match, so the first-run text here must stay
		// identical to the text passed in setViewProperty.
		if (message.equals("首次运行需开启网络，打开？")) {
			exit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(
							android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					startActivity(intent);
					alertDialog.dismiss();
					finish();
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// On first run both buttons close the activity, because without a network
					// there is no data to check.
					alertDialog.dismiss();
					finish();
				}
			});
		} else {
			exit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					alertDialog.dismiss();
					finish();
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// For any other message, cancel only closes the dialog and the activity stays
					// open.
					alertDialog.cancel();
				}
			});
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Codes 0 and 1 come from MyTask; 999 (with a "progress" int in its data bundle) and 101 are
	 * handled for the checkPush run that receives this handler.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(OneActivity.this,
						 "网络不给力，获取数据失败", Toast.LENGTH_SHORT).show();
				seekBar.setVisibility(View.GONE);
				center_Title.setVisibility(View.VISIBLE);
				progressText.setVisibility(View.GONE);
				test_staut.setText("开 始 检 测");
				start_Test.setClickable(true);
				start_Test.setFocusable(true);
				break;
			case 1:
				// The same lists are shared with TwoActivity through its static fields.
				TwoActivity.bnameList = bnameList;
				TwoActivity.appList = appList;
				// The adapter is built here but attached to mListView only on message 101, after
				// the check has finished.
				mAppListAdapter = new AppListAdapter(OneActivity.this, bnameList,	packageManager, appList);
				new CheckPushTask().execute();
				break;
			case 999:
				final int progress=msg.getData().getInt("progress");
				seekBar.setProgress(progress);
				// The bundle value is used both as the seek bar position and as the percentage
				// text.
				progressText.setText(progress+" %");
				break;
			case 101:
				mListView.setAdapter(mAppListAdapter);
				mAppListAdapter.notifyDataSetChanged();
				seekBar.setVisibility(View.GONE);
				seekBar.setProgress(0);
				center_Title.setVisibility(View.VISIBLE);
				progressText.setVisibility(View.GONE);
				// MainActivity.setCurrent is called only after a successful check, never after a
				// failure.
				MainActivity.setCurrent(OneActivity.this);
				break;
			}
		}
	};

	public class CheckPushTask extends AsyncTask<Integer, Integer, Integer> {
		@Override
		public void onPreExecute() {
		}

		@Override
		public Integer doInBackground(Integer... params) {
			// This runs off the main thread; progress and completion come back only as messages to
			// handler.
			mAppListAdapter.checkPush(handler);
			return 1;
		}

		@Override
		public void onPostExecute(Integer result) {
		}
	}
}
