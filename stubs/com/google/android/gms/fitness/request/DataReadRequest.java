// Stand-in for a Google Fit read request (Google Fit is not rebuilt here): an aggregated read
// over a time range, bucketed by time.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.concurrent.TimeUnit;

/**
 * Copies the builder's values unchecked: unlike Google Fit, build() here accepts an unset time
 * range, and aggregate drops its input type.
 */
public final class DataReadRequest
{
	public final DataType aggregateType;
	public final long bucketMillis;
	public final long startMillis;
	public final long endMillis;

	private DataReadRequest(Builder _builder)
	{
		aggregateType = _builder.mAggregateType;
		bucketMillis = _builder.mBucketMillis;
		startMillis = _builder.mStartMillis;
		endMillis = _builder.mEndMillis;
	}

	public static class Builder
	{
		private DataType mAggregateType;
		private long mBucketMillis;
		private long mStartMillis;
		private long mEndMillis;

		public Builder aggregate(DataType _input, DataType _output)
		{
			mAggregateType = _output;
			return this;
		}

		public Builder bucketByTime(int _duration, TimeUnit _unit)
		{
			mBucketMillis = _unit.toMillis(_duration);
			return this;
		}

		public Builder setTimeRange(long _start, long _end, TimeUnit _unit)
		{
			mStartMillis = _unit.toMillis(_start);
			mEndMillis = _unit.toMillis(_end);
			return this;
		}

		public DataReadRequest build()
		{
			return new DataReadRequest(this);
		}
	}
}
