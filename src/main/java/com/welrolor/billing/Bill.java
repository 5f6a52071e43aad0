/*
 * Bridges Unity to the Play Store in-app billing service through static methods that report
 * results to the Unity object "AndroidPayment" with UnitySendMessage. ConnectBilling must run
 * first: it binds the service asynchronously, and the callback stores the binder in mService.
 * Every other method calls through mService with billing API version 3. If one of them runs before
 * the callback fires, or after a disconnect, the null dereference lands in its catch and is only
 * logged.
 */
package com.welrolor.billing;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.welrolor.billing.util.IabHelper;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class Bill extends UnityPlayerActivity 
{
	private static String TAG = "BILLING";
    /**
     * Set only by onServiceConnected and cleared by onServiceDisconnected, so it is non-null only
     * while the binding is live.
     */
    private static IInAppBillingService mService;
    private static ServiceConnection mServiceConn;
    private static String base64EncodedPublickey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    private static IabHelper mHelper;
    
    public static void ConnectBilling()
    {
    	Log.v(TAG, "start billing");
    	
        mServiceConn = new ServiceConnection() 
        {
	        @Override
	        public void onServiceDisconnected(ComponentName name) 
	        {
	            mService = null;
	            Log.v(TAG, "billing disconnected");   
	        }

	        @Override
	        public void onServiceConnected(ComponentName name, IBinder service) 
	        {
	        	Log.v(TAG, "billing connected");   
	            mService = IInAppBillingService.Stub.asInterface(service);
	        }
        };
        
        // Setting the package makes the bind action resolve only to the Play Store app, since
        // bindService rejects implicit intents on newer Android versions.
        Intent i = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        i.setPackage("com.android.vending");        
        
    	// Binding is asynchronous, so mService is still null when this returns. BIND_AUTO_CREATE
    	// starts the service if it is not already running.
    	UnityPlayer.currentActivity.bindService(i, mServiceConn, Context.BIND_AUTO_CREATE);
    }
    
    public static void GetPurchasedItems()
    {    	
    	try
    	{
    		// A null continuation token asks for the first batch of owned "inapp" purchases.
    		Bundle ownedItems = mService.getPurchases(3, UnityPlayer.currentActivity.getPackageName(), "inapp", null);
    		
    		// A response code of 0 means success; any other code sends nothing to Unity.
    		if (ownedItems.getInt("RESPONSE_CODE") == 0)
    		{
    			for (String sku : ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST"))
    			{
    				// Sends one message per owned SKU, so Unity handles each owned item the same
    				// way as a fresh purchase.
    				UnityPlayer.UnitySendMessage("AndroidPayment", "OnSuccessfullyBoughtItem", sku);
    			}
    		}
    	}
    	catch (Exception e)
    	{
    		Log.e(TAG, e.getMessage());
    	}
    }
    
    public static void GetPurchasableItems()
    {
    	// getSkuDetails may go to the network, so it runs off the UI thread.
    	new Thread(new Runnable() {
			@Override
			public void run() {
		    	Log.w(TAG, "get purchasable items");
		    	
		    	ArrayList<String> skuList = new ArrayList<String>() ;
		    	
		    	skuList.add("no_ads");
		    	skuList.add("ammo_normal_10");
		        skuList.add("ammo_grenades_10");
		        skuList.add("ammo_rockets_1");
		        skuList.add("ammo_freezer_10");
		        
		    	Bundle querySkus = new Bundle();
		    	querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
		    	
		    	String resultString = "";
	    		    	
				try 
				{
					// The response bundle carries a RESPONSE_CODE and, on success, a DETAILS_LIST
					// of JSON strings, one per SKU that the store knows.
					Bundle skuDetails = mService.getSkuDetails(3, "com.welrolor.fit2flee", "inapp", querySkus);
					
					int response = skuDetails.getInt("RESPONSE_CODE");
					Log.w(TAG, "response: " + response);
					
					if (response == 0) 
					{						
						ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
							        
						for (String thisResponse : responseList) 
						{
						    JSONObject object = new JSONObject(thisResponse);
						    String sku = object.getString("productId");
						    String price = object.getString("price");
						    
						    Log.i(TAG, "price: " + price);
						    
						    // Builds "sku:price;" pairs with a trailing separator, e.g.
						    // "no_ads:$0.99;ammo_rockets_1:$1.49;". The price is the store's
						    // formatted, localized string.
						    resultString += sku + ":" + price + ";";
						}
					}
				} 
				catch (Exception e) 
				{
					Log.e(TAG, e.getMessage());
				}
				
				// Stays empty after an error or a non-zero response, and Unity still receives it
				// below.
				Log.w(TAG, "result string: " + resultString);
				
				// fire to unity AndroidPayment.OnLocalizedPriceForAll
				UnityPlayer.UnitySendMessage("AndroidPayment", "OnLocalizedPriceForAll", resultString);
		}}).start(); 
    }

    public static void ConsumePackage(String _packageToken)
    {
    	Consume(_packageToken);
    }
    
    public static void Consume(String _token)
    {
    	 try
	 	 {	
	 		 // Consuming the purchase token frees a consumable for buying again. The response code
	 		 // is only logged and is not reported to Unity.
	 		 int response = mService.consumePurchase(3, UnityPlayer.currentActivity.getPackageName(), _token);
	 		 
	 	     Log.v(TAG, "remove: " + response);
	 	     
        } catch (Exception e) 
        {
            Log.e(TAG, e.getMessage());
        }
    }
    
    public static void Buy(String _sku)
    {
    	try {
            Log.v(TAG, "starting purchase");
            // The fifth argument is the developer payload, which the store returns with the
            // purchase data.
            Bundle buyIntentBundle = mService.getBuyIntent(3, UnityPlayer.currentActivity.getPackageName(), _sku, "inapp", "todoSecurityToken");
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Launches the store's purchase UI. Its outcome is delivered to the current activity's
            // onActivityResult under request code 1001.
            UnityPlayer.currentActivity.startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
        } catch (Exception e) 
        {
            Log.e(TAG, e.getMessage());
        }
    }
    
}
