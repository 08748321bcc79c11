// Stand-in for the Umeng analytics SDK, which no registry serves and whose service can't be had.
// Each call only logs itself, so a run can see that it was made.
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	/**
	 * Sends nothing, unlike the SDK, which records a session start here.
	 */
	public static void onResume(Context context) {
		Log.i("MobclickAgent", "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i("MobclickAgent", "onPause " + context.getClass().getSimpleName());
	}

	public static void update(Context context) {
		Log.i("MobclickAgent", "update " + context.getClass().getSimpleName());
	}
}
