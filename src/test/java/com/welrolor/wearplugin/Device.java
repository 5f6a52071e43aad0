package com.welrolor.wearplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

/**
 * The Android host's part under Robolectric, for the example and the tests: the device's sensors
 * and id, the step service that Main starts, and the binder that Steps' bind gets.
 */
public final class Device
{
	public static ServiceController<StepsService> service;

	/** A phone with an accelerometer and, when _stepFeatures, a step counter and detector. */
	public static Application setUp(boolean _stepFeatures, boolean _accelerometer)
	{
		Application app = RuntimeEnvironment.getApplication();
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, _stepFeatures);
		pm.setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR, _stepFeatures);
		pm.setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, _accelerometer);
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		for (int type : new int[] { Sensor.TYPE_STEP_COUNTER, Sensor.TYPE_STEP_DETECTOR, Sensor.TYPE_ACCELEROMETER })
		{
			boolean present = type == Sensor.TYPE_ACCELEROMETER ? _accelerometer : _stepFeatures;
			if (present)
			{
				shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
			}
		}
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e7a1d0c9b2f4e61");
		return app;
	}

	/** Launches Main as Android does: the service that it starts is created and Steps is bound to it. */
	public static Main launch()
	{
		Application app = RuntimeEnvironment.getApplication();
		Intent bindIntent = new Intent(app, StepsService.class);
		service = Robolectric.buildService(StepsService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bindIntent, bindIntent.getComponent(), service.get().onBind(bindIntent));
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Intent started = shadowOf(app).getNextStartedService();
		if (started != null)
		{
			service.withIntent(started).startCommand(0, 1);
		}
		idle();
		return main;
	}

	/** The store app, whose billing service Bill binds to. */
	public static void installStore(IBinder _store)
	{
		Intent bindIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bindIntent, new ComponentName("com.android.vending", "BillingService"), _store);
	}

	public static void sensorEvent(int _type, float... _values)
	{
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensors.getDefaultSensor(_type);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(_values).setTimestamp(System.nanoTime()).build());
	}

	/** Accelerometer samples of a walk: one swing of _swing m/s^2 around gravity a step, in 8 samples. */
	public static void walk(int _steps, float _swing)
	{
		for (int i = 0; i < _steps * 8; i++)
		{
			sensorEvent(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.8f + _swing * (float) Math.sin(Math.PI * i / 4));
		}
	}

	/** Every UnitySendMessage so far, as "gameObject.method(message)". */
	public static List<String> unityMessages()
	{
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
		{
			messages.add(item.msg);
		}
		return messages;
	}

	public static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}
}
