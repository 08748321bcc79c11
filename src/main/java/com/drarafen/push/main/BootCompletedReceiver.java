/*
 * On boot-completed, starts ListenInstallService if the first settings switch (key "1", default
 * on) is enabled, read through FourActivity.checkIsOpen; other broadcasts are ignored.
 */
package com.drarafen.push.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootCompletedReceiver extends BroadcastReceiver 
{
	private boolean isCheck;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if ( intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
		{
			isCheck = FourActivity.checkIsOpen(context, 0);
			if ( isCheck )
			{
				Log.d("owen", "-------- 开机启动service-------------");
				Intent serviceIntent = new Intent(context, ListenInstallService.class);
				context.startService(serviceIntent);
			}
		}
	}

}
