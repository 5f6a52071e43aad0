/*
 * Unity's launch activity. On creation it makes sure StepsService is running, sets up the step
 * connection and stores itself in ctx for other code. It also receives results from activities
 * that the plugin starts for a result and dispatches them: Fit and GamesApi sign-ins are retried
 * on success, and successful purchases are parsed, consumed where needed and reported to Unity.
 */
package com.welrolor.wearplugin;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welrolor.billing.Bill;
import com.welrolor.gamesapi.GamesApi;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;

public class Main extends UnityPlayerActivity {

	private static final int REQUEST_OAUTH = 1;
	
	/**
	 * Set at the end of onCreate, so it is null until the activity has been created.
	 */
	public static Context ctx;

	public final String TAG = "MAIN";
		
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // call UnityPlayerActivity.onCreate()
        super.onCreate(savedInstanceState);
        
      
        // Checked first so that a running service is not sent another start request.
        boolean started = isMyServiceRunning(com.welrolor.wearplugin.StepsService.class);
        if ( started == false )
        {
            // start service if not running
            Intent startIntent = new Intent(this, com.welrolor.wearplugin.StepsService.class);
            startService(startIntent);
        }
    
        // init connection to steps service
        Steps.InitService();

    	ctx = this;   
    	
    }
    
    private boolean isMyServiceRunning(Class<?> serviceClass) 
    {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by class name across the running services; the maximum value places no practical
        // limit on how many are listed.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) 
        {
            if (serviceClass.getName().equals(service.service.getClassName())) 
            {
                return true;
            }
        }
        return false;
    }
  
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	if ( requestCode == Fit.REQUEST_OAUTH )
    	{
    		if ( resultCode == RESULT_OK)
    		{
					Fit.Connect();
    		}    		
    	}
    	else if ( requestCode == GamesApi.RC_SIGN_IN)
    	{
    		if ( resultCode == RESULT_OK )
    		{
    			GamesApi.Connect();
    		}
    	}
    	else if (requestCode == 1001)
        {            
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);          
            
            if (resultCode == RESULT_OK) 
            {
            	try
            	{
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                JSONObject jo = new JSONObject(purchaseData);                  
                String sku = jo.getString("productId");
                String purchaseToken = jo.getString("purchaseToken");            	                    	
                
                // Every item except no_ads is consumed so that it can be bought again, while
                // no_ads stays owned.
                if ( !sku.equals("no_ads") )
                {
                	Bill.Consume(purchaseToken);
                }
                
                // Unity receives the bought product id only after the consume request has been
                // issued.
                UnityPlayer.UnitySendMessage("AndroidPayment", "OnSuccessfullyBoughtItem", sku);
            	}
            	catch ( Exception ex )
            	{            		
            	}
            }
    	
        }

     }
}
