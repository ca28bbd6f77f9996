/*
 * Posts a status-bar notification for a pushed message. Tapping it opens the given uri with
 * ACTION_VIEW or, when the uri is null or empty, the app's launch activity. The icon is read from
 * the client_preferences store and falls back to the application icon.
 */
package com.briveto.net.fastdevelop.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 在状态栏显示推送消息，图标为FDJPush.JPushInit保存的NOTIFICATION_ICON，点击时打开uri（为空时打开应用）
 */
public class FDNotifier {
	private Context context;
	private NotificationManager notificationManager;

	public FDNotifier(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void notify(String notificationId, String apiKey, String title, String message, String uri) {
		int icon = context.getSharedPreferences("client_preferences", Context.MODE_PRIVATE)
				.getInt("NOTIFICATION_ICON", context.getApplicationInfo().icon);
		Intent intent;
		if (uri != null && uri.length() > 0) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		} else {
			intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		}
		// The intent is launched from outside an activity through the pending intent, which
		// requires FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses any matching existing PendingIntent and
		// updates it with this intent's extras instead of creating a second one.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(icon)
				.setContentTitle(title)
				.setContentText(message)
				.setTicker(message)
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL)
				.build();
		// The string id's hashCode is the Android notification id, so a second message with the
		// same notificationId replaces the first instead of adding a new entry.
		notificationManager.notify(notificationId.hashCode(), notification);
	}
}
