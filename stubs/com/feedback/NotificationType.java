// Stand-in for the Umeng feedback SDK's notification kinds (see UMFeedbackService).
package com.feedback;

public enum NotificationType {
	AlertDialog
}
