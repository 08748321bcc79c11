/*
 * Shows AppInfo entries with name, version, icon and three indicator layouts, and reuses row views
 * through a ViewHolder stored as the view's tag. The caller supplies the list through addList.
 * Each bind shows or hides the indicators from the AppInfo getters and fetches the icon from the
 * PackageManager. The uninstall button is always hidden.
 */
package com.drarafen.push.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarafen.push.bean.AppInfo;
import com.drarafen.push.main.R;

import java.util.ArrayList;
import java.util.List;

public class BlackNameAdapter extends BaseAdapter {

	private Context context;
	private List<AppInfo> appList;
	private LayoutInflater mLayoutInflater = null;

	public BlackNameAdapter(Context context) {
		this.context = context;
		mLayoutInflater = LayoutInflater.from(context);
		appList = new ArrayList<AppInfo>();
	}
 
	// 原装adapter混搭类的方法
	@Override
	public int getCount() {
		return appList.size();
	}

	@Override
	public AppInfo getItem(int position) {
		return appList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Keeps the caller's list object without copying it, so changes the caller makes to it appear
	 * on the next refresh.
	 */
	public void addList(List<AppInfo> list) {
		appList = list;
		notifyDataSetChanged();
	}

	/**
	 * Clears in place, so the list object last passed to addList is emptied for its owner as well.
	 */
	public void clear() {
		appList.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Only a new row is inflated and wired to a ViewHolder; a recycled row brings back its
		// holder through getTag, so every field below must be set again on each bind.
		if (convertView == null) {
			// 获得convertView
			convertView = mLayoutInflater.inflate(R.layout.list_item, null);
			holder = new ViewHolder();

			holder.tv_name = (TextView) convertView.findViewById(R.id.list_app_name);
			holder.iv = (ImageView) convertView.findViewById(R.id.list_app_icon);
			holder.tv_version = (TextView) convertView.findViewById(R.id.list_app_version);
			holder.ibtn = (ImageButton) convertView.findViewById(R.id.item_uninstall);
			holder.l_guanggao = (LinearLayout) convertView.findViewById(R.id.guanggao_img);
			holder.l_tuisong = (LinearLayout) convertView.findViewById(R.id.tuisong_img);
			holder.l_jifenqiang = (LinearLayout) convertView.findViewById(R.id.jifenqiang_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AppInfo appinfo = appList.get(position);
		// 获取包管理器
		PackageManager pm = context.getPackageManager();
		// Only getApplicationIcon can throw here; if it does, the text and indicators already set
		// in the try are kept and only the icon falls back. Each indicator layout is hidden when
		// its getter returns null and shown for any other value.
		try {
			holder.tv_name.setText(appinfo.getAppName());
			holder.tv_version.setText("版本号:" + appinfo.getVersionName());
			// 查看是否含有广告插件
			if (appinfo.getGuanggao() == null)
				holder.l_guanggao.setVisibility(View.GONE);
			else
				holder.l_guanggao.setVisibility(View.VISIBLE);

			// 查看是否含有积分墙
			if (appinfo.getJifenqiang() == null)
				holder.l_jifenqiang.setVisibility(View.GONE);
			else
				holder.l_jifenqiang.setVisibility(View.VISIBLE);

			// 查看是否含有推送插件
			if (appinfo.getTuisong() == null)
				holder.l_tuisong.setVisibility(View.GONE);
			else
				holder.l_tuisong.setVisibility(View.VISIBLE);
			// 黑名单 不让卸载
			holder.ibtn.setVisibility(View.GONE);
			// The icon is fetched from PackageManager on every bind and stored back on the
			// AppInfo. A package that is no longer installed gets the default icon.
			Drawable dr = pm.getApplicationIcon(appinfo.getPackageName());
			appList.get(position).setAppIcon(dr);
			// setBackgroundDrawable sets the view's background, not its image content.
			holder.iv.setBackgroundDrawable(dr);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// The fallback icon is also stored on the AppInfo, so later reads of getAppIcon return
			// the default icon.
			appinfo.setAppIcon(pm.getDefaultActivityIcon());
			holder.iv.setBackgroundDrawable(appinfo.getAppIcon());
		}

		return convertView;
	}

	/**
	 * 静态内部类，用于优化使用ViewHolder来重用之前的view
	 */
	static class ViewHolder {

		private TextView tv_name;
		private ImageView iv;
		private ImageButton ibtn;
		private TextView tv_version;

		private LinearLayout l_guanggao;
		private LinearLayout l_tuisong;
		private LinearLayout l_jifenqiang;

	}

}
