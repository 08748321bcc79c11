/*
 * Mutable record of one app: TwoActivity reads its name, version, package and icon to fill the
 * intent for InfoActivity, and the three mark strings carry the same ad, integral-wall and push
 * flags as that intent's extras, as text or null.
 */
package com.drarafen.push.bean;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

/**
 * One installed app, or one row of the appblackname table. guanggao, jifenqiang and tuisong are
 * null when the app has no ad, integral-wall or push mark.
 */
public class AppInfo {
	private String appName;
	/**
	 * Public as well as behind getPackageName and setPackageName, so a direct write and the setter
	 * change the same value.
	 */
	public String packageName;
	private String versionName;
	private int versionCode;
	private Drawable appIcon;
	private ApplicationInfo aInfo;
	/**
	 * Public too; setUser is the only shown method that writes it.
	 */
	public boolean isUser;
	private String guanggao;
	private String jifenqiang;
	private String tuisong;
	private String content;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}

	public void setaInfo(ApplicationInfo aInfo) {
		this.aInfo = aInfo;
	}

	public void setUser(boolean isUser) {
		this.isUser = isUser;
	}

	public String getGuanggao() {
		return guanggao;
	}

	public void setGuanggao(String guanggao) {
		this.guanggao = guanggao;
	}

	public String getJifenqiang() {
		return jifenqiang;
	}

	public void setJifenqiang(String jifenqiang) {
		this.jifenqiang = jifenqiang;
	}

	public String getTuisong() {
		return tuisong;
	}

	public void setTuisong(String tuisong) {
		this.tuisong = tuisong;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
