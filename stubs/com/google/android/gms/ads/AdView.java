// Stand-in for a mobile ads banner view (the ad service is not rebuilt here): a plain view of the
// banner's height whose ad loads once the main looper runs.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View
{
	private AdSize mAdSize;
	private AdListener mListener;

	public AdView(Context _context)
	{
		super(_context);
	}

	public void setAdSize(AdSize _adSize)
	{
		mAdSize = _adSize;
	}

	public AdSize getAdSize()
	{
		return mAdSize;
	}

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

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), mAdSize.getHeightInPixels(getContext()));
	}
}
