// Stand-in for the maker's coin box: the coin count, the ad switch and the once-only rate and share
// rewards, kept in a local SQLite database (one row).
package com.ezjoynetwork.appext.coin;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CoinBox {
	private final SQLiteOpenHelper mHelper;

	private int mCoins;
	private boolean mShowAD = true;
	private boolean mRated;
	private boolean mShared;

	public CoinBox(Context pContext, String pLeaderboardId) {
		mHelper = new SQLiteOpenHelper(pContext, "coinbox.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase pDatabase) {
				pDatabase.execSQL("CREATE TABLE coinbox (coins INTEGER, showad INTEGER, rated INTEGER, shared INTEGER)");
				pDatabase.execSQL("INSERT INTO coinbox VALUES (?, ?, ?, ?)", new Object[] { 0, 1, 0, 0 });
			}

			@Override
			public void onUpgrade(SQLiteDatabase pDatabase, int pOldVersion, int pNewVersion) {
			}
		};
	}

	public void load() {
		Cursor c = mHelper.getReadableDatabase().rawQuery("SELECT coins, showad, rated, shared FROM coinbox", null);
		if (c.moveToFirst()) {
			mCoins = c.getInt(0);
			mShowAD = c.getInt(1) != 0;
			mRated = c.getInt(2) != 0;
			mShared = c.getInt(3) != 0;
		}
		c.close();
	}

	private void save() {
		mHelper.getWritableDatabase().execSQL("UPDATE coinbox SET coins = ?, showad = ?, rated = ?, shared = ?",
				new Object[] { mCoins, mShowAD ? 1 : 0, mRated ? 1 : 0, mShared ? 1 : 0 });
	}

	public int getCoinCount() {
		return mCoins;
	}

	public void addCoin(int pCount) {
		mCoins += pCount;
		save();
	}

	/** Takes pCount coins if there are enough; false leaves the box unchanged. */
	public boolean spendCoin(int pCount) {
		if (mCoins < pCount) {
			return false;
		}
		mCoins -= pCount;
		save();
		return true;
	}

	public boolean isShowAD() {
		return mShowAD;
	}

	/** Ads stay off from now on. */
	public void removeAD() {
		mShowAD = false;
		save();
	}

	public boolean isRated() {
		return mRated;
	}

	public void setRated() {
		mRated = true;
		save();
	}

	public boolean isShared() {
		return mShared;
	}

	public void setShared() {
		mShared = true;
		save();
	}

	public void closeDatabase() {
		mHelper.close();
	}
}
