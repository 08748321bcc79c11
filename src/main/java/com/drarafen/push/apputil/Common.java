/*
 * Builds the app's fixed paths: a download address for push.xml, plus a data folder and database
 * file under external storage, all resolved once when the class loads.
 */
package com.drarafen.push.apputil;

import android.os.Environment;

public class Common {
	public static final String PushXml = "push.xml";
	public static final String URL = "http://203.0.113.10/leapp/" + PushXml;
	
	public static final String 
			DATAPATH = Environment.getExternalStorageDirectory().getPath() + "/PushManager/";
	
	public static final String SDPATH = Environment.getExternalStorageDirectory()
			 .getPath();
	
	public static final String DBPATH = DATAPATH + "bname.db";
}
