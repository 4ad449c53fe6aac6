// Stand-in for the analytics SDK: logs each event.
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	public static void onEvent(Context pContext, String pEventId) {
		Log.i("MobclickAgent", pEventId);
	}

	public static void onEvent(Context pContext, String pEventId, String pLabel) {
		Log.i("MobclickAgent", pEventId + " " + pLabel);
	}
}
