/*
 * Runs as a sticky Android service that records step totals with timestamps, keeps them in memory
 * and in a private file, and answers range queries over a binder. onStartCommand loads the saved
 * list and registers either the hardware step counter or an accelerometer peak tracker. Each
 * step-counter event and each step the tracker accepts appends a (seconds, total) StepsObject to
 * mStepsCompleteData. A sample arriving ten or more minutes after the last save triggers SaveData,
 * and onDestroy and onTaskRemoved save as well. The binder methods run GetRange and
 * DeleteSaveData, which share this object's monitor with the listeners and SaveData; every
 * UnityLog call writes to logcat and also hands the tag, message and ANDROID_ID to PostToNode.
 */
package com.welrolor.wearplugin;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class StepsService extends Service
{
	private final boolean DEBUG = false;
	private final String TAG = "STEPSSERVICE";
	
	/**
	 * Samples in the order they were recorded; appended to, cleared by DeleteSaveData or replaced
	 * by LoadData. It is null until onStartCommand or GetRange loads it, for instance when the
	 * service was only bound.
	 */
	private ArrayList<StepsObject> mStepsCompleteData;
	/**
	 * Running total for the accelerometer path; it starts at 0 for each service instance and is
	 * not restored from the file.
	 */
	private int mStepsCurrentData;
	
	/**
	 * Seconds since the epoch of the last successful save, or of onStartCommand.
	 */
	private int mTimestampLastSave;
	
	private final int mSavingIntervalInSeconds = 10*60; //10 minutes
	private final String mFilePath = "fleeman.txt";
	
	private final IStepsService.Stub mBinder = new IStepsService.Stub()
	{
		@Override
		public void ServiceLog(String _tag, String _message) throws RemoteException
		{
			UnityLog(_tag, _message);
		}
		
		@Override
		public float ServiceGetRangeSync(int _timestampStart, int _timestampEnd) throws RemoteException
		{
			return GetRange(_timestampStart, _timestampEnd);
		}
		
		@Override
		public void ServiceGetRange(int _timestampStart, int _timestampEnd, IStepsServiceCallbacks _cb) throws RemoteException
		{
			// Answers through the caller's callback within the same binder call, after GetRange
			// has finished.
			_cb.StepsRangeCallback(GetRange(_timestampStart, _timestampEnd));
		}

		@Override
		public void ServiceDeleteSaveData() throws RemoteException
		{
			DeleteSaveData();
		}
		
	};
	
	private String StepsArrayToString(ArrayList<StepsObject> _so)
	{
		String output = "";
		for(int i = 0; i < _so.size(); i++)
		{
			// Each entry becomes "timestamp,steps;", so (100, 5.0) and (160, 7.0) give
			// "100,5.0;160,7.0;".
			output += _so.get(i).Timestamp + "," + _so.get(i).Steps + ";";
		}
		
		return output;
	}
	
	private ArrayList<StepsObject> StringToStepsArray(String _ss)
	{
		ArrayList<StepsObject> output = new ArrayList<StepsService.StepsObject>();
		
		String[] entries = _ss.split(";");
		for(int i = 0; i < entries.length; i++)
		{
			String[] innerStr = entries[i].split(",");
			
			// Skips any entry that does not split into exactly two parts; a malformed number
			// instead throws, which LoadData catches.
			if(innerStr.length == 2)
			{
				output.add(new StepsObject(Long.parseLong(innerStr[0]), Float.parseFloat(innerStr[1])));
			}
		}
		
		return output;
	}
	
	@Override
	public void onDestroy()
	{
		UnityLog(TAG, "onDestroy");
		SaveData();
	};
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		UnityLog(TAG, "start steps service");
		
		// Each start reloads the list from the file, replacing whatever is held in memory.
		mStepsCompleteData = LoadData();
		
		UnityLog(TAG, "steps data loaded with " + mStepsCompleteData.size() + " objects");
		
		super.onStartCommand(intent, flags, startId);
		mTimestampLastSave = (int)(System.currentTimeMillis() / 1000);
		RegisterListeners();
		
		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onStartCommand again and reloads the file.
		return START_STICKY;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
	}
	
	@Override
	public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
	}
	
	@Override
	public boolean onUnbind(Intent intent)
	{
		return super.onUnbind(intent);
	}
	
	@Override
	public void onRebind(Intent intent) 
	{
		super.onRebind(intent);
	}
	
	@Override
	public void onTaskRemoved(Intent rootIntent) 
	{
		UnityLog(TAG, "on task removed");
		SaveData();
	};
	

	@Override
	public IBinder onBind(Intent intent)
	{
		UnityLog(TAG, "binding to service");
		// Binding alone does not call onStartCommand, so no listener is registered and the list
		// stays unloaded until GetRange loads it.
		return mBinder;
	}
	
	private void RegisterListeners()
	{
		UnityLog(TAG, "register listener");
		PackageManager pm = getApplicationContext().getPackageManager();
		
		boolean hasStepSensor = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR);
		boolean hasStepCounter = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
		
		// Both features are required here. With only one of them the service uses the
		// accelerometer; Steps.CheckForSensor needs the step detector alone.
		if(hasStepSensor && hasStepCounter)
		{
			SensorManager sensorManager = (SensorManager)getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
	        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
	        // TYPE_STEP_COUNTER reports a total since the last reboot, so each stored value is a
	        // running total and GetRange finds ranges by subtraction.
	        sensorManager.registerListener(stepsListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
	        
			UnityLog(TAG, "Service is using Steps Sensors");
		}
		else
		{
			SensorManager sensorManager = (SensorManager)getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
	        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	        sensorManager.registerListener(accListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
	        
			UnityLog(TAG, "Service is using Acceleration Sensors");
		}
	}
	
	private SensorEventListener accListener = new SensorEventListener()
	{
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuraccy)
		{}
		
		@Override
		public void onSensorChanged(SensorEvent event)
		{
			if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) 
			{
				// Same fixed constants as in Steps: mYOffset 240 and mScale[1] -4.
				mYOffset = 480 * 0.5f;
			    mScale[1] = -(480 * 0.5f * (1.0f / 60));
			      
				StepsTrackerViaAcceleration(event);
			}
		}
	};
	
	private SensorEventListener stepsListener = new SensorEventListener()
	{
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuraccy)
		{}
		
		@Override
		public void onSensorChanged(SensorEvent event)
		{
			if(event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) 
			{
				
				long timestamp = System.currentTimeMillis() / 1000;
				// Appends under the same monitor as the synchronized methods, since binder calls
				// can read or clear the list from other threads.
				synchronized(StepsService.this)
				{
					mStepsCompleteData.add(new StepsObject(timestamp, event.values[0]));
				}
				
				UnityLog(TAG, "tracking normal step; " + mStepsCompleteData.size() + " objects tracked already");
				
				// The save interval is checked only when a sample arrives; with no new steps
				// nothing is written until onDestroy or onTaskRemoved.
				if(timestamp - mTimestampLastSave >= mSavingIntervalInSeconds)
				{
					SaveData();
				}
			}
		}
	};
	
	private float mYOffset;
    private float mLimit = 10;
    private float mLastValues[] = new float[3*2];
    private float mScale[] = new float[2];
    private float mLastDirections[] = new float[3*2];
    private float mLastExtremes[][] = { new float[3*2], new float[3*2] };
    private float mLastDiff[] = new float[3*2];
    private int mLastMatch = -1;
    
	/**
	 * Uses the same turn-and-span test as Steps, but each accepted step adds one to
	 * mStepsCurrentData and stores the new total with the current time, so stored values rise like
	 * the step counter's.
	 */
	private synchronized void StepsTrackerViaAcceleration(SensorEvent event)
	{
		float vSum = 0;
		float vecwert = 0;
		
		for(int i=0; i < 3; i++)
		{
			float v = mYOffset + event.values[i] * mScale[1];
			vSum += v;
			vecwert = vSum / 3;
		}
		
		int k = 0;
		
		float direction = (vecwert > mLastValues[k] ? 1 : (vecwert < mLastValues[k] ? -1 : 0));
        if(direction == - mLastDirections[k])
        {
        	// Direction changed
            int extType = (direction > 0 ? 0 : 1); // minumum or maximum?
            
            mLastExtremes[extType][k] = mLastValues[k];
            float diff = Math.abs(mLastExtremes[extType][k] - mLastExtremes[1 - extType][k]);
    
            if (diff > mLimit)
            {
                boolean isAlmostAsLargeAsPrevious = diff > (mLastDiff[k]*2/3);
                boolean isPreviousLargeEnough = mLastDiff[k] > (diff/3);
                boolean isNotContra = (mLastMatch != 1 - extType);
                
                if (isAlmostAsLargeAsPrevious && isPreviousLargeEnough && isNotContra)
                {
                	long timestamp = System.currentTimeMillis() / 1000;
                	
                	mStepsCurrentData += 1;
                	mStepsCompleteData.add(new StepsObject(timestamp, mStepsCurrentData));
                	
                	UnityLog(TAG, "tracking acceleration step; " + mStepsCompleteData.size() + " objects tracked already; time: " + timestamp);
                	
                	if(timestamp - mTimestampLastSave >= mSavingIntervalInSeconds)
    				{
    					SaveData();
    				}
                	
                    mLastMatch = extType;
                }
                else
                {
                    mLastMatch = -1;
                }
            }
            
            mLastDiff[k] = diff;
        }
        
        mLastDirections[k] = direction;
        mLastValues[k] = vecwert;
		
	}
	
	private synchronized void SaveData()
	{	
		try
		{
			if(mStepsCompleteData == null)
			{
				UnityLog(TAG, "steps data is null; returning");
				return;
			}
			
			Log.d(TAG, "saving steps data");
			UnityLog(TAG, "saving steps data");
			
			// MODE_PRIVATE overwrites the file with the full list each time; the content is a
			// single serialized String.
			FileOutputStream fout=openFileOutput(mFilePath, Context.MODE_PRIVATE);
			ObjectOutputStream out=new ObjectOutputStream(fout);
			
			String data = StepsArrayToString(mStepsCompleteData);
			
			out.writeObject(data);
			out.flush();
			out.close();
			
			// Updated only after the write succeeds, so after an IOException the next due sample
			// tries again.
			mTimestampLastSave = (int)(System.currentTimeMillis() / 1000);
		}
		catch (IOException ex)
		{
			Log.d(TAG, "saving failed " + ex.getMessage());
		}
	}
	
	private ArrayList<StepsObject> LoadData()
	{
		ArrayList<StepsObject> output = new ArrayList<StepsService.StepsObject>();
		
		try
		{
			// A missing file on first run, a bad stream or a bad number all land in the catch and
			// leave the empty list.
			FileInputStream fi = openFileInput(mFilePath);
			ObjectInputStream fs = new ObjectInputStream(fi);
			output = StringToStepsArray((String)fs.readObject());
			fs.close();
			
		}
		catch (Exception e)
		{
			Log.e(TAG, e.toString());
		}
		
		UnityLog(TAG, "loaded steps data with a result of " + output.size() + " objects");
		
		return output;
	}
	
	public synchronized void DeleteSaveData()
	{
		mStepsCompleteData.clear();
		
		SaveData();
	}
	
	public synchronized float GetRange(int _timestampStart, int _timestampEnd)
	{
		// Loads from the file when nothing is held, which covers a service that was bound but
		// never started.
		if(mStepsCompleteData == null || mStepsCompleteData.size() == 0)
		{
			mStepsCompleteData = LoadData();
		}
		
		// startValue is the first sample at or after _timestampStart, endValue the largest sample
		// inside the range. Example: samples (100, 500), (160, 520) and (220, 540) with range 150
		// to 230 give 540 - 520 = 20.
		float startValue = GetLowestValueFromTimestamp(_timestampStart, mStepsCompleteData);
		float endValue = GetHighestValueFromTimestamp(_timestampStart, _timestampEnd, mStepsCompleteData);
		
		UnityLog(TAG, "get Range: startValue => " + startValue + " for timestamp " + _timestampStart
		+ " endValue => " + endValue + " for timestamp " + _timestampEnd + " from " + mStepsCompleteData.size() + " items");
		
		// With no sample inside the range endValue stays 0, so the result is 0 whatever startValue
		// is.
		if(endValue > startValue)
		{
			return endValue - startValue;
		}
		else
		{
			return 0;
		}
	}
	
	private float GetLowestValueFromTimestamp(int _timestamp, ArrayList<StepsObject> _data)
	{
		float value = 0;
		
		for(int i = 0; i < _data.size(); i++)
		{
			// Takes the first match in list order, which follows time because samples are appended
			// with the current time.
			if(_data.get(i).Timestamp >= _timestamp)
			{
				value = _data.get(i).Steps;
				break;
			}
		}
		
		return value;
	}
	
	private float GetHighestValueFromTimestamp(int _start, int _end, ArrayList<StepsObject> _data)
	{
		float output = 0;
		
		for(int i = 0; i < _data.size(); i++)
		{
			if(_data.get(i).Timestamp >= _start && _data.get(i).Timestamp <= _end)
			{
				if(_data.get(i).Steps > output)
				{
					output = _data.get(i).Steps;
				}
			}
		}
		
		return output;
	}
	
	/**
	 * One sample: seconds since the epoch and the step total at that moment.
	 */
	private class StepsObject
	{
		public long Timestamp;
		public float Steps;
		
		public StepsObject() {}
		
		public StepsObject(long _ts, float _steps)
		{
			Timestamp = _ts;
			Steps = _steps;
		}
	}
	
	public void UnityLog(String _tag, String _message)
	{
		Log.d(_tag, _message);
		PostData(_tag, _message);
	}
	
	public void PostData(String _tag, String _message)
	{
		// Looked up on every call, so each log line carries the device's ANDROID_ID to PostToNode.
		String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		new PostToNode().execute(deviceId, _tag, _message);
	}
}
