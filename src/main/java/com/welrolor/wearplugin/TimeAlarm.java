/*
 * Turns a broadcast carrying title, message and optional sound extras into a notification that
 * opens Main when tapped, and can play a named raw sound resource. onReceive logs through
 * Steps.LogToService, which reaches StepsService only when the activity's static binding is live
 * in this process.
 */
package com.welrolor.wearplugin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class TimeAlarm extends BroadcastReceiver
{
	public final String TAG = "NOTIFICATIONRECEIVER";
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		 NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		 String title = intent.getStringExtra("title");
		 String message = intent.getStringExtra("message");
		 
		 Steps.LogToService("NOTIFICATION", "recevied Notification with title: " + title + " and message " + message);
		 
		 NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		 builder.setSmallIcon(R.drawable.fleemanicon)
		         .setWhen(System.currentTimeMillis())
		         .setAutoCancel(true).setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
		         .setContentTitle(title)
		         .setPriority(Notification.PRIORITY_DEFAULT)
		         .setContentText(message);
		

		 String sound = intent.getStringExtra("sound");
		 
		 // A sound such as "Sounds/Zombie.mp3" becomes the raw resource name "zombie": the second
		 // '/'-separated part is cut at its first '.' and lowercased. The value needs at least one
		 // '/'.
		 if(sound != null && !(sound.equals("")))
		 {
			 String soundNew = sound.split("/")[1].split("\\.")[0];
			 
			 int resId = context.getResources().getIdentifier(soundNew.toLowerCase(), "raw", context.getPackageName());
			 
			 builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + resId));
		 }
		 
		 Intent notificationIntent = new Intent(context, Main.class);
		 notificationIntent.setAction(Intent.ACTION_MAIN);
		 notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		 PendingIntent resultPendingIntent =
			     PendingIntent.getActivity(
			     context,
			     0,
			     notificationIntent,
			     PendingIntent.FLAG_UPDATE_CURRENT
			);
		 builder.setContentIntent(resultPendingIntent);
		 
		 Notification notification = builder.getNotification();
		 // The fixed id 1 replaces any earlier notification from this receiver instead of stacking
		 // them.
		 manager.notify(1, notification);
	}
	
	public void PlayZombieFromService(Context _context, String _sound)
	{
		if(_sound != null)
		{
			String soundNew = _sound.split("/")[1].split("\\.")[0];
			int resID = _context.getResources().getIdentifier(soundNew.toLowerCase(), "raw", _context.getPackageName());
			Log.i(TAG, "found sound with id: " + resID);
			
			// getIdentifier returns 0 when no raw resource matches, so nothing is played then.
			if(resID > 0)
			{
				MediaPlayer player = MediaPlayer.create(_context, resID);
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
				{
					@Override
					public void onCompletion(MediaPlayer mp)
					{
						// Releasing on completion frees the player, since no other reference to it
						// is kept.
						mp.release();
					}
				});
				player.start();
			}
		}
	}
	
	
}
