// Stand-in for the sign-in SDK: an achievement; unlock records it on the device (see OpenFeint).
package com.openfeint.api.resource;

import android.content.SharedPreferences;
import android.util.Log;

import com.openfeint.api.OpenFeint;

public class Achievement {
	private final String mId;

	public Achievement(String pId) {
		mId = pId;
	}

	/** Runs pDone, when given, after recording. */
	public void unlock(Runnable pDone) {
		Log.i("OpenFeint", "unlock achievement " + mId);
		SharedPreferences prefs = OpenFeint.getPreferences();
		if (prefs != null) {
			prefs.edit().putBoolean("achievement_" + mId, true).commit();
		}
		if (pDone != null) {
			pDone.run();
		}
	}
}
