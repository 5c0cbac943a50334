/*
 * Checks the daily reminder set when the puzzle screen first opens: an RTC alarm repeating every
 * AlarmManager.INTERVAL_DAY, first due tomorrow at 20:30 local time. Firing it must post
 * notification 1 with the app's title, text and launcher icon, whose content intent opens
 * MainActivity.
 */
package com.beltenia.brainbreak;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	@Test
	public void firstPuzzleOpenSetsDailyReminderThatOpensTheApp() throws Exception {
		Activity screen = Launch.press(Launch.launch(), R.id.startbtn);

		AlarmManager alarms = (AlarmManager) screen.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.getType());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// Tomorrow comes from Calendar.add, so on 31 December both sides read day 1 of the next
		// year.
		assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
		assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));

		// Firing sends the alarm's pending intent; idling the main looper lets what it starts run
		// and post the notification.
		shadowOf(alarms).fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager notes = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification note = shadowOf(notes).getNotification(1);
		assertEquals("brain break", shadowOf(note).getContentTitle().toString());
		assertEquals("stretching your brain :)", shadowOf(note).getContentText().toString());
		assertEquals(R.drawable.ic_launcher, note.getSmallIcon().getResId());
		// The pending intent's saved intent names the activity it opens.
		Intent opens = shadowOf(note.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
	}
}
