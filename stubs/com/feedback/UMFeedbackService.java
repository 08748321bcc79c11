// Stand-in for the Umeng feedback SDK, which no registry serves and whose service can't be had.
// Each call only logs itself, so a run can see that it was made.
package com.feedback;

import android.content.Context;
import android.util.Log;

public class UMFeedbackService {

	public static void enableNewReplyNotification(Context context, NotificationType type) {
		Log.i("UMFeedbackService", "enableNewReplyNotification " + type);
	}

	public static void openUmengFeedbackSDK(Context context) {
		// Starts no activity, unlike the SDK, which opens its feedback screen.
		Log.i("UMFeedbackService", "openUmengFeedbackSDK " + context.getClass().getSimpleName());
	}
}
