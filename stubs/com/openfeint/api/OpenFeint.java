// Stand-in for the sign-in SDK: signs a local user in at once and records achievements and scores
// on the device (SharedPreferences PREFS: "achievement_<id>" = true, "score_<leaderboard>" = last score).
package com.openfeint.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.openfeint.api.resource.CurrentUser;

public class OpenFeint {
	public static final String PREFS = "openfeint";
	static final String TAG = "OpenFeint";

	private static Context sContext;

	public static void initialize(Context pContext, OpenFeintSettings pSettings, OpenFeintDelegate pDelegate) {
		sContext = pContext.getApplicationContext();
		Log.i(TAG, "signed in a local user for " + pSettings.name);
		pDelegate.userLoggedIn(new CurrentUser());
	}

	/** The recorded data, or null before initialize. */
	public static SharedPreferences getPreferences() {
		return sContext == null ? null : sContext.getSharedPreferences(PREFS, 0);
	}

	public static void submitScore(String pLeaderboardId, long pScore) {
		Log.i(TAG, "score " + pScore + " to leaderboard " + pLeaderboardId);
		SharedPreferences prefs = getPreferences();
		if (prefs != null) {
			prefs.edit().putLong("score_" + pLeaderboardId, pScore).commit();
		}
	}
}
