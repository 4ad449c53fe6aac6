// Stand-in for the AndEngine GLES1 engine: logs through android.util.Log unless the level is NONE.
package org.anddev.andengine.util;

import android.util.Log;

public class Debug {
	public enum DebugLevel {
		NONE, DEBUG
	}

	private static final String TAG = "AndEngine";
	private static DebugLevel sDebugLevel = DebugLevel.DEBUG;

	public static void setDebugLevel(DebugLevel pDebugLevel) {
		sDebugLevel = pDebugLevel;
	}

	public static void d(String pMessage) {
		if (sDebugLevel != DebugLevel.NONE) {
			Log.d(TAG, pMessage);
		}
	}

	public static void e(Throwable pThrowable) {
		if (sDebugLevel != DebugLevel.NONE) {
			Log.e(TAG, String.valueOf(pThrowable.getMessage()), pThrowable);
		}
	}
}
