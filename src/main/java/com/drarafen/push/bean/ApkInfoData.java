/*
 * Holds the icon, app name, package name and version string read from one apk file; each field is
 * set on its own through a setter.
 */
package com.drarafen.push.bean;

import android.graphics.drawable.Drawable;

/**
 * What AppUtil.getApkInfo reads out of an apk file.
 */
public class ApkInfoData {
	private Drawable icon;
	private String appname;
	private String pkgName;
	private String version;

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
