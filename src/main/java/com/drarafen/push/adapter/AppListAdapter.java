/*
 * Backs a list of installed apps in which a row shows an app only if any of three detection flags
 * is set, and a placeholder row otherwise. The flags live in the static isSelectedlist map, keyed
 * by list position, with one three-element Boolean array per app. The two-list constructor resets
 * every entry to false, and checkPush fills in the real values by calling
 * AppUtil.getPermissionsForPackage for each package while reporting progress to a Handler. getView
 * reads those flags to show or hide three indicator layouts, and it builds a warning text that it
 * stores on the AppInfo.
 */
package com.drarafen.push.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarafen.push.apputil.AppUtil;
import com.drarafen.push.bean.AppInfo;
import com.drarafen.push.main.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public class AppListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<AppInfo> appList;
	private ArrayList<String> bnameList;
	//没有的是false，有的是ture
	public static HashMap<Integer, Boolean[]> isSelectedlist=null;
	private LayoutInflater mLayoutInflater = null;
	private Drawable aDrawable;
	private String appname;
	private String content="";
	private Handler handler;
	private PackageManager packageManager;

	/**
	 * Loads its own list through AppUtil.getApps and sets neither bnameList, nor packageManager,
	 * nor the flag map.
	 */
	public AppListAdapter(Context context, String appPackage) {
		this.context = context;
		mLayoutInflater = LayoutInflater.from(context);
		appList = AppUtil.getApps(context, appPackage);
	}
	public AppListAdapter(Context context,ArrayList<String> bnameList,PackageManager packageManager, ArrayList<AppInfo> listApps) {
		this.context = context;
		mLayoutInflater = LayoutInflater.from(context);
		appList = listApps;
		this.bnameList =bnameList;
		this.packageManager =packageManager;
		setCheckBoxFalse();
	}

	/**
	 * Like the constructor above, but it does not reset isSelectedlist, so flags already filled in
	 * by another instance are kept and read by position.
	 */
	public AppListAdapter(Context context,ArrayList<String> bnameList,PackageManager packageManager, ArrayList<AppInfo> listApps,String flag) {
		this.context = context;
		mLayoutInflater = LayoutInflater.from(context);
		appList = listApps;
		this.bnameList =bnameList;
		this.packageManager =packageManager;
	}
	public void setCheckBoxFalse(){
		
		// Every key gets the same array instance; checkPush replaces whole entries with new arrays
		// rather than writing into this one.
		isSelectedlist=new HashMap<Integer, Boolean[]>();
		Boolean isHave[] ={false,false,false};
		
		for(int i=0;i<appList.size();i++)
		{
			isSelectedlist.put(i, isHave);
		}
	}
    public void setList(ArrayList<AppInfo> listSort) {
        appList = listSort;
        notifyDataSetChanged();
    }
    
    /**
     * Runs synchronously over every app, so it holds its calling thread for the whole scan.
     * Progress goes out as message 999 with an int extra "progress", message 101 signals the end,
     * and the return value is always 1.
     */
    public int checkPush(Handler handler) {
    	this.handler =handler;
		for (int x = 0; x < appList.size(); x++) {

			AppInfo appinfo = appList.get(x);
			Boolean isPush[]=AppUtil.getPermissionsForPackage(packageManager,
					appinfo.getPackageName(), bnameList,handler);
			isSelectedlist.put(x, isPush);
			// Progress is x divided by the list size as a percentage, and nothing is sent for x =
			// 0; with 4 apps the messages carry 25, 50 and 75, so completion is signalled only by
			// 101.
			if(x!=0)
			{
				float number =(float)x/appList.size(); 
				
		        Message message =handler.obtainMessage();
	        	message.what=999;
	        	message.getData().putInt("progress",(int)(number*100));
				handler.sendMessage(message);
				
			}
		}
		handler.sendEmptyMessage(101);
		return 1;
	}
	// 原装adapter混搭类的方法
	@Override
	public int getCount() {
		return appList.size();
	}

	@Override
	public Object getItem(int position) {
		return appList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A full row is built only when at least one flag is set; otherwise the no_item layout is
		// returned. Each call inflates a fresh view and ignores convertView, so a recycled view of
		// the other layout is never reused with the wrong structure.
		if(isSelectedlist.get(position)[0] || isSelectedlist.get(position)[1] ||isSelectedlist.get(position)[2] )
		{
			convertView = mLayoutInflater.inflate(R.layout.list_item, null);
			ViewHolder holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.list_app_name);
			holder.iv = (ImageView) convertView.findViewById(R.id.list_app_icon);
			holder.tv_version=(TextView) convertView.findViewById(R.id.list_app_version);
			holder.ibtn=(ImageButton) convertView.findViewById(R.id.item_uninstall);
			holder.l_guanggao=(LinearLayout)convertView.findViewById(R.id.guanggao_img);
			holder.l_tuisong=(LinearLayout)convertView.findViewById(R.id.tuisong_img);
			holder.l_jifenqiang=(LinearLayout)convertView.findViewById(R.id.jifenqiang_img);
			holder.setPackName("");
			convertView.setTag(holder);
			AppInfo appinfo = appList.get(position);
			aDrawable = appinfo.getAppIcon();
			holder.iv.setImageDrawable(aDrawable.getCurrent());
			
			 
			  appname=appinfo.getAppName();
			holder.tv_name.setText(appname);
			holder.setPackName(appinfo.getAppName());
			//用户应用才能卸载
			if (appinfo.isUser) {
				holder.tv_version.setText("V."+appinfo.getVersionName());
				holder.ibtn.setOnClickListener(new lvButtonListener(position));
				holder.ibtn.setVisibility(View.GONE);
			}else
			{
				holder.tv_version.setText("V."+appinfo.getVersionName());
				holder.ibtn.setVisibility(View.INVISIBLE);
			}
			
			// content is an instance field reset on each bind. It lists the flagged features in
			// the fixed order l_guanggao, l_jifenqiang, l_tuisong and is written back to the
			// AppInfo, so the stored text reflects the latest bind of that row.
			content="";
			  
			content+="我检测到"+appname+"应用里含有";
			if(isSelectedlist.get(position)[0])
			{
				holder.l_guanggao.setVisibility(View.VISIBLE);
				content+="<广告>";
			}
			else
				holder.l_guanggao.setVisibility(View.GONE);
			if(isSelectedlist.get(position)[1])
			{
				holder.l_jifenqiang.setVisibility(View.VISIBLE);
				content+="<积分墙>";
			}
			else
				holder.l_jifenqiang.setVisibility(View.GONE);
			if(isSelectedlist.get(position)[2]) 
			{
				holder.l_tuisong.setVisibility(View.VISIBLE);
				content+="<推送>";
			}
			else
				holder.l_tuisong.setVisibility(View.GONE);
			
			content+="可能会影响到大家的使用,请谨慎下载...";
			appinfo.setContent(content);
		}else
		{
			convertView = mLayoutInflater.inflate(R.layout.no_item, null);
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	public int getSectionForPosition(int position) {
		return 0;
	}

	public Object[] getSections() {
		return null;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	/***
	 * 返回字符的GBK区位码，单字节字符直接返回其字节值
	 */
	static int getGBCode(char chs) {
		// If GBK is unavailable, the exception is only printed and b stays null, so the length
		// check then throws NullPointerException. For a two-byte character, adding 256 undoes
		// Java's signed byte, so each part equals the unsigned byte minus 0xa0, and the result is
		// first part * 100 + second part.
		byte[] b = null;
		try {
			b = new StringBuffer().append(chs).toString().getBytes("gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return (b.length == 1) ? b[0] : (b[0] - 0xa0 + 256) * 100 + (b[1] - 0xa0 + 256);
	}

	/**
	 * 静态内部类，保存列表项中的控件
	 */
	static class ViewHolder {
		private TextView tv_name;
		private ImageView iv;
		private ImageButton ibtn;
		private LinearLayout l_guanggao;
		private LinearLayout l_tuisong;
		private LinearLayout l_jifenqiang;
		private TextView tv_version;
		private String packName;

		public void setPackName(String packName) {
			this.packName = packName;
		}

		public String getPackName() {
			return packName;
		}
	}

	/**
	 * Stores the position at bind time and looks up the package only when clicked, so it targets
	 * whatever app sits at that index then; an ACTION_DELETE intent with a package: URI asks the
	 * system to uninstall that package.
	 */
	class lvButtonListener implements android.view.View.OnClickListener {

		private int position;

		lvButtonListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			Intent aIntent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:"
					+ appList.get(position).getPackageName()));
			context.startActivity(aIntent);
		}
	}
}
