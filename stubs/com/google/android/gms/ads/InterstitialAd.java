// Stand-in for a mobile ads interstitial (the ad service is not rebuilt here): its ad loads once
// the main looper runs, and showing it opens it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd
{
	private AdListener mListener;

	public InterstitialAd(Context _context) {}

	public void setAdUnitId(String _adUnitId) {}

	public void setAdListener(AdListener _listener)
	{
		mListener = _listener;
	}

	public void loadAd(AdRequest _request)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (mListener != null)
				{
					mListener.onAdLoaded();
				}
			}
		});
	}

	public void show()
	{
		if (mListener != null)
		{
			mListener.onAdOpened();
		}
	}
}
