// Stand-in for Google Play services' error dialog helper (Play services are not rebuilt here).
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class GooglePlayServicesUtil
{
	public static Dialog getErrorDialog(int _errorCode, Activity _activity, int _requestCode)
	{
		return new AlertDialog.Builder(_activity).setMessage("Google Play services error " + _errorCode).create();
	}
}
