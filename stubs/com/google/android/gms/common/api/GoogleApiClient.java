// Stand-in for Google Play services' API client (Play services and Google sign-in are not rebuilt
// here). connect() stays connecting until the main looper runs; then it connects if the user has
// signed in, and otherwise fails with a result whose resolution is the sign-in screen.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient
{
	/** Set once the sign-in screen has been started. */
	public static boolean signedIn = false;

	private final ConnectionCallbacks mCallbacks;
	private final OnConnectionFailedListener mFailedListener;
	private boolean mConnecting = false;
	private boolean mConnected = false;

	public interface ConnectionCallbacks
	{
		int CAUSE_SERVICE_DISCONNECTED = 1;
		int CAUSE_NETWORK_LOST = 2;

		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener
	{
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder
	{
		private ConnectionCallbacks mCallbacks;
		private OnConnectionFailedListener mFailedListener;

		public Builder(Context _context) {}

		public Builder addApi(Api _api) { return this; }

		public Builder addScope(Scope _scope) { return this; }

		public Builder setViewForPopups(View _view) { return this; }

		public Builder addConnectionCallbacks(ConnectionCallbacks _callbacks)
		{
			mCallbacks = _callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener _listener)
		{
			mFailedListener = _listener;
			return this;
		}

		public GoogleApiClient build()
		{
			return new GoogleApiClient(mCallbacks, mFailedListener);
		}
	}

	private GoogleApiClient(ConnectionCallbacks _callbacks, OnConnectionFailedListener _failedListener)
	{
		mCallbacks = _callbacks;
		mFailedListener = _failedListener;
	}

	public boolean isConnecting()
	{
		return mConnecting;
	}

	public boolean isConnected()
	{
		return mConnected;
	}

	public void connect()
	{
		mConnecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!mConnecting)
				{
					return;
				}
				mConnecting = false;
				mConnected = signedIn;
				if (mConnected && mCallbacks != null)
				{
					mCallbacks.onConnected(null);
				}
				else if (!mConnected && mFailedListener != null)
				{
					mFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
				}
			}
		});
	}

	/** Drops the connection, and a connect still pending. */
	public void disconnect()
	{
		mConnecting = false;
		mConnected = false;
	}
}
