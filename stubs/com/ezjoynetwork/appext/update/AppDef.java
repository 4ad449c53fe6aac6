// Stand-in for the maker's game catalogue: one game's definition.
package com.ezjoynetwork.appext.update;

public class AppDef {
	public final int appID;
	public final String packageName;
	public final String name;
	/** Higher is offered first; 0 is never suggested. */
	public final int gameSuggestion;
	public final String marketUrl;

	public AppDef(int pAppID, String pPackageName, String pName, int pGameSuggestion) {
		appID = pAppID;
		packageName = pPackageName;
		name = pName;
		gameSuggestion = pGameSuggestion;
		marketUrl = "https://market.android.com/details?id=" + pPackageName;
	}
}
