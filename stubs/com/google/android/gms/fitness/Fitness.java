// Stand-in for the Google Fit history API (Google Fit and its servers are not rebuilt here). It
// holds the step samples that the device recorded and answers aggregated step-count requests by
// summing them into the requested time buckets.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Fitness
{
	public static final Api HISTORY_API = new Api("Fitness.HISTORY_API");

	public static final class HistoryApi
	{
		/** Pairs of time in milliseconds and steps. */
		private static final List<long[]> sSamples = new ArrayList<long[]>();

		/** What the device's step sensor would have recorded. */
		public static void addSteps(long _timeMillis, int _steps)
		{
			sSamples.add(new long[] { _timeMillis, _steps });
		}

		public static PendingResult<DataReadResult> readData(GoogleApiClient _client, DataReadRequest _request)
		{
			List<Bucket> buckets = new ArrayList<Bucket>();
			for (long from = _request.startMillis; from < _request.endMillis; from += _request.bucketMillis)
			{
				long to = Math.min(from + _request.bucketMillis, _request.endMillis);
				int steps = 0;
				for (long[] sample : sSamples)
				{
					if (sample[0] >= from && sample[0] < to)
					{
						steps += sample[1];
					}
				}
				DataPoint point = new DataPoint(_request.aggregateType, steps);
				buckets.add(new Bucket(Collections.singletonList(new DataSet(Collections.singletonList(point)))));
			}
			return new PendingResult<DataReadResult>(new DataReadResult(buckets));
		}
	}
}
