/*
 * Connects to the Google Fit history service and answers step-count queries from Unity. Auth
 * replaces any existing client with a new one and starts connecting. Connect only starts a
 * connection on an idle client, and Main also calls it once a sign-in resolution returns
 * successfully. All methods are static and share the single mClient, so Auth must run before
 * IsConnected can report true or GetData can query. GetData reads the daily step total for a range
 * of Unix seconds and returns it to Unity asynchronously as a text message, not as a return value.
 */
package com.welrolor.wearplugin;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Fit extends UnityPlayerActivity
{
	private static final String TAG = "FITAPI";
	/**
	 * Request code for the resolution started when a connection fails; Main matches it in
	 * onActivityResult to reconnect.
	 */
	static final int REQUEST_OAUTH = 1191;
	private static final String DATE_FORMAT = "hh:mm:ss";
	private static int m_start;
	private static int m_end;
	private static boolean authInProgress = false;
	/**
	 * Shared by every method; stays null until Auth runs.
	 */
	private static GoogleApiClient mClient = null;
	
	public static void Auth()
	{
		// Connect to the Fitness API
		buildFitnessClient();
		Connect();
	}
 
	public static void Connect() {
		
		// Does nothing before Auth has built a client, or while a connection is pending or
		// established, so repeated calls never start a second connect.
		if ( mClient==null || mClient.isConnecting()==true || mClient.isConnected()==true)
		{
			return;
		}
		else
		{
			mClient.connect();
		}
	}
	
	private static void buildFitnessClient() {
		// Disconnects the previous client so that a repeated Auth leaves only the new one
		// connecting.
		if ( mClient!=null ) mClient.disconnect();
		mClient = new GoogleApiClient.Builder(UnityPlayer.currentActivity.getApplicationContext())
	    .addApi(Fitness.HISTORY_API)
	    .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.read"))
	    .addConnectionCallbacks(
	            new GoogleApiClient.ConnectionCallbacks() {

	    @Override
	    public void onConnected(Bundle bundle) {
	    	Log.i(TAG, "Connected!!!");
	    }

	    @Override
	    public void onConnectionSuspended(int i) {
	        // If your connection to the sensor gets lost at some point,
	        // you'll be able to determine the reason and react to it here.
	        if(i == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
	        	Log.i(TAG, "Connection lost.  Cause: Network Lost.");
	        } else if(i == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
	        	Log.i(TAG, "Connection lost.  Reason: Service Disconnected");
	        }
	        
	        
	    }
	        }
	    )
	    .addOnConnectionFailedListener(
	            new GoogleApiClient.OnConnectionFailedListener() {
	    // Called whenever the API client fails to connect.
	    @Override
	    public void onConnectionFailed(ConnectionResult result) {
			Log.i(TAG,"Connection failed. Cause: " + result.toString());
	        try
	        {
	        	
	        	// Lets the user resolve the failure, for example by granting the requested scope;
	        	// the outcome comes back to the activity's onActivityResult with REQUEST_OAUTH,
	        	// where Main calls Connect again on success.
	        	result.startResolutionForResult(UnityPlayer.currentActivity, REQUEST_OAUTH);
	        }
	        catch ( Exception ex ) {
	            Log.d(TAG, ex.getMessage());
	        }
	    }
	    }
	    ).build();
	}
	
	public static boolean IsConnected()
	{
		Log.v(TAG,"inner FIT is Connected");
		if ( mClient==null ) return false;
		return mClient.isConnected();
	}
	
	public static void GetData(final int _startTimestamp, final int _stopTimestamp)
	{
		
    	 UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
	   
	        public void run()
	        {
	        	Log.i(TAG, "start timestamp: " + String.valueOf(_startTimestamp));
	        	Log.i(TAG, "stop timestamp: " + String.valueOf(_stopTimestamp));
				// Asks for step deltas summed per day, with both bounds in Unix seconds; for
				// example, 0 to 172800 gives up to two daily buckets.
				DataReadRequest readRequest = new DataReadRequest.Builder()
				.aggregate(DataType.TYPE_STEP_COUNT_DELTA, DataType.AGGREGATE_STEP_COUNT_DELTA)
				.bucketByTime(1, TimeUnit.DAYS)
				.setTimeRange(_startTimestamp, _stopTimestamp, TimeUnit.SECONDS)
				.build();
 
				Fitness.HistoryApi.readData(mClient, readRequest).setResultCallback(new ResultCallback<DataReadResult>() {
				@Override
				public void onResult(DataReadResult dataReadResult) {

				// Flattens every field value of every point of every bucket into strings, in
				// bucket order.
				ArrayList<String> resultArray = new ArrayList<String>();
				//Used for aggregated data
				if (dataReadResult.getBuckets().size() > 0) {
					for (Bucket bucket : dataReadResult.getBuckets()) {
					  List<DataSet> dataSets = bucket.getDataSets();
					  for (DataSet dataSet : dataSets) {
						for (DataPoint dp : dataSet.getDataPoints()) {
							for(Field field : dp.getDataType().getFields()) {
								resultArray.add(dp.getValue(field).toString());
							}
						}
				    }
				  }
				}
				Log.i(TAG,"result: " + resultArray.size());
				int steps = 0;
				if ( resultArray.size()>0 )
				{
					// Only the first value is sent, which is the total of the first day with data;
					// a two-day range with 500 and 800 steps reports 500. With no data the count
					// stays 0.
					steps = Integer.parseInt(resultArray.get(0));
				}
				Log.i(TAG,"get data steps: " + steps);
				// Replies to the Unity object AndroidSteps as start;stop;steps, e.g. 0;86400;500,
				// so the caller can match the answer to its query.
				UnityPlayer.UnitySendMessage("AndroidSteps", "OnReceivedStepQueryResult", _startTimestamp + ";" + _stopTimestamp + ";" + steps);
				} //callback
				});
	                		                
	         }
	    });

	}
}
