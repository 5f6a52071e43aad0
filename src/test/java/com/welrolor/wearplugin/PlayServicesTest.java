/*
 * Robolectric tests for the Google Fit, Play Games and AdMob parts, each on a freshly launched
 * Main. A connect that fails for sign-in starts a sign-in activity for a result; signIn answers it
 * OK through Main, which lets the client connect. The Fit and Games checks read Unity messages and
 * started activities; the ad checks read the views added to Main's content.
 */
package com.welrolor.wearplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.Fitness;
import com.welrolor.ads.AdMob;
import com.welrolor.gamesapi.GamesApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PlayServicesTest
{
	private Main main;

	@Before
	public void launch()
	{
		Device.setUp(true, true);
		main = Device.launch();
		// The signed-in flag is static, so it is cleared for each test to make the first connect
		// fail and ask for sign-in.
		GoogleApiClient.signedIn = false;
	}

	/** The sign-in screen that the failed connect started, answered OK through Main. */
	private void signIn(int _requestCode)
	{
		// The failed connect starts the sign-in screen through the main looper, so it is idled
		// before the screen is looked for; the second idle lets the reconnect finish.
		Device.idle();
		ShadowActivity.IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(_requestCode, signIn.requestCode);
		shadowOf(main).receiveResult(signIn.intent, Activity.RESULT_OK, null);
		Device.idle();
	}

	@Test
	public void fitSignsInThroughMainAndSumsTheStepsOfARange()
	{
		Fit.Auth();
		// 1191 is the request code expected for Fit's sign-in; Games uses 9001.
		signIn(1191);
		assertTrue(Fit.IsConnected());

		int start = 1700000000;
		Fitness.HistoryApi.addSteps(start * 1000L + 1000, 120);
		Fitness.HistoryApi.addSteps(start * 1000L + 5000, 80);
		// Two samples fall in the first hour and add to 120 + 80 = 200; the one at start + 7200
		// lies outside both queried ranges, so the second query gives 0.
		Fitness.HistoryApi.addSteps((start + 7200) * 1000L, 50);
		Fit.GetData(start, start + 3600);
		Fit.GetData(start + 10000, start + 13000);
		assertEquals("AndroidSteps.OnReceivedStepQueryResult(" + start + ";" + (start + 3600) + ";200)", Device.unityMessages().get(0));
		assertEquals("AndroidSteps.OnReceivedStepQueryResult(" + (start + 10000) + ";" + (start + 13000) + ";0)", Device.unityMessages().get(1));
	}

	@Test
	public void gamesSignsInThroughMainThenShowsAchievementsAndBestScores()
	{
		GamesApi.Init();
		GamesApi.ShowAchievements();
		// Before sign-in, ShowAchievements starts no screen.
		assertNull(shadowOf(main).peekNextStartedActivityForResult());
		signIn(9001);
		assertTrue(GamesApi.IsConnected());

		GamesApi.UnlockAchievement("first_escape");
		GamesApi.SubmitLeaderboardScore(1500, "distance");
		// A lower score of 900 is submitted after 1500, and the leaderboard screen must still show
		// 1500 as the best.
		GamesApi.SubmitLeaderboardScore(900, "distance");
		GamesApi.ShowAchievements();
		GamesApi.ShowLeaderboard("distance");
		// The newest screen comes first.
		Intent leaderboard = shadowOf(main).getNextStartedActivityForResult().intent;
		Intent achievements = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("[first_escape]", achievements.getStringArrayListExtra("unlocked").toString());
		assertEquals("distance", leaderboard.getStringExtra("leaderboardId"));
		assertEquals(1500, leaderboard.getLongExtra("bestScore", 0));
	}

	@Test
	public void connectBeforeTheClientIsBuiltDoesNothing() throws Exception
	{
		// Reflection sets both static client fields to null, so Connect is called before any
		// client exists and must leave both parts unconnected.
		for (Field client : new Field[] { GamesApi.class.getDeclaredField("mGoogleApiClient"), Fit.class.getDeclaredField("mClient") })
		{
			client.setAccessible(true);
			client.set(null, null);
		}
		GamesApi.Connect();
		Fit.Connect();
		assertFalse(GamesApi.IsConnected());
		assertFalse(Fit.IsConnected());
	}

	@Test
	public void bannerShowsAtTheBottomWhenLoadedAndHides()
	{
		AdMob.AddBanner();
		ViewGroup content = main.findViewById(android.R.id.content);
		// The banner's holder is expected as the last view added to the content frame.
		RelativeLayout holder = (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
		View banner = holder.getChildAt(0);
		// The banner stays hidden until its ad has loaded.
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

		// Loading finishes on the main looper; only then is the banner shown and the game told to
		// lift its UI.
		Device.idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		// Robolectric's default screen is 470 dp high at 1 pixel a dp: a 50 dp banner.
		assertEquals("AndroidAds.OnLiftUi(50)", Device.unityMessages().get(0));
		AdMob.HideBanner();
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals("AndroidAds.OnLowerUi()", Device.unityMessages().get(1));
	}

	@Test
	public void interstitialLoadsAndShows()
	{
		AdMob.ShowInterstitial();
		Device.idle();
		// The third FUN_ADS log entry is expected to be the opened message, so the entries logged
		// before it during load must stay in the same order.
		assertEquals("Interstitial opened", ShadowLog.getLogsForTag("FUN_ADS").get(2).msg);
	}
}
