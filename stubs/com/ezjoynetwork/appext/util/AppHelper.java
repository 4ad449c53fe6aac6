// Stand-in for the maker's app helper: opens a store page and the share sheet with Android intents,
// from the running game activity.
package com.ezjoynetwork.appext.util;

import android.content.Intent;
import android.net.Uri;

import com.ezjoynetwork.appext.activity.BaseGameApp;

public class AppHelper {
	/** Opens the store page at pMarketUrl. */
	public static void rate(String pMarketUrl) {
		BaseGameApp.sCurrent.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pMarketUrl)));
	}

	public static void share(String pTitle, String pUrl) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, pTitle);
		intent.putExtra(Intent.EXTRA_TEXT, pTitle + " " + pUrl);
		BaseGameApp.sCurrent.startActivity(Intent.createChooser(intent, pTitle));
	}
}
