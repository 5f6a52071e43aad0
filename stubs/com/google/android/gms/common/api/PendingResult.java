// Stand-in for Google Play services' pending result (Play services are not rebuilt here): the
// result is known at once and handed to the callback when it is set.
package com.google.android.gms.common.api;

public class PendingResult<R>
{
	private final R mResult;

	public PendingResult(R _result)
	{
		mResult = _result;
	}

	public void setResultCallback(ResultCallback<R> _callback)
	{
		_callback.onResult(mResult);
	}
}
