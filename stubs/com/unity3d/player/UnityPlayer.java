// Stand-in for the Unity engine's player class (the engine is not rebuilt here): it holds the
// player activity and, instead of handing messages to the game's scripts, logs each one.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer
{
	public static Activity currentActivity;

	public static void UnitySendMessage(String _gameObject, String _method, String _message)
	{
		Log.i("Unity", _gameObject + "." + _method + "(" + _message + ")");
	}
}
