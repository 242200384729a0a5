// Stand-in for the Urban Airship push SDK class com.urbanairship.push.CustomPushNotificationBuilder, written for this project.
package com.urbanairship.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * Builds a push notification in the app's own layout: the icon, the app name as subject and the
 * alert as message go into the views whose ids are set here.
 */
public class CustomPushNotificationBuilder {

	public int statusBarIconDrawableId;
	public int layout;
	public int layoutIconDrawableId;
	public int layoutIconId;
	public int layoutSubjectId;
	public int layoutMessageId;
	public int constantNotificationId;

	Notification buildNotification(Context context, String alert, PendingIntent contentIntent) {
		CharSequence subject = context.getApplicationInfo().loadLabel(context.getPackageManager());

		RemoteViews views = new RemoteViews(context.getPackageName(), layout);
		views.setImageViewResource(layoutIconId, layoutIconDrawableId);
		views.setTextViewText(layoutSubjectId, subject);
		views.setTextViewText(layoutMessageId, alert);

		return new Notification.Builder(context)
				.setSmallIcon(statusBarIconDrawableId)
				.setContent(views)
				.setContentTitle(subject)
				.setContentText(alert)
				.setTicker(alert)
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
	}
}
