/*
 * Wraps a Google Play Games GoogleApiClient behind static methods that Unity calls. Init must run
 * first: it posts to the UI thread, disconnects any earlier client, builds a new one with the
 * Games API and scope, and starts connecting. A failed connection either launches the resolution
 * UI (usually sign-in) under RC_SIGN_IN or shows a Play Services error dialog. Connect retries an
 * idle client. The achievement and leaderboard methods silently do nothing unless the shared
 * client is connected.
 */
package com.welrolor.gamesapi;

import android.app.Dialog;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class GamesApi extends UnityPlayerActivity
{	
	private static String TAG = "GAMES_API";
	
	/**
	 * Null until Init's runnable has run on the UI thread, so IsConnected can return false right
	 * after Init returns.
	 */
	private static GoogleApiClient mGoogleApiClient;
	/**
	 * Request code shared by the sign-in resolution and the error dialog, so both results come
	 * back under the same code.
	 */
	public static int RC_SIGN_IN = 9001;
	
	public static void Connect()
	{
		// Skips the call while a connection is in progress or established, and does nothing before
		// Init has built a client.
		if (mGoogleApiClient != null && !mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
		    mGoogleApiClient.connect();
		}	
	}
	
	public static boolean IsConnected()
	{
		if (mGoogleApiClient != null)
			return mGoogleApiClient.isConnected();
		else
			return false;
	}
	
	public static void Init()
	{
		Log.v(TAG, "init");
		
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() 
    	{
    		@Override
		    public void run() 
		    {
    			try
    			{ 				
    				 // Disconnects the previous client first, so calling Init again does not leave
    				 // two clients connecting.
    				 if (mGoogleApiClient != null)
    					 mGoogleApiClient.disconnect();

    				 // Built with the application context; the activity is still used for the
    				 // resolution UI and the error dialog.
    				 mGoogleApiClient = new GoogleApiClient.Builder(UnityPlayer.currentActivity.getApplicationContext())
    			        		.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() 
    			        		{
    								@Override
    								public void onConnected(Bundle connectionHint) 
    								{
    							        Log.d(TAG, "On Connected to Games Api");	
    							          						
    								}

    								@Override
    								public void onConnectionSuspended(int cause) 
    								{
    									Log.v(TAG, "disconnect callback");
    									
    								}
    			        		})
    			        		.addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() 
    			        		{
    								
    								@Override
    								public void onConnectionFailed(ConnectionResult result) 
    								{
    									Log.v(TAG, "failed " + result.toString());
    									
    									// A resolution exists when the user can fix the failure,
    									// for example by choosing an account and granting consent.
    									if (result.hasResolution()) 
    									{
    								        try 
    								        {
    								        	// display authentication ui
    								        	result.startResolutionForResult(UnityPlayer.currentActivity, RC_SIGN_IN);
    								        } 
    								        catch (IntentSender.SendIntentException e) 
    								        {
    								        	Log.v(TAG, "failed " + e.getMessage());
    								        	
    								            // If the resolution intent cannot be sent, the
    								            // client tries to connect again.
    								            mGoogleApiClient.connect();
    								        }
    								    }
    								    else
    								    {
    								    	//show error dialog
    								        int errorCode = result.getErrorCode();
    								        // getErrorDialog returns null for error codes it has
    								        // no dialog for, hence the check below.
    								        Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(errorCode, UnityPlayer.currentActivity, RC_SIGN_IN);
    								        if (errorDialog != null) {
    								            errorDialog.show();
    								        } else {
    								            Log.e(TAG, "error");
    								        }
    								    }							    								   							    
    								}
    			        		}).addApi(Games.API).addScope(Games.SCOPE_GAMES)
    			        			  .setViewForPopups(UnityPlayer.currentActivity.findViewById(android.R.id.content)).build();
    				 
    				 mGoogleApiClient.connect();
    				 
    			  
    			}
    			catch(Exception e)
    			{
    				Log.e(TAG, e.getMessage());
    			}
    		}
    	});
	}

	public static void ShowAchievements()
	{
		// Like the other Games calls below, this is ignored rather than queued while the client is
		// disconnected.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected())	
			UnityPlayer.currentActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), 0);
	}

	public static void ShowLeaderboard(String _leaderboardId)
	{
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected())	
			UnityPlayer.currentActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, _leaderboardId), 0);
	}

	public static void SubmitLeaderboardScore(int _score, String _leaderboardId)
	{
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected())	
			Games.Leaderboards.submitScore(mGoogleApiClient, _leaderboardId, _score);
	}

	public static void UnlockAchievement(String _achId)
	{
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected())	
		{
			// Unlocks without waiting for a result; repeated unlocks of the same achievement go to
			// the same call.
			Games.Achievements.unlock(mGoogleApiClient, _achId);
		}
	}


}
