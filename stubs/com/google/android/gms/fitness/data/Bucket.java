// Stand-in for a Google Fit time bucket of aggregated data (Google Fit is not rebuilt here).
package com.google.android.gms.fitness.data;

import java.util.List;

public final class Bucket
{
	private final List<DataSet> mDataSets;

	public Bucket(List<DataSet> _dataSets)
	{
		mDataSets = _dataSets;
	}

	public List<DataSet> getDataSets()
	{
		return mDataSets;
	}
}
