/*
 * A static in-memory cache of a few game values backed by Android SharedPreferences.
 * initPreferences must run first: it opens a private preferences file by name and loads the
 * values. Setters change memory only, and savePreferences writes the values back and commits. The
 * last-play values form one group keyed on the active row number, where -1 marks that no last play
 * is stored.
 */
package com.evtalio.bubblepopinfinite.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Preference {
	private static final String PREFERENCE_TOTAL_RUNNING_TIME = "TotalRunningTime";
	/**
	 * Changing any key string orphans values already saved under it.
	 */
	private static final String PREFERENCE_ROWS_CLEARED_NUM = "RowsClearedNum";
	
	private static final String PREFERENCE_LAST_PLAY_ACTIVE_ROWNUM = "LastPlayActiveRowNum";
	private static final String PREFERENCE_LAST_PLAY_SCORE = "LastPlayScore";
	private static final String PREFERENCE_LAST_PLAY_COINS = "LastPlayCoins";
	private static final String PREFERENCE_LAST_PLAY_DISTANCE = "LastPlayDistance";
	
	///////////////////////////////////////////////////////////////////////
	// Static Fields
	///////////////////////////////////////////////////////////////////////
	
	private static int mTotalRunningTime = 0;
	private static int mRowsClearedNum = 0;
	
	/**
	 * A value of -1 means no last play. The other last-play fields are loaded and saved only when
	 * this differs from -1.
	 */
	private static int mLastPlayActiveRowNum = -1;
	private static int mLastPlayScore = 0;
	private static int mLastPlayCoins = 0;
	private static float mLastPlayDistance = 0;
	
	/**
	 * This stays null until initPreferences runs, so calling savePreferences earlier throws a
	 * NullPointerException at mPreferences.edit().
	 */
	private static SharedPreferences mPreferences = null;
	
	///////////////////////////////////////////////////////////////////////
	// Static Methods
	///////////////////////////////////////////////////////////////////////
	public static void initPreferences(Context context, String preferencesName) {
		mPreferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		
		if (mPreferences != null) {
			mTotalRunningTime = mPreferences.getInt(PREFERENCE_TOTAL_RUNNING_TIME, 0);
			mRowsClearedNum = mPreferences.getInt(PREFERENCE_ROWS_CLEARED_NUM, 0);
			
			mLastPlayActiveRowNum = mPreferences.getInt(PREFERENCE_LAST_PLAY_ACTIVE_ROWNUM, -1);
			// When the stored row number is -1, the score, coins and distance keep their current
			// in-memory values.
			if (mLastPlayActiveRowNum != -1) {
				mLastPlayScore = mPreferences.getInt(PREFERENCE_LAST_PLAY_SCORE, 0);
				mLastPlayCoins = mPreferences.getInt(PREFERENCE_LAST_PLAY_COINS, 0);
				mLastPlayDistance = mPreferences.getFloat(PREFERENCE_LAST_PLAY_DISTANCE, 0);
			}
		}
	}

	/**
	 * Returns the total loaded at init. savePreferences adds elapsed time only to the stored
	 * value, never to this field.
	 */
	public static int getTotalRunningTime() {
		return mTotalRunningTime;
	}

	public static int getRowsClearedNum() {
		return mRowsClearedNum;
	}

	public static void setRowsClearedNum(int rowsClearedNum) {
		mRowsClearedNum = rowsClearedNum;
	}

	public static int getLastPlayActiveRowNum() {
		return mLastPlayActiveRowNum;
	}

	public static void setLastPlayActiveRowNum(int lastPlayActiveRowNum) {
		mLastPlayActiveRowNum = lastPlayActiveRowNum;
	}

	public static int getLastPlayScore() {
		return mLastPlayScore;
	}

	public static void setLastPlayScore(int lastPlayScore) {
		mLastPlayScore = lastPlayScore;
	}

	public static int getLastPlayCoins() {
		return mLastPlayCoins;
	}

	public static void setLastPlayCoins(int lastPlayCoins) {
		mLastPlayCoins = lastPlayCoins;
	}

	public static float getLastPlayDistance() {
		return mLastPlayDistance;
	}

	public static void setLastPlayDistance(float lastPlayDistance) {
		mLastPlayDistance = lastPlayDistance;
	}

	public static void savePreferences(long nanoSecondsElapsed) {
		final SharedPreferences.Editor editor = mPreferences.edit();

		if (nanoSecondsElapsed > 0) {
			// Nanoseconds become whole seconds by float division and truncation. For example,
			// 2,500,000,000 ns gives 2.5, which truncates to 2. The field itself is not changed,
			// so each save stores the loaded total plus this call's argument.
			editor.putInt(PREFERENCE_TOTAL_RUNNING_TIME, mTotalRunningTime + (int)(nanoSecondsElapsed / 1000000000.0f));
		}

		// The count is written only when positive, so a zero leaves the stored count untouched.
		if (mRowsClearedNum > 0) {
			editor.putInt(PREFERENCE_ROWS_CLEARED_NUM, mRowsClearedNum);
		}
		
		// The row number is always written, so saving -1 marks the last play as gone. The older
		// score, coins and distance stay stored, but init skips them.
		editor.putInt(PREFERENCE_LAST_PLAY_ACTIVE_ROWNUM, mLastPlayActiveRowNum);
		if (mLastPlayActiveRowNum != -1) {
	        editor.putInt(PREFERENCE_LAST_PLAY_SCORE, mLastPlayScore);
	        editor.putInt(PREFERENCE_LAST_PLAY_COINS, mLastPlayCoins);
	        editor.putFloat(PREFERENCE_LAST_PLAY_DISTANCE, mLastPlayDistance);
		}
		
		// commit writes synchronously before returning.
		editor.commit();
	}
}
