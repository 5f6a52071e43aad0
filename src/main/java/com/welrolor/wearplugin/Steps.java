/*
 * Counts steps inside the Unity activity and relays queries and log lines to StepsService through
 * a bound connection. All state is static, so Unity calls these methods without an instance.
 * InitService binds the service, CheckForSensor sets NoStepsSensor, and InitializeStepsApi then
 * seeds CountedSteps and registers either the step-detector listener or the accelerometer
 * listener, each of which can raise CountedSteps. Range queries, save-data deletion and
 * LogToService go through mStepsService, which is set only once onServiceConnected has run; until
 * then LogToService writes only a local logcat line. The acceleration peak tracker here keeps its
 * own static state, apart from the service's.
 */
package com.welrolor.wearplugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class Steps extends UnityPlayerActivity
{
	private static final String TAG = "STEPS";
	
	/**
	 * Set in onServiceConnected and cleared on disconnect; the methods that call it directly rely
	 * on their catch blocks while it is null.
	 */
	private static IStepsService mStepsService = null;
	
	public static int CountedSteps = 0;
	/**
	 * Guards LogToService; true only between onServiceConnected and onServiceDisconnected.
	 */
	private static boolean mBound = false;
	
	public static boolean NoStepsSensor = false;
	
	public static void InitService()
	{
		Intent intent = new Intent(UnityPlayer.currentActivity, StepsService.class);
		// BIND_AUTO_CREATE creates the service if needed, but the connection arrives later through
		// mConnection, so calls made right after this still see mBound false.
		UnityPlayer.currentActivity.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}
	
	public static void InitializeStepsApi(int _alreadyWalked)
	{
		// The counter resumes from _alreadyWalked, and both listeners add to this value.
		CountedSteps = _alreadyWalked;
		
		RegisterListeners();
	}
	
	/**
	 * Call this before InitializeStepsApi, because RegisterListeners picks its sensor from
	 * NoStepsSensor, which is set here. Without a step detector counting falls back to
	 * acceleration; the result is false only when there is no step sensor and no accelerometer.
	 */
	public static boolean CheckForSensor()
	{
		PackageManager pm = UnityPlayer.currentActivity.getApplicationContext().getPackageManager();
		
		LogToService(TAG, "check for sensors");
		
		boolean hasStepSensor = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR);
		boolean hasStepCounter = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
		boolean hasAcc = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
		
		// In-game counting uses the step detector only. Nothing in this class clears the flag once set.
		if(!hasStepSensor) NoStepsSensor = true;
		
		if(!hasStepCounter && !hasStepSensor)
		{
			if(!hasAcc)
			{
				LogToService(TAG, "ATTENTION! NO STEPS SENSOR!");
				return false;
			}
		}
		
		return true;
	}
	
	private static void RegisterListeners()
	{
		LogToService(TAG, "register listener");
		
		// NoStepsSensor is false only when CheckForSensor found a step detector or was never
		// called, since false is its default.
		if(!NoStepsSensor)
		{
			SensorManager sensorManager = (SensorManager)UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
	        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
	        // Each TYPE_STEP_DETECTOR event stands for one step, so stepListener adds one per
	        // event.
	        sensorManager.registerListener(stepListener, sensor, SensorManager.SENSOR_DELAY_GAME);
	        
			LogToService(TAG, "App is using Steps Sensors");
		}
		else
		{
			SensorManager sensorManager = (SensorManager)UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
	        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	        sensorManager.registerListener(accListener, sensor, SensorManager.SENSOR_DELAY_GAME);
	        
			LogToService(TAG, "App is using Acceleration Sensors");
		}
	}
	
	private static ServiceConnection mConnection = new ServiceConnection()
	{
		
		@Override
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			Log.d(TAG, "connected to service");
			mStepsService = IStepsService.Stub.asInterface(service);
			
			mBound = true;
		}
		
		@Override
		public void onServiceDisconnected(ComponentName className)
		{
			Log.e(TAG, "Service has unexpectedly disconnected");
			mStepsService = null;
			
			mBound = false;
		}
	};
	
    private IStepsServiceCallbacks mCallback = new IStepsServiceCallbacks.Stub()
    {
		
		@Override
		public void StepsRangeCallback(float _steps) throws RemoteException
		{
			
			
		}
	};
	
	/** ACC STUFF **/
	private static SensorEventListener accListener = new SensorEventListener()
	{
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuraccy)
		{}
		
		@Override
		public void onSensorChanged(SensorEvent event)
		{
			if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) 
			{
				// Recomputed on every event, but the values never change: mYOffset is 240 and
				// mScale[1] is -4 (240 * 1/60 = 4, negated).
				mYOffset = 480 * 0.5f;
			    mScale[1] = -(480 * 0.5f * (1.0f / 60));
			      
				StepsTrackerViaAcceleration(event);
			}
		}
	};
	
	private static SensorEventListener stepListener = new SensorEventListener()
	{
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuraccy)
		{}
		
		@Override
		public void onSensorChanged(SensorEvent event)
		{
			if(event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR)
			{
				CountedSteps++;
				
			}
		}
	};
	
	private static float mYOffset;
    private static float mLimit = 10;
    private static float mLastValues[] = new float[3*2];
    private static float mScale[] = new float[2];
    private static float mLastDirections[] = new float[3*2];
    private static float mLastExtremes[][] = { new float[3*2], new float[3*2] };
    private static float mLastDiff[] = new float[3*2];
    private static int mLastMatch = -1;
    
	private static void StepsTrackerViaAcceleration(SensorEvent event)
	{
		float vSum = 0;
		float vecwert = 0;
		
		// Maps each axis value a to 240 - 4a and averages the three; only the value left after the
		// last pass matters. Example: (0, 0, 9.8) gives 240, 240 and 200.8, so vecwert is about
		// 226.9.
		for(int i=0; i < 3; i++)
		{
			float v = mYOffset + event.values[i] * mScale[1];
			vSum += v;
			vecwert = vSum / 3;
		}
		
		int k = 0;

        // direction is +1, -1 or 0 against the previous average. A turn is seen when it is the
        // negation of the last direction; a 0 after a 0 also passes, because 0 equals -0, and goes
        // in as extType 1.
        float direction = (vecwert > mLastValues[k] ? 1 : (vecwert < mLastValues[k] ? -1 : 0));
        if(direction == - mLastDirections[k])
        {
        	// Direction changed
            int extType = (direction > 0 ? 0 : 1); // minumum or maximum?
            
            // On an upturn the previous value was a minimum (extType 0), on a downturn a maximum
            // (extType 1); diff is the span between the latest stored minimum and maximum.
            mLastExtremes[extType][k] = mLastValues[k];
            float diff = Math.abs(mLastExtremes[extType][k] - mLastExtremes[1 - extType][k]);
    
            if (diff > mLimit)
            {
                // A step needs a span over mLimit (10) that is more than 2/3 of the last span, a
                // last span over a third of this one, and a last counted extreme that is not of
                // the opposite type. Example: last span 12 and new span 15 give 15 > 8 and 12 > 5,
                // so it counts. The first large swing never counts, because mLastDiff starts at 0.
                boolean isAlmostAsLargeAsPrevious = diff > (mLastDiff[k]*2/3);
                boolean isPreviousLargeEnough = mLastDiff[k] > (diff/3);
                boolean isNotContra = (mLastMatch != 1 - extType);
                
                if (isAlmostAsLargeAsPrevious && isPreviousLargeEnough && isNotContra)
                {
                    LogToService(TAG, "Tracking acc Steps from App");
                    CountedSteps++;
                    // After a count at one extreme type, the next qualifying swing of the opposite
                    // type fails isNotContra and resets mLastMatch to -1, so steady alternating
                    // motion counts once per full cycle.
                    mLastMatch = extType;
                }
                else
                {
                    mLastMatch = -1;
                }
            }
            
            // Stored even when the span was below mLimit, so it feeds both ratio checks at the
            // next turn.
            mLastDiff[k] = diff;
        }
        
        mLastDirections[k] = direction;
        mLastValues[k] = vecwert;
		
		
	}
	
	/**
	 * Returns the int count widened to float.
	 */
	public static float GetSteps()
	{
		return CountedSteps;
	}
	
	public static void DebugAddSteps(float _steps)
	{
		LogToService(TAG, "add steps " + _steps);
		// The sum is truncated toward zero: 5 plus 2.7 gives 7.
		CountedSteps = (int)(CountedSteps + _steps);
	}
	
	public static void Reset()
	{
		CountedSteps = 0;
	}
	
	public static void GetStepsForRange(int _start, int _end)
	{
		try
		{
			LogToService(TAG, "get steps for range");
			
			float gotSteps = mStepsService.ServiceGetRangeSync(_start, _end);
			LogToService(TAG, "got " + gotSteps + " steps");
            // Unity gets "start;end;steps" on the object AndroidSteps, method
            // OnReceivedStepQueryResult. On any exception, including a call before the service is
            // connected, no message is sent.
            UnityPlayer.UnitySendMessage("AndroidSteps", "OnReceivedStepQueryResult", "" + _start + ";" + _end + ";" + gotSteps);
			
		}
		catch(Exception ex)
		{
			Log.e(TAG, ex.getMessage());
		}
	}
	
	public static float GetStepsForRangeSync(int _start, int _end)
	{
		try
		{
			// Falls through to 0.0f when the remote call fails or mStepsService is still null.
			return mStepsService.ServiceGetRangeSync(_start, _end);
		}
		catch(Exception ex)
		{
			Log.e(TAG, ex.getMessage());
		}
		
		return 0.0f;
	}
	
	public static void DeleteSaveData()
	{
		try
		{
			mStepsService.ServiceDeleteSaveData();
		}
		catch(Exception ex)
		{
			Log.e(TAG, ex.getMessage());
		}
	}
	
	public static String GetDeviceId()
	{
		// Reads the per-device ANDROID_ID from secure settings.
		return Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	public static void LogToService(String _tag, String _message)
	{
		try
		{
			// Checks mBound instead of mStepsService; mConnection sets and clears both together.
			if(mBound)
			{
				mStepsService.ServiceLog(_tag, _message);
			}
			else
			{
				Log.d(TAG, "not bound to service!");
			}
			
		}
		catch(RemoteException ex)
		{
			Log.e(TAG, ex.getMessage());
		}
	}
	
	
}
