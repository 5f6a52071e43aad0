/*
 * Shows Google Mobile Ads interstitials and a bottom banner over the Unity activity through static
 * methods called from Unity. ShowInterstitial creates and loads a new interstitial and displays it
 * as soon as it loads. AddBanner places a hidden smart banner in a full-screen RelativeLayout
 * layered over the Unity view. Once the ad loads, it shows the banner and sends its pixel height
 * to the AndroidAds GameObject via OnLiftUi. HideBanner hides it again and sends OnLowerUi, using
 * the same static mAdView, so AddBanner must have run first.
 */
package com.welrolor.ads;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class AdMob extends UnityPlayerActivity
{    
    private static String TAG = "FUN_ADS";
        
    /**
     * Replaced on every ShowInterstitial call; the load listener reads this field rather than a
     * local.
     */
    private static InterstitialAd mInterstitialAd;
	private static AdView mAdView;


	public static void ShowInterstitial()
	{
		Log.v(TAG, "request interstitial");
				
		mInterstitialAd = new InterstitialAd(UnityPlayer.currentActivity.getApplicationContext());
    	mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
    	
    	AdRequest adRequest = new AdRequest.Builder().build();
    	mInterstitialAd.loadAd(adRequest);
    	
    	mInterstitialAd.setAdListener(new AdListener() {
    		
	        @Override
	        public void onAdLoaded() {
	        	Log.v(TAG, "Interstitial Loaded");
	            // Showing from onAdLoaded displays the ad the moment it arrives; a failed load
	            // shows nothing and reports nothing to Unity.
	            mInterstitialAd.show();
	        }
				        
	        @Override
	        public void onAdFailedToLoad(int errorCode) {
	        	Log.v(TAG, "Interstitial failed to load");
	        }
	        
	        @Override
	        public void onAdOpened() {
	        	Log.v(TAG, "Interstitial opened");
	        }
	 
	        @Override
	        public void onAdLeftApplication() {
	        	Log.v(TAG, "Interstitial left application");
	        	
	        }
	 
	        @Override
	        public void onAdClosed() {
	        	Log.v(TAG, "Interstitial closed");
	        }
    	});
	}
	
	private void requestNewInterstitial() {
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mInterstitialAd.loadAd(adRequest);
	}
	

	public static void AddBanner() 
	{
		Log.v(TAG, "request ad banner");
		
		mAdView = new AdView(UnityPlayer.currentActivity.getApplicationContext());
		// Starts GONE so no empty black strip covers the bottom of the game before an ad arrives.
		mAdView.setVisibility(View.GONE);
		// SMART_BANNER makes the banner full width and picks its height from the screen, so the
		// height varies by device.
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		RelativeLayout relayout = new RelativeLayout(UnityPlayer.currentActivity);
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// -1 is the value of RelativeLayout.TRUE, which enables the rule.
		relParams.addRule(RelativeLayout.CENTER_IN_PARENT,-1);		
		
		AdRequest adRequest = new AdRequest.Builder()
			.build();
		
		mAdView.setBackgroundColor(Color.BLACK);
		mAdView.loadAd(adRequest);
		
		Log.v(TAG, "Ad INIT");
				
	    mAdView.setAdListener(new AdListener() {
	        @Override
	        public void onAdLoaded() {
	        	Log.v(TAG, "Ad Loaded");
	        	mAdView.setVisibility(View.VISIBLE);
	        	// Converts the banner height to device pixels as a string, e.g. a 50dp banner on a
	        	// density 3.0 screen sends "150".
	        	UnityPlayer.UnitySendMessage("AndroidAds", "OnLiftUi", String.valueOf(mAdView.getAdSize().getHeightInPixels(UnityPlayer.currentActivity.getApplicationContext())));
	        }
	 
	        @Override
	        public void onAdFailedToLoad(int errorCode) {
	        	Log.v(TAG, "Ad failed to load");
	        }
	        
	        @Override
	        public void onAdOpened() {
	        	Log.v(TAG, "Ad opened");
	        }
	 
	        @Override
	        public void onAdLeftApplication() {
	        	Log.v(TAG, "Ad left application");
	        }
	 
	        @Override
	        public void onAdClosed() {
	        	Log.v(TAG, "Ad closed");
	        }
	    });
	       
	    relayout.addView(mAdView, relParams); 
		// addContentView layers the wrapper over Unity's existing view instead of replacing it;
		// calling AddBanner again adds another layer and repoints mAdView.
		UnityPlayer.currentActivity.addContentView(relayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));	
	}
	
	public static void HideBanner()
	{
		// Only hides the view; the banner stays in the layout and can be shown again on its next
		// load.
		mAdView.setVisibility(View.GONE);
		UnityPlayer.UnitySendMessage("AndroidAds", "OnLowerUi", "");
	}
}
