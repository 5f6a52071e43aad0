// Stand-in for a Google Fit data set (Google Fit is not rebuilt here).
package com.google.android.gms.fitness.data;

import java.util.List;

public final class DataSet
{
	private final List<DataPoint> mPoints;

	public DataSet(List<DataPoint> _points)
	{
		mPoints = _points;
	}

	public List<DataPoint> getDataPoints()
	{
		return mPoints;
	}
}
