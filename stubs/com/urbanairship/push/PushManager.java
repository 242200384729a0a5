// Stand-in for the Urban Airship push SDK class com.urbanairship.push.PushManager, written for this project.
package com.urbanairship.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * The push service, kept in memory. A notification is handed in with deliver(); when push is
 * enabled and it is for the registered alias, it is shown through the notification builder.
 * Opening it (its content intent) broadcasts ACTION_NOTIFICATION_OPENED with the push extras to
 * the intent receiver.
 */
public class PushManager {

	private static final String TAG = "PushManager";

	public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.NOTIFICATION_OPENED";

	private static final PushManager sShared = new PushManager();

	private Class<? extends BroadcastReceiver> mIntentReceiver;
	private String mAlias;
	private CustomPushNotificationBuilder mNotificationBuilder;
	private boolean mPushEnabled;

	public static void init() {
		Log.d(TAG, "push service started");
	}

	public static PushManager shared() {
		return sShared;
	}

	public static void enablePush() {
		sShared.mPushEnabled = true;
	}

	public static void disablePush() {
		sShared.mPushEnabled = false;
	}

	public void setIntentReceiver(Class<? extends BroadcastReceiver> intentReceiver) {
		mIntentReceiver = intentReceiver;
	}

	public void setAlias(String alias) {
		mAlias = alias;
	}

	public void setNotificationBuilder(CustomPushNotificationBuilder notificationBuilder) {
		mNotificationBuilder = notificationBuilder;
	}

	/**
	 * Hands in a push for the given alias. Returns true when it was shown, false when push is
	 * disabled or the alias is not the registered one.
	 */
	public static boolean deliver(Context context, String alias, String alert, Bundle extras) {
		if (!sShared.mPushEnabled || !alias.equals(sShared.mAlias)) {
			Log.d(TAG, "push for alias " + alias + " not shown");
			return false;
		}
		Intent opened = new Intent(ACTION_NOTIFICATION_OPENED);
		opened.setClass(context, sShared.mIntentReceiver);
		opened.putExtras(extras);
		PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, opened,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Notification notification = sShared.mNotificationBuilder.buildNotification(context, alert, contentIntent);
		NotificationManager notificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(sShared.mNotificationBuilder.constantNotificationId, notification);
		return true;
	}
}
