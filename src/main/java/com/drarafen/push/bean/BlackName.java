/*
 * Immutable value of one appblackname row, filled only through the constructor and read back
 * through getters.
 */
package com.drarafen.push.bean;

/**
 * One app for the appblackname table. guanggao, jifenqiang and tuisong are null when the app has
 * no such mark.
 */
public class BlackName {
	private String appName;
	private String version;
	private String packagename;
	private String guanggao;
	private String jifenqiang;
	private String tuisong;

	/**
	 * All six are strings, so their order is the only guard: for example ("Ad App", "1.0",
	 * "com.example.ad", "广告", null, null) is a row marked for ads alone.
	 */
	public BlackName(String appName, String version, String packagename, String guanggao,
			String jifenqiang, String tuisong) {
		this.appName = appName;
		this.version = version;
		this.packagename = packagename;
		this.guanggao = guanggao;
		this.jifenqiang = jifenqiang;
		this.tuisong = tuisong;
	}

	public String getAppName() {
		return appName;
	}

	public String getVersion() {
		return version;
	}

	public String getPackagename() {
		return packagename;
	}

	public String getGuanggao() {
		return guanggao;
	}

	public String getJifenqiang() {
		return jifenqiang;
	}

	public String getTuisong() {
		return tuisong;
	}
}
