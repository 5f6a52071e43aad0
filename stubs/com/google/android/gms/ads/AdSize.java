// Stand-in for a mobile ads banner size (the ad service is not rebuilt here). A smart banner is
// 32, 50 or 90 dp high on screens up to 400, up to 720 or over 720 dp high.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize
{
	public static final AdSize SMART_BANNER = new AdSize();

	public int getHeightInPixels(Context _context)
	{
		DisplayMetrics metrics = _context.getResources().getDisplayMetrics();
		float screenDp = metrics.heightPixels / metrics.density;
		int heightDp = screenDp <= 400 ? 32 : (screenDp <= 720 ? 50 : 90);
		return Math.round(heightDp * metrics.density);
	}
}
