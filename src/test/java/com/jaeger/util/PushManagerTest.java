/*
 * Schedules reminders through Util and checks them in the shadow AlarmManager. Each reminder is a
 * repeating alarm set relative to now with a daily interval; firing one posts a notification
 * through PushBroadcastReceiver, and cancelling clears them all. A second case shows that once an
 * exit has been confirmed, scheduling the reminders ends with the activity finishing.
 */
package com.jaeger.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.jaeger.sanguo.google.SanGuoGame;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {
	private SanGuoGame game;
	private ShadowAlarmManager alarms;

	@Before
	public void startGame() {
		game = Robolectric.buildActivity(SanGuoGame.class).setup().get();
		alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
		// isExit is static and other tests set it, so each test starts from false.
		SDKManager.isExit = false;
	}

	@Test
	public void remindersAreScheduledDailyFireAsNotificationsAndAreCancelled() throws Exception {
		// Clears alarms left from any earlier run before counting.
		Util.getInstance().cancelAllLocalNotification(2);
		// Read before scheduling, so the trigger times can be checked within a one-second
		// tolerance.
		long now = ShadowSystem.currentTimeMillis();
		Util.getInstance().sendLocalNotification("first", 60);
		Util.getInstance().sendLocalNotification("second", 3600);
		shadowOf(Looper.getMainLooper()).idle();

		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(2, scheduled.size());
		ShadowAlarmManager.ScheduledAlarm first = scheduled.get(0), second = scheduled.get(1);
		// Puts the two alarms in trigger-time order so the assertions do not depend on list order.
		if (first.getTriggerAtMs() > second.getTriggerAtMs()) {
			first = scheduled.get(1);
			second = scheduled.get(0);
		}
		// Delays are given in seconds: 60 becomes now + 60000 ms, and 3600 becomes now + 3600000
		// ms.
		assertEquals(now + 60000, first.getTriggerAtMs(), 1000);
		assertEquals(now + 3600000, second.getTriggerAtMs(), 1000);
		// Both alarms repeat every 24 hours, which is 86400000 ms.
		assertEquals(24 * 3600 * 1000L, first.getIntervalMs());
		assertEquals(24 * 3600 * 1000L, second.getIntervalMs());

		// Sending the stored PendingIntent delivers the broadcast that PushBroadcastReceiver turns
		// into a notification.
		second.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("SanGuo", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The title is fixed, and the text is the reminder's content.
		assertEquals("second", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		Util.getInstance().cancelAllLocalNotification(2);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void afterAConfirmedExitTheLastReminderEndsTheGame() {
		Util.getInstance().cancelAllLocalNotification(2);
		// With isExit already set, the first reminder leaves the game running and the second
		// finishes it.
		SDKManager.isExit = true;
		Util.getInstance().sendLocalNotification("first", 60);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(game.isFinishing());
		Util.getInstance().sendLocalNotification("second", 120);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
	}
}
