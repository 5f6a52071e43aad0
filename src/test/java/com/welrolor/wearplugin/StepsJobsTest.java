/*
 * Robolectric tests for step recording and in-game step counting. StepsService starts on launch or
 * after boot, saves step-counter totals, or steps from the accelerometer when there are no step
 * features, and answers range queries. Steps counts in-game steps from the step detector, or from
 * accelerometer peaks when there is no detector. Each test configures the sensors through
 * Device.setUp before launch, since the service reads them when it starts.
 */
package com.welrolor.wearplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ObjectOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StepsJobsTest
{
	private static int now()
	{
		// Seconds since the epoch, the unit the range queries use.
		return (int) (System.currentTimeMillis() / 1000);
	}

	@Test
	public void launchStartsTheServiceAndBindsSteps()
	{
		Application app = Device.setUp(true, true);
		Device.launch();

		assertEquals(StepsService.class.getName(), shadowOf(app).getAllStartedServices().get(0).getComponent().getClassName());
		Steps.LogToService("GAME", "level started");
		// LogToService goes through the bound service to Android's log under the tag given.
		assertEquals("level started", ShadowLog.getLogsForTag("GAME").get(0).msg);
	}

	@Test
	public void bootCompletedStartsTheService()
	{
		Application app = Device.setUp(true, true);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Device.idle();

		assertEquals(StepsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void stepCounterValuesAreSavedAndLoadedByTheNextService()
	{
		Device.setUp(true, true);
		Device.launch();
		// The range starts five seconds back so the totals recorded below fall inside it.
		int start = now() - 5;
		for (float total : new float[] { 5000, 5010, 5042 })
		{
			Device.sensorEvent(Sensor.TYPE_STEP_COUNTER, total);
		}
		Steps.GetStepsForRange(start, start + 100);
		// The three totals give 5042 - 5000 = 42 for the range, reported asynchronously as a Unity
		// message.
		assertEquals("AndroidSteps.OnReceivedStepQueryResult(" + start + ";" + (start + 100) + ";42.0)", Device.unityMessages().get(0));

		// A new service is created by the second launch; reading 42 again proves it loaded the
		// saved values rather than keeping them in memory.
		Device.service.destroy();
		Device.launch();
		assertEquals(42f, Steps.GetStepsForRangeSync(start, start + 100), 0f);
	}

	@Test
	public void withoutStepFeaturesTheServiceRecordsAccelerometerSteps()
	{
		Device.setUp(false, true);
		Device.launch();
		Device.walk(10, 6f);

		// Running totals 1..10 are stored; the range counts from the first one.
		assertEquals(9f, Steps.GetStepsForRangeSync(now() - 5, now() + 5), 0f);
	}

	@Test
	public void rangeIsHighestValueInsideLessFirstValueFromStart() throws Exception
	{
		Application app = Device.setUp(true, true);
		// The file is written before launch, holding timestamp,total pairs, so the service finds
		// it when it starts.
		ObjectOutputStream out = new ObjectOutputStream(app.openFileOutput("fleeman.txt", 0));
		out.writeObject("100,50.0;200,80.0;300,120.0;");
		out.close();
		Device.launch();

		// For 150 to 300 the saved totals inside are 80 and 120, and 120 - 80 = 40; for 100 to 250
		// they are 50 and 80, giving 30; nothing lies inside 400 to 500, so that range gives 0.
		assertEquals(40f, Steps.GetStepsForRangeSync(150, 300), 0f);
		assertEquals(30f, Steps.GetStepsForRangeSync(100, 250), 0f);
		assertEquals(0f, Steps.GetStepsForRangeSync(400, 500), 0f);
		final float[] reported = new float[1];
		// The stub is local, so asInterface returns it directly and the callback runs before the
		// call returns, which is why reported can be checked straight away.
		IStepsService.Stub.asInterface(Device.service.get().onBind(null)).ServiceGetRange(150, 300, new IStepsServiceCallbacks.Stub()
		{
			@Override
			public void StepsRangeCallback(float _steps)
			{
				reported[0] = _steps;
			}
		});
		assertEquals(40f, reported[0], 0f);
	}

	@Test
	public void deleteSaveDataEmptiesTheSavedSteps()
	{
		Device.setUp(true, true);
		Device.launch();
		Device.sensorEvent(Sensor.TYPE_STEP_COUNTER, 100);
		Device.sensorEvent(Sensor.TYPE_STEP_COUNTER, 130);
		Steps.DeleteSaveData();

		// After DeleteSaveData, a newly launched service finds nothing saved, so even a range from
		// 0 counts no steps.
		Device.launch();
		assertEquals(0f, Steps.GetStepsForRangeSync(0, now() + 5), 0f);
	}

	@Test
	public void inGameCountingFollowsTheStepDetector()
	{
		Device.setUp(true, true);
		Device.launch();
		Steps.NoStepsSensor = false;
		assertTrue(Steps.CheckForSensor());
		Steps.InitializeStepsApi(1200);
		for (int i = 0; i < 3; i++)
		{
			Device.sensorEvent(Sensor.TYPE_STEP_DETECTOR, 1f);
		}
		// The start value 1200 plus three detector events gives 1203.
		assertEquals(1203f, Steps.GetSteps(), 0f);
		Steps.DebugAddSteps(2.7f);
		// Adding 2.7 yields 1205, not 1205.7, so the fraction is not kept.
		assertEquals(1205f, Steps.GetSteps(), 0f);
		Steps.Reset();
		assertEquals(0f, Steps.GetSteps(), 0f);
	}

	@Test
	public void withoutStepSensorsThePeakDetectorCountsAWalk()
	{
		Device.setUp(false, true);
		Device.launch();
		Steps.NoStepsSensor = false;
		assertTrue(Steps.CheckForSensor());
		Steps.InitializeStepsApi(0);

		Device.walk(10, 1f);
		// A swing of 1 m/s^2 stays under the detector's threshold and counts nothing, while a
		// swing of 6 counts one step per eight-sample cycle, 10 in all.
		assertEquals(0f, Steps.GetSteps(), 0f);
		Device.walk(10, 6f);
		assertEquals(10f, Steps.GetSteps(), 0f);
	}

	@Test
	public void aStepCounterWithoutDetectorCountsInGameStepsByAcceleration()
	{
		Application app = Device.setUp(true, true);
		// The step detector feature is turned off after setUp while the step counter stays, so
		// in-game counting must fall back to the accelerometer.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR, false);
		Device.launch();
		Steps.NoStepsSensor = false;
		assertTrue(Steps.CheckForSensor());
		Steps.InitializeStepsApi(0);

		Device.walk(10, 1f);
		Device.walk(10, 6f);
		assertEquals(10f, Steps.GetSteps(), 0f);
	}

	@Test
	public void withoutAnySensorCheckForSensorFails()
	{
		Device.setUp(false, false);
		Device.launch();
		// With no step sensors and no accelerometer the check reports failure.
		assertFalse(Steps.CheckForSensor());
	}

	@Test
	public void deviceIdIsTheAndroidId()
	{
		Device.setUp(true, true);
		Device.launch();
		// The id is the ANDROID_ID that Device.setUp stores in secure settings.
		assertEquals("5e7a1d0c9b2f4e61", Steps.GetDeviceId());
	}
}
