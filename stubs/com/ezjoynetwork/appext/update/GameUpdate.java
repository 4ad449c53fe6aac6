// Stand-in for the maker's update server: the check reads the catalogue that ships beside this class
// (catalogue.properties), never the network, and fills AppCase.instance.
package com.ezjoynetwork.appext.update;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class GameUpdate {
	private final String mPackageName;
	private boolean mChecked;

	public GameUpdate(String pPackageName, int pAppId, int pAppType) {
		mPackageName = pPackageName;
	}

	public boolean isChecked() {
		return mChecked;
	}

	/** Fills AppCase.instance, then runs pCallback on the calling thread. */
	public void checkUpdate(Runnable pCallback) {
		Properties catalogue = new Properties();
		try {
			InputStream in = GameUpdate.class.getResourceAsStream("catalogue.properties");
			catalogue.load(in);
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		List<GameItem> items = new ArrayList<GameItem>();
		for (int i = 1; catalogue.getProperty("game." + i) != null; i++) {
			String[] f = catalogue.getProperty("game." + i).split("\\|");
			items.add(new GameItem(new AppDef(Integer.parseInt(f[0]), f[1], f[2], Integer.parseInt(f[3])), Integer.parseInt(f[4])));
		}
		AppCase.instance = new AppCase(mPackageName, items);
		mChecked = true;
		pCallback.run();
	}
}
