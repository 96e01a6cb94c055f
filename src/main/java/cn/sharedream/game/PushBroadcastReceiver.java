/*
 * Turns each delivered broadcast into a local notification by passing the intent's "content" extra
 * to PushManager.
 */
package cn.sharedream.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaeger.util.PushManager;

/**
 * Receives the alarms that PushManager.setReminder schedules and shows their "content" as a
 * notification.
 */
public class PushBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// If the intent has no "content" extra, getStringExtra gives null, and that null is passed
		// on unchanged.
		PushManager.getInstance().sendLocalNotification(context, intent.getStringExtra("content"));
	}
}
