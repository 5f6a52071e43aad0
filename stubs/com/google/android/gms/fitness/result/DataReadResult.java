// Stand-in for a Google Fit read result (Google Fit is not rebuilt here).
package com.google.android.gms.fitness.result;

import com.google.android.gms.fitness.data.Bucket;

import java.util.List;

public final class DataReadResult
{
	private final List<Bucket> mBuckets;

	public DataReadResult(List<Bucket> _buckets)
	{
		mBuckets = _buckets;
	}

	public List<Bucket> getBuckets()
	{
		return mBuckets;
	}
}
