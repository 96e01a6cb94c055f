/*
 * Schedules daily repeating local reminders through AlarmManager and posts status-bar
 * notifications, sharing one lazily created instance. setContext must be called before
 * setReminder, since the static context supplies the alarm service and is finished on exit. Each
 * setReminder uses alarmIdIndex as the PendingIntent request code, so cancelAllLocalNotification
 * can cancel codes 0 to count−1 and reset the index; the count it records also decides, together
 * with SDKManager.isExit, when the last reminder triggers shutdown. The alarms target
 * PushBroadcastReceiver with the text in the content extra.
 */
package com.jaeger.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.qtfun.game.wdtx.yj.uc.R;
import cn.sharedream.game.PushBroadcastReceiver;

import com.jaeger.sanguo.google.SanGuoGame;

import java.util.Calendar;

public class PushManager {
	/**
	 * Set only by cancelAllLocalNotification; setReminder compares alarmIdIndex with it to detect
	 * the last expected reminder. While it is still 0, the first reminder already meets that test.
	 */
	public int NotificationCount = 0;

	private static PushManager instance;
	/**
	 * Next request code for a reminder alarm; advanced by setReminder and reset to 0 when alarms
	 * are cancelled.
	 */
	public int alarmIdIndex = 0;
	public int intervalTime;
	/**
	 * Fixed at 1, so each new notification replaces the previous one instead of stacking.
	 */
	public int notificationId = 1;
	public String notifyContent;
	private static SanGuoGame context;

	/**
	 * Creates the shared instance on first call; later calls return the same object.
	 */
	public static PushManager getInstance() {
		if (instance == null)
			instance = new PushManager();
		return instance;
	}

	public void setContext(SanGuoGame c) {
		context = c;
	}

	public void setNotifyContent(String content) {
		notifyContent = content;
	}

	public void setIntervalTime(int time) {
		intervalTime = time;
	}

	public String getNotifyContent() {
		return notifyContent;
	}

	public int getIntervalTime() {
		return intervalTime;
	}

	/**
	 * Schedules one alarm that first fires time seconds from now and then repeats daily.
	 */
	public void setReminder(String content, int time) {
		setNotifyContent(content);
		setIntervalTime(time);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, PushBroadcastReceiver.class);
		intent.putExtra("content", notifyContent);
		// Distinct request codes keep each reminder as its own PendingIntent; FLAG_UPDATE_CURRENT
		// means reusing a code after a reset overwrites the stored content extra and replaces that
		// alarm rather than adding one.
		PendingIntent sender = PendingIntent.getBroadcast(context,
				alarmIdIndex, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// intervalTime 秒后触发，之后每天重复
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// time is in seconds: 3600 fires in one hour, then repeats every day.
		calendar.add(Calendar.SECOND, intervalTime);
		Log.d("pushManager", "intervalTime = " + intervalTime + " calendar.getTimeInMillis() = " + calendar.getTimeInMillis());
		long startTime = calendar.getTimeInMillis();
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				startTime, AlarmManager.INTERVAL_DAY, sender);

		alarmIdIndex++;
		// Example: after cancelAllLocalNotification(ctx, 3) and three calls, alarmIdIndex becomes
		// 3, so if SDKManager.isExit is set the SDK exit runs and the activity finishes once the
		// last reminder is scheduled.
		if (alarmIdIndex>=NotificationCount&&SDKManager.isExit){
			SDKManager.onExit();
			context.finish();
		}


	}

	/**
	 * Posts an immediate notification whose tap opens SanGuoGame; null content posts nothing and
	 * stores a placeholder text instead.
	 */
	public void sendLocalNotification(Context context, String content) {
		Log.i("pushManager", "android发送本地通知的内容 = " + content);
		if (content != null){
			notifyContent = content;
			int icon = R.drawable.icon;
			CharSequence tickerText ="通知";
			long when = System.currentTimeMillis();
			Notification notification = new Notification(icon, tickerText, when);
			Intent notificationIntent = new Intent(context, SanGuoGame.class);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,  PendingIntent.FLAG_UPDATE_CURRENT);
			//设置通知的事件消息
			//下拉通知后显示的标题
			CharSequence contentTitle = context.getResources().getString(cn.uc.gamesdk.R.string.app_name);
			//下拉通知后显示的的内容
			CharSequence contentText = notifyContent;

			notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

			// Assignment replaces all flags, leaving only auto-cancel.
			notification.flags = Notification.FLAG_AUTO_CANCEL;//不用手动cancel
			//添加声音提示
			notification.defaults = Notification.DEFAULT_SOUND;


			// 用notify方法生成通知栏消息
			NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			notifyManager.notify(notificationId, notification);
		}else{
			notifyContent = "推送文本为NULL";
			Log.d("pushManager", "推送文本为空");
		}
	}

	//清除所有本地通知
	public void cancelAllLocalNotification(Context _context, int _notificationCount) {
		// Cancels alarms for request codes 0 to _notificationCount−1; the Intent matches those
		// from setReminder because extras are ignored when matching PendingIntents. Records the
		// count for setReminder's exit check and restarts numbering at 0.
		NotificationCount = _notificationCount;
		for (int i = 0; i < _notificationCount; i++) {
			Intent intent = new Intent(_context, PushBroadcastReceiver.class);
			PendingIntent pending = PendingIntent.getBroadcast(_context, i,
					intent, 0);
			AlarmManager alarm = (AlarmManager) _context
					.getSystemService(Context.ALARM_SERVICE);
			alarm.cancel(pending);
			Log.d("pushManager", "cancelAllLocalNotification！！！！！！！！！=== "+ i);
		}
		alarmIdIndex = 0;
	}

	/**
	 * Declared native, so its body is supplied by native code; nothing in this class calls it.
	 */
	public native void onDestroyAppCallback();
}
