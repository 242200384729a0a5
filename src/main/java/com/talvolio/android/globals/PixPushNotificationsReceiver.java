package com.talvolio.android.globals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvolio.android.ui.MainControllerActivity;
import com.talvolio.android.util.Utils;
import com.urbanairship.push.PushManager;

/**
 * Receives the push service's "notification opened" broadcast and starts MainControllerActivity
 * with the push extras (com.talvolio.push.type, .username, .compId), which opens the screen the
 * notification is about.
 */
public class PixPushNotificationsReceiver extends BroadcastReceiver {

	private static final String TAG = "PixPushNotificationsReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Utils.pixLog(TAG, "received " + intent.getAction());
		if (PushManager.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent launch = new Intent(context, MainControllerActivity.class);
			launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			launch.putExtras(intent);
			context.startActivity(launch);
		}
	}
}
