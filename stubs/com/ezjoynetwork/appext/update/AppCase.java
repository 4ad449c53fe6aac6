// Stand-in for the maker's update data: the catalogue of the maker's games from the last update check.
package com.ezjoynetwork.appext.update;

import java.util.List;

public class AppCase {
	public static AppCase instance;

	/** The package of the game that ran the check. */
	final String mPackageName;
	private final List<GameItem> mGameItems;

	AppCase(String pPackageName, List<GameItem> pGameItems) {
		mPackageName = pPackageName;
		mGameItems = pGameItems;
	}

	/** Every game of the catalogue, the running one included. */
	public List<GameItem> getGameItems() {
		return mGameItems;
	}
}
