/*
 * Shows notifications either at once or at a set time, using the Unity activity for context and
 * running each call on its UI thread. SendNotificationToWear posts a notification with a wearable
 * background image that reopens the game when tapped. SetTimedNotification schedules a broadcast
 * to TimeAlarm that carries the title, message and sound. ClearNotification cancels one such alarm
 * by rebuilding a matching pending intent from the same id.
 */
package com.welrolor.wearplugin;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class Notifications  
{
	private static String TAG = "NOTIFICATIONS";
	/**
	 * Extra key under which the notification id is added to the launch intent.
	 */
	private static String EXTRA_EVENT_ID = "zombieAttack";
	
	public static void SendNotificationToWear(final String _title, final String _message, final int _timestamp)
	{
		
		
		
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			 
	        public void run()
	        {
				// The timestamp serves as both notification id and request code, so a second call
				// with the same timestamp replaces the first notification.
				int notificationId = _timestamp;
				// Main activity intent
				Intent viewIntent = UnityPlayer.currentActivity.getIntent();
				// Modifies the activity's own current intent, so later getIntent calls also see
				// this extra.
				viewIntent.putExtra(EXTRA_EVENT_ID, notificationId);
				PendingIntent viewPendingIntent =
				    PendingIntent.getActivity(UnityPlayer.currentActivity, notificationId, viewIntent, 0);
				 
				Bitmap bmp = BitmapFactory.decodeResource(UnityPlayer.currentActivity.getResources(), R.drawable.zombiekopf2);
				 
				// Create builder for the main notification
				NotificationCompat.Builder notificationBuilder =
				        new NotificationCompat.Builder(UnityPlayer.currentActivity)
				        	.setSmallIcon(R.drawable.fleemanicon)
				            .setContentTitle(_title)
				            .setContentText(_message)
				            .setContentIntent(viewPendingIntent)
				        	.extend(new NotificationCompat.WearableExtender().setBackground(bmp));
				 
				NotificationManagerCompat notificationManager =
				        NotificationManagerCompat.from(UnityPlayer.currentActivity);
				 
				// Build the notification and issues it with notification manager.
				notificationManager.notify(notificationId, notificationBuilder.build() );
	    	}
	    });
				
	}
    	
    public static void SetTimedNotification(final String _title, final String _message, final int _timeStampTargetTime, final String _withZombieSound, final long _id)
    {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
  		   
	        public void run()
	        {
	    		Calendar calendar = Calendar.getInstance();
	    		
	    		// get now timestamp
	    		long currentTimeStamp = System.currentTimeMillis() / 1000L;
	    		
	    		// add difference of timestamps to notification time
	    		int secondsToGo = _timeStampTargetTime - (int)currentTimeStamp;
	    			
	    		calendar.add(Calendar.SECOND, secondsToGo);
	    		
	    		Context ctx = UnityPlayer.currentActivity.getApplicationContext();
	    		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
	    		
	    		long id = _id;
	    		// An id of 0 takes the current time in milliseconds, which the int cast below
	    		// truncates; the caller never learns this id, so ClearNotification can reach only
	    		// alarms set with a nonzero id.
	    		if ( _id==0 )
	    		{
	    			id=System.currentTimeMillis();
	    		}
	    					
	    		Intent intent = new Intent(UnityPlayer.currentActivity, TimeAlarm.class);
	    		intent.putExtra("title", _title);
	    		intent.putExtra("message", _message);
	    		intent.putExtra("sound", _withZombieSound);
	    		// The int id is the request code, and FLAG_UPDATE_CURRENT makes a repeated id
	    		// replace the earlier intent's extras, so setting it again reschedules the alarm
	    		// rather than adding a second one.
	    		PendingIntent sender = PendingIntent.getBroadcast(UnityPlayer.currentActivity.getApplicationContext(), (int)id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	    		
	    		// for precise alarms
	    		if ( android.os.Build.VERSION.SDK_INT < 19 )
	    		{
	    			// Before API 19, set is already exact; from 19 on, set may be delayed, so
	    			// setExact is used instead.
	    			am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
	    		}
	    		else
	    		{
	    			am.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
	    		}
	    	     
	    	}
	    });
    	    	
	}
    
    
    public static void ClearNotification(final long _id)
    {
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
 		   
	        public void run()
	        {
	    		Context ctx = UnityPlayer.currentActivity.getApplicationContext();
	    		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
	    					
	    		Intent intent = new Intent(UnityPlayer.currentActivity, TimeAlarm.class);
	    		// Extras are ignored when pending intents are matched, so the same target class
	    		// and id find the alarm set earlier.
	    		PendingIntent sender = PendingIntent.getBroadcast(UnityPlayer.currentActivity.getApplicationContext(), (int)_id, intent, PendingIntent.FLAG_UPDATE_CURRENT );
	    		am.cancel(sender);
	    	}
	    });
    	
	}
	
}
