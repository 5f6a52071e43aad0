// Stand-in for the Play Games API (the Play Games app and its servers are not rebuilt here): it
// keeps unlocked achievements and each leaderboard's best score on the device, and its screens are
// intents that name what they show.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class Games
{
	public static final Api API = new Api("Games.API");
	public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

	public static final class Achievements
	{
		private static final ArrayList<String> sUnlocked = new ArrayList<String>();

		public static Intent getAchievementsIntent(GoogleApiClient _client)
		{
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS").putStringArrayListExtra("unlocked", new ArrayList<String>(sUnlocked));
		}

		public static void unlock(GoogleApiClient _client, String _id)
		{
			if (!sUnlocked.contains(_id))
			{
				sUnlocked.add(_id);
			}
		}
	}

	public static final class Leaderboards
	{
		private static final Map<String, Long> sBestScores = new HashMap<String, Long>();

		public static Intent getLeaderboardIntent(GoogleApiClient _client, String _id)
		{
			Intent intent = new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", _id);
			if (sBestScores.containsKey(_id))
			{
				intent.putExtra("bestScore", sBestScores.get(_id).longValue());
			}
			return intent;
		}

		public static void submitScore(GoogleApiClient _client, String _id, long _score)
		{
			Long best = sBestScores.get(_id);
			if (best == null || _score > best)
			{
				sBestScores.put(_id, _score);
			}
		}
	}
}
