/*
 * Robolectric tests for Notifications and TimeAlarm: an immediate notification, a timed one
 * scheduled with the alarm manager and fired by hand, cancelling a timed one, and playing a zombie
 * sound. Each test sets up the device and launches Main first; the checks read the shadow
 * notification and alarm managers.
 */
package com.welrolor.wearplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest
{
	@Test
	public void sendNotificationToWearPostsItNow()
	{
		Application app = Device.setUp(true, true);
		Device.launch();
		Notifications.SendNotificationToWear("Run", "Zombies near", 42);

		// The id passed to SendNotificationToWear is the notification's id, 42.
		Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(42);
		assertEquals("Run", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Zombies near", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.fleemanicon, notification.getSmallIcon().getResId());
		// Posting for Wear adds a WearableExtender with a background image.
		assertNotNull(new NotificationCompat.WearableExtender(notification).getBackground());
	}

	@Test
	public void timedNotificationFiresWithItsSoundAndOpensMain()
	{
		Application app = Device.setUp(true, true);
		Device.launch();
		// The time is in seconds since the epoch, 60 seconds ahead.
		long at = System.currentTimeMillis() / 1000 + 60;
		Notifications.SetTimedNotification("Attack", "They come", (int) at, "Sounds/Zombie01.mp3", 7);

		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// The alarm is set in milliseconds, so the expected trigger is at times 1000, allowed to
		// differ by up to one second.
		assertEquals(at * 1000, alarm.triggerAtTime, 1000);
		alarms.fireAlarm(alarm);
		Device.idle();

		// The fired notification is expected under id 1, not the 7 passed when it was scheduled.
		Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
		assertEquals("Attack", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("They come", notification.extras.getString(Notification.EXTRA_TEXT));
		// The path Sounds/Zombie01.mp3 is expected to map to the raw resource zombie01 in the
		// app's package.
		assertEquals(Uri.parse("android.resource://com.welrolor.fit2flee/" + R.raw.zombie01), notification.sound);
		// Tapping the notification opens Main.
		assertEquals(Main.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void timedNotificationWithoutSoundIsSilentAndClearingCancelsTheAlarm()
	{
		Application app = Device.setUp(true, true);
		Device.launch();
		int at = (int) (System.currentTimeMillis() / 1000 + 60);
		Notifications.SetTimedNotification("Quiet", "No sound", at, "", 3);
		Notifications.SetTimedNotification("Attack", "They come", at, "Sounds/Zombie01.mp3", 7);
		// Clearing id 7 must cancel its pending alarm, so only the quiet one with id 3 is left to
		// fire.
		Notifications.ClearNotification(7);

		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		assertEquals(1, alarms.getScheduledAlarms().size());
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		Device.idle();
		Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
		assertEquals("Quiet", notification.extras.getString(Notification.EXTRA_TITLE));
		// An empty sound path gives a notification with no sound.
		assertNull(notification.sound);
	}

	@Test
	public void playZombieStartsThePlayerOnTheRawSound()
	{
		Application app = Device.setUp(true, true);
		// The device's media framework knows every data source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Collects every MediaPlayer created, so the test can count how many the two calls made.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

		new TimeAlarm().PlayZombieFromService(app, "Sounds/Zombie01.mp3");
		new TimeAlarm().PlayZombieFromService(app, "Sounds/Unknown.mp3");

		// The unknown path creates no player, so only the zombie01 call gives one.
		assertEquals(1, players.size());
		assertEquals(R.raw.zombie01, players.get(0).getSourceResId());
		assertTrue(players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
		// The 100 ms sound ends, and its player is released.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(players.get(0).getState() == ShadowMediaPlayer.State.END);
	}
}
