// Stand-in for Google Play services' connection result (Play services are not rebuilt here). The
// only failure it knows is "sign in required"; its resolution starts a sign-in screen, after which
// the sign-in counts as done.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.GoogleApiClient;

public class ConnectionResult
{
	public static final int SIGN_IN_REQUIRED = 4;
	public static final String ACTION_SIGN_IN = "com.google.android.gms.SIGN_IN";

	private final int mErrorCode;

	public ConnectionResult(int _errorCode)
	{
		mErrorCode = _errorCode;
	}

	public int getErrorCode()
	{
		return mErrorCode;
	}

	public boolean hasResolution()
	{
		return mErrorCode == SIGN_IN_REQUIRED;
	}

	public void startResolutionForResult(Activity _activity, int _requestCode) throws IntentSender.SendIntentException
	{
		if (!hasResolution())
		{
			throw new IntentSender.SendIntentException("no resolution for error " + mErrorCode);
		}
		GoogleApiClient.signedIn = true;
		_activity.startActivityForResult(new Intent(ACTION_SIGN_IN), _requestCode);
	}

	@Override
	public String toString()
	{
		return "ConnectionResult{statusCode=" + mErrorCode + "}";
	}
}
