// Stand-in for the maker's local score store: each level's last score, best score and stars in a local
// SQLite database.
package com.ezjoynetwork.appext.gamescore;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LocalScoreHelper {
	private final SQLiteOpenHelper mHelper;

	public LocalScoreHelper(Context pContext) {
		mHelper = new SQLiteOpenHelper(pContext, "levelscore.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase pDatabase) {
				pDatabase.execSQL("CREATE TABLE levelscore (level INTEGER PRIMARY KEY, lastscore INTEGER, bestscore INTEGER, stars INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase pDatabase, int pOldVersion, int pNewVersion) {
			}
		};
	}

	/** The level's record, or null if it has none. */
	public ScoreValue getLevelScore(int pLevelId) {
		Cursor c = mHelper.getReadableDatabase().rawQuery("SELECT lastscore, bestscore, stars FROM levelscore WHERE level = ?",
				new String[] { String.valueOf(pLevelId) });
		ScoreValue value = c.moveToFirst() ? new ScoreValue(c.getInt(0), c.getInt(1), c.getInt(2)) : null;
		c.close();
		return value;
	}

	/** The level's first record. */
	public void passedLevel(int pLevelId, int pLastScore, int pBestScore, int pStars) {
		mHelper.getWritableDatabase().execSQL("INSERT INTO levelscore VALUES (?, ?, ?, ?)",
				new Object[] { pLevelId, pLastScore, pBestScore, pStars });
	}

	public void updateLevel(int pLevelId, int pLastScore, int pBestScore, int pStars) {
		mHelper.getWritableDatabase().execSQL("UPDATE levelscore SET lastscore = ?, bestscore = ?, stars = ? WHERE level = ?",
				new Object[] { pLastScore, pBestScore, pStars, pLevelId });
	}

	public void closeDatabase() {
		mHelper.close();
	}
}
