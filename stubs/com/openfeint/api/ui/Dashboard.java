// Stand-in for the sign-in SDK's dashboard: opens nothing, only logs.
package com.openfeint.api.ui;

import android.util.Log;

public class Dashboard {
	public static void open() {
		Log.i("OpenFeint", "dashboard");
	}

	public static void openLeaderboard(String pLeaderboardId) {
		Log.i("OpenFeint", "leaderboard " + pLeaderboardId);
	}
}
