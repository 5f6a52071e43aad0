package com.welrolor.wearplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.hardware.Sensor;

import com.android.vending.billing.BillingStore;
import com.google.android.gms.fitness.Fitness;
import com.welrolor.ads.AdMob;
import com.welrolor.billing.Bill;
import com.welrolor.gamesapi.GamesApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: Android launches Main on a phone with step sensors, and the game's scripts make their
 * plug-in calls. Logcat, with every UnitySendMessage (tag Unity), goes to standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class Example
{
	@Test
	public void run() throws Exception
	{
		ShadowLog.stream = System.out;
		Application app = Device.setUp(true, true);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		Main main = Device.launch();
		int now = (int) (System.currentTimeMillis() / 1000);

		// Steps: the service records the step counter; the game counts the step detector.
		Steps.LogToService("GAME", "example started");
		Steps.CheckForSensor();
		Steps.InitializeStepsApi(100);
		for (float total : new float[] { 3000, 3012, 3030 })
		{
			Device.sensorEvent(Sensor.TYPE_STEP_COUNTER, total);
			Device.sensorEvent(Sensor.TYPE_STEP_DETECTOR, 1f);
		}
		Steps.DebugAddSteps(5);
		System.out.println("GetSteps: " + Steps.GetSteps() + ", GetDeviceId: " + Steps.GetDeviceId());
		Steps.GetStepsForRange(now - 60, now + 60);
		Steps.DeleteSaveData();
		System.out.println("after DeleteSaveData: " + Steps.GetStepsForRangeSync(now - 60, now + 60));
		Steps.Reset();
		Steps.LogToService("GAME", "steps done");

		// Notifications, and the timed one fired as the alarm manager fires it.
		Notifications.SendNotificationToWear("Run", "Zombies near", 42);
		Notifications.SetTimedNotification("Attack", "They come", now + 60, "Sounds/Zombie01.mp3", 7);
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		Device.idle();
		Notifications.SetTimedNotification("Later", "No sound", now + 120, "", 8);
		Notifications.ClearNotification(8);
		for (Notification notification : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications())
		{
			System.out.println("notification: " + notification.extras.getString(Notification.EXTRA_TITLE) + ", sound " + notification.sound);
		}
		System.out.println("alarms left: " + alarms.getScheduledAlarms().size());
		new TimeAlarm().PlayZombieFromService(app, "Sounds/Zombie01.mp3");

		// Google Fit, signed in through Main's activity result, then Play Games on the same account.
		Fit.Auth();
		Device.idle();
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		GamesApi.Init();
		Device.idle();
		Fitness.HistoryApi.addSteps(now * 1000L - 30000, 120);
		Fitness.HistoryApi.addSteps(now * 1000L - 20000, 80);
		Fit.GetData(now - 3600, now);
		GamesApi.UnlockAchievement("first_escape");
		GamesApi.SubmitLeaderboardScore(1500, "distance");
		GamesApi.ShowLeaderboard("distance");

		// Ads and billing.
		AdMob.AddBanner();
		AdMob.ShowInterstitial();
		Device.idle();
		AdMob.HideBanner();
		Device.installStore(new BillingStore(app));
		Bill.ConnectBilling();
		Device.idle();
		Bill.GetPurchasableItems();
		Bill.Buy("ammo_grenades_10");
		Bill.GetPurchasedItems();

		// Gives the last log posts time to reach the log server.
		Thread.sleep(2000);
	}
}
