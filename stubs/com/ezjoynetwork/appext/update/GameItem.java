// Stand-in for the maker's game catalogue: a game of the catalogue with its status.
package com.ezjoynetwork.appext.update;

public class GameItem {
	public static final int STATUS_NORMAL = 0;

	public final AppDef appDef;
	/** STATUS_NORMAL, or another state the game list shows by its tile (1 or 2). */
	public final int gameStatus;

	public GameItem(AppDef pAppDef, int pGameStatus) {
		appDef = pAppDef;
		gameStatus = pGameStatus;
	}
}
