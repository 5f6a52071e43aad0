/*
 * Starts StepsService on receiving any broadcast, whatever its action, and logs the start; the
 * received intent is never inspected.
 */
package com.welrolor.wearplugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Autostart  extends BroadcastReceiver
{
@Override
public void onReceive(Context context, Intent intent) {
    Intent startServiceIntent = new Intent(context, com.welrolor.wearplugin.StepsService.class);
    context.startService(startServiceIntent);
	Log.i("Autostart", "started");
}
}
