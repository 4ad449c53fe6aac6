/*
 * Drives whole rounds of the level through GameHarness. Each test starts the app, can swap in a
 * small handmade board and a fixed heart column, taps Play and the screen, and advances time. It
 * then reads private fields to check board cells, scores, dialogs, saved preferences, stored
 * achievement flags and logs. start fills mLevel and mList, which every helper below relies on;
 * button and closePrompts reach dialog controls by position and by field.
 */
package com.evtalio.bubblepopinfinite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import com.evtalio.bubblepopinfinite.bubbles.Bubble;
import com.evtalio.bubblepopinfinite.bubbles.BubbleList;
import com.evtalio.bubblepopinfinite.dialog.BaseGameDialog;
import com.evtalio.bubblepopinfinite.map.BubbleMap;
import com.evtalio.bubblepopinfinite.scene.GameLevelScene;
import com.evtalio.bubblepopinfinite.scene.MainMenuScene;
import com.evtalio.bubblepopinfinite.util.Preference;
import com.ezjoynetwork.appext.font.ScoreText;
import com.ezjoynetwork.appext.font.TexText;
import com.ezjoynetwork.appext.gamescore.LocalScoreHelper;
import com.ezjoynetwork.appext.gamescore.ScoreValue;
import com.ezjoynetwork.appext.ui.ScaledTiledSprite;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.anddev.andengine.entity.shape.Shape;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

/**
 * A round of the level scene, played on the screen: new game, shots, special bubbles, win, loss,
 * pause, save and continue, play time.
 */
public class LevelTest extends GameHarness {
	/**
	 * The store page the rate button is expected to open.
	 */
	private static final String MARKET = "https://market.android.com/details?id=com.evtalio.bubblepopinfinite";
	private GameLevelScene mLevel;
	private BubbleList mList;

	@Test
	public void playOpensANewGame() {
		start(null, 0);
		mApp.getCoinBox().addCoin(7);
		tapPlay();
		assertEquals("GameLevelScene", showing());
		assertEquals(3, ((BubbleMap[]) field(mLevel, "mBubbleMap")).length);
		// One list holds the rows of all three maps: 15, 20 and 25.
		assertEquals(15 + 20 + 25, mList.getRowCount());
		float y = mList.getY();
		// After half a second the list has moved down, and the Ready text is among its managed
		// entities.
		run(0.5f);
		assertTrue(mList.getY() > y);
		assertTrue(managed().contains(field(mList, "mTextReady")));
		assertNotNull(field(mList, "mShot"));
		assertNotNull(field(mList, "mNext"));
		assertEquals(0, hud("mTotalScore"));
		assertEquals(7, hud("mCoinCount"));
	}

	@Test
	public void shotBouncesSticksAndBurstsItsColour() {
		start(map(false, "bbbbbbbbb", ".........", "yyyyyyyyy", "bbbbbbbrr"), 0);
		tapPlay();
		Shape shot = field(mList, "mShot");
		tap(440, 300);
		run(0.3f);
		// Checks the heading: travel across over travel up matches the tap's aim, 440 − 240 = 200
		// across and 662.6 − 300 = 362.6 up.
		assertEquals(200 / 362.6f, (shot.getX() - 216) / (662.6f - shot.getY()), 0.02f);
		run(1.2f);
		// By 1.5 s in, at least one score text is among the list's managed entities.
		boolean texts = false;
		for (Object o : managed()) {
			texts |= o instanceof TexText;
		}
		assertTrue(texts);
		run(2);
		assertEquals("ooooooooo/........./........./........./.........", board());
		// 3 red burst (100 each), 16 fell (500 each), 1000 for the shot off the wall
		assertEquals(9300, mList.getScore());
		assertEquals(9300, hud("mTotalScore"));
	}

	@Test
	public void bombShotBurstsTheBubblesRoundItsHit() {
		start(map(true, "ggggggggg", "ggggggggg", "ggggggggg", "ggggggggg"), 0);
		tapPlay();
		tap(240, 300);
		run(3);
		// The hit leaves a hole of 1, 3 and 5 cells in rows 1 to 3 around the centre column, worth
		// 800 points.
		assertEquals("ooooooooo/oooo.oooo/ooo...ooo/oo.....oo/.........", board());
		assertEquals(800, mList.getScore());
	}

	@Test
	public void heartBurstWinsTheRound() {
		// Records an earlier best of 30000 for level 0 so the win can be compared with it.
		new LocalScoreHelper(RuntimeEnvironment.getApplication()).passedLevel(0, 30000, 30000, 1);
		start(map(false, "bbbb.bbbb", "...cc...."), 4);
		mApp.getCoinBox().addCoin(10);
		tapPlay();
		// 50000 added by hand plus the 300 the shot earns gives the 50300 checked below.
		mList.addScoreText(0, 0, 50000, 1);
		tap(240, 300); // through both coins into the heart
		run(7);
		assertEquals("GameLevelScene + LevelPassedDialog", showing());
		Object dialog = field(mLevel, "mLevelPassedDialog");
		assertEquals(50300, ((ScoreText) field(dialog, "mScore")).getScore());
		assertEquals(30000, ((ScoreText) field(dialog, "mBestScore")).getScore());
		ScaledTiledSprite[] stars = field(dialog, "mStars");
		// Star tiles: the second star is lit and the third is not, matching the 2 stars recorded.
		assertEquals(1, stars[1].getCurrentTileIndex());
		assertEquals(0, stars[2].getCurrentTileIndex());
		ScoreValue record = mApp.getLocalScoreHelper().getLevelScore(0);
		assertEquals(Arrays.asList(50300, 50300, 2), Arrays.asList(record.lastscore, record.bestscore, record.stars));
		// The 10 coins given plus the 2 the shot passed through.
		assertEquals(12, mApp.getCoinBox().getCoinCount());
		SharedPreferences signIn = mApp.getSharedPreferences("openfeint", 0);
		assertTrue(signIn.getBoolean("achievement_1201012", false));
		assertEquals(50300, signIn.getLong("score_100001", 0));
		assertTrue(logged("MobclickAgent", "level_pass level-0"));

		tap((Shape) field(field(dialog, "mRateDialog"), "mBtRate"));
		// Rating adds 50 coins, taking 12 to 62, marks the box rated and starts the store intent.
		assertEquals(62, mApp.getCoinBox().getCoinCount());
		assertTrue(mApp.getCoinBox().isRated());
		Intent store = Shadows.shadowOf(mApp).getNextStartedActivity();
		assertEquals(MARKET, store.getDataString());
		assertTrue((Boolean) field(dialog, "mIsSuggestionShown"));
		tap(((Shape[]) field(dialog, "mSuggestion"))[3]);
		// The top button of the passed dialog starts the round again with scores at 0; a second
		// win keeps the best at 50300.
		tap(button(dialog, 0));
		assertEquals("GameLevelScene", showing());
		assertEquals(0, hud("mTotalScore"));
		assertEquals(0, mList.getScore());
		tap(240, 300);
		run(7);
		assertEquals(50300, ((ScoreText) field(dialog, "mBestScore")).getScore());
	}

	@Test
	public void bubblesOnTheRedLineLoseTheRound() {
		start(null, 0);
		tapPlay();
		// Waits up to 50 s, in half-second steps, for the rows to reach the red line.
		for (int i = 0; i < 100 && !mList.isGameHasResult(); i++) {
			run(0.5f);
		}
		assertEquals(2, (int) (Integer) field(mList, "mGameStatus"));
		Bubble[][] bubbles = field(mList, "mBubbles");
		Bubble falling = null;
		// Scans upward from the active bottom row until a row holds a bubble; the last one found
		// in that row is the one watched falling.
		for (int row = mList.getActiveBottomRow(); falling == null; row--) {
			for (Bubble b : bubbles[row]) {
				falling = b != null ? b : falling;
			}
		}
		float y = falling.getY();
		run(0.5f);
		assertTrue(falling.getY() > y);
		run(6);
		assertEquals("GameLevelScene + LevelFailedDialog", showing());
		// A lost round records no score for level 0, and the dialog's second button returns to the
		// menu with the saved row cleared to -1.
		assertNull(mApp.getLocalScoreHelper().getLevelScore(0));
		Object dialog = field(mLevel, "mLevelFailedDialog");
		closePrompts(dialog);
		tap(button(dialog, 1));
		assertEquals("MainMenuScene", showing());
		assertEquals(-1, Preference.getLastPlayActiveRowNum());
	}

	@Test
	public void pauseDialogButtons() {
		start(null, 0);
		tapPlay();
		tap((Shape) field(mLevel, "mBtPause"));
		assertEquals("GameLevelScene + PauseGameDialog", showing());
		Object pause = field(mLevel, "mPauseGameDialog");
		float y = mList.getY();
		// While paused the list must not move at all; after Resume it moves on down.
		run(1);
		assertEquals(y, mList.getY(), 0);
		tap(button(pause, 0));
		assertEquals("GameLevelScene", showing());
		assertTrue(mList.getY() > y);

		mList.addScoreText(0, 0, 300, 1);
		back();
		assertEquals("GameLevelScene + PauseGameDialog", showing());
		// Button order from the top: 0 Resume, 1 Restart, 2 Save and quit, 3 Quit, 4 leaderboard;
		// the leaderboard tap is checked through its log line.
		tap(button(pause, 4));
		assertTrue(logged("OpenFeint", "leaderboard 100001"));
		tap(button(pause, 1));
		assertEquals("GameLevelScene", showing());
		assertEquals(0, hud("mTotalScore"));
		// Restart zeroes the HUD score and brings the list back above where it was.
		assertTrue(mList.getY() < y);

		back();
		tap(button(pause, 2));
		assertEquals("MainMenuScene", showing());
		// Save and quit stores the active bottom row, so Play offers Continue; Quit afterwards
		// clears it, and Play goes straight into the level.
		assertEquals(mList.getActiveBottomRow(), Preference.getLastPlayActiveRowNum());
		tapPlay();
		assertEquals("MainMenuScene + PlayOrContinueDialog", showing());
		tap(button(field(MainMenuScene.instance, "mPlayOrContinueDialog"), 1));
		back();
		tap(button(pause, 3));
		assertEquals("MainMenuScene", showing());
		tapPlay();
		assertEquals("GameLevelScene", showing());
	}

	@Test
	public void leavingSavesTheRoundAndContinueRestoresIt() {
		BubbleMap map = map(false, "bbbbbbbbb", "....c....", ".........");
		start(map, 0);
		mApp.getCoinBox().addCoin(10);
		tapPlay();
		tap(240, 300); // takes the coin, sticks under the top row
		run(2);
		assertEquals(100, mList.getScore());
		assertEquals(1, mList.getCoinCount());
		float y = mList.getY();
		// Pausing the activity saves the round: the active bottom row, 1 here, lands in the state
		// preferences.
		mController.pause();
		SharedPreferences saved = mApp.getSharedPreferences(GameApp.PREFERENCE_STATE_KEY, 0);
		assertEquals(1, saved.getInt("LastPlayActiveRowNum", -1));

		// A fresh app on the same board; Continue brings back the score, 10 + 1 coins, and the
		// list within 5 of y + 7.
		start(map, 0);
		tapPlay();
		assertEquals("MainMenuScene + PlayOrContinueDialog", showing());
		tap(button(field(MainMenuScene.instance, "mPlayOrContinueDialog"), 1));
		assertEquals("GameLevelScene", showing());
		assertEquals(100, hud("mTotalScore"));
		assertEquals(11, hud("mCoinCount"));
		assertEquals(2, mList.getRowCount());
		assertEquals(y + 7, mList.getY(), 5);
	}

	@Test
	public void playTimeAndAchievements() {
		SharedPreferences game = RuntimeEnvironment.getApplication().getSharedPreferences(GameApp.PREFERENCE_STATE_KEY, 0);
		// Seeds 590 s of earlier play before this run.
		game.edit().putInt("TotalRunningTime", 590).commit();
		String[] rows = new String[51];
		Arrays.fill(rows, ".........");
		rows[0] = "bbbb.bbbb"; // the 50 empty rows below count as cleared
		start(map(false, rows), 4);
		tapPlay();
		run(40);
		assertEquals(590 + 42, mApp.getAppTotalRunningTime(), 1); // start, Play and 40 s of engine time
		tap(240, 300);
		run(7);
		assertEquals("GameLevelScene + LevelPassedDialog", showing());
		Object dialog = field(mLevel, "mLevelPassedDialog");
		SharedPreferences signIn = mApp.getSharedPreferences("openfeint", 0);
		assertTrue(signIn.getBoolean("achievement_1200672", false));
		closePrompts(dialog);
		tap(button(dialog, 1));
		assertTrue(signIn.getBoolean("achievement_1200722", false));
		int time = mApp.getAppTotalRunningTime();
		mController.pause();
		// Pausing writes the running total and the 51 cleared rows to the state preferences.
		assertEquals(time, game.getInt("TotalRunningTime", 0));
		assertEquals(51, game.getInt("RowsClearedNum", 0));
	}

	/** Starts the game; with a board of the test's own, the heart goes to the given column. */
	private void start(BubbleMap pMap, final int pHeartCol) {
		startGame(1);
		mLevel = GameLevelScene.instance;
		mList = field(mLevel, "mBubbleList");
		// The board and random source are swapped before Play so the new round uses them; only
		// nextInt(9) is fixed, to the heart column, and every other draw stays random.
		if (pMap != null) {
			set(mLevel, "mBubbleMap", new BubbleMap[] { pMap });
			set(mList, "mRandom", new Random() {
				@Override
				public int nextInt(int pBound) {
					return pBound == 9 ? pHeartCol : super.nextInt(pBound);
				}
			});
		}
	}

	private void tapPlay() {
		tap((Shape) field(MainMenuScene.instance, "mBtPlay"));
	}

	/** A letter a cell (r b y g: colours, c: coin, .: none); every shot is red, or a bomb. */
	private static BubbleMap map(boolean pBomb, String... pRows) {
		BubbleMap map = new BubbleMap(pRows.length, 9);
		for (String row : pRows) {
			for (char c : row.toCharArray()) {
				// The letter's index picks the bubble type: . 0, r 1, b 2, y 3, g 4, c 9; any
				// other letter gives -1.
				map.addBubble(".rbyg----c".indexOf(c));
			}
		}
		map.setProbabilityBomb(pBomb ? 100 : 0);
		map.setProbabilityBlue(0);
		map.setProbabilityYellow(0);
		map.setProbabilityGreen(0);
		map.setProbabilityPurple(0);
		return map;
	}

	/** Rows 0 to 4: o a bubble, . none. */
	private String board() {
		Bubble[][] bubbles = field(mList, "mBubbles");
		StringBuilder s = new StringBuilder();
		for (int row = 0; row < 5; row++) {
			for (int col = 0; col < 9; col++) {
				s.append(bubbles[row][col] == null ? '.' : 'o');
			}
			s.append(row < 4 ? "/" : "");
		}
		return s.toString();
	}

	private List<?> managed() {
		return field(mList, "mEntitiesManaged");
	}

	private static boolean logged(String pTag, String pMessage) {
		// Needs an exact match on the message among the tag's captured log lines.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(pTag)) {
			if (item.msg.equals(pMessage)) {
				return true;
			}
		}
		return false;
	}

	private int hud(String pName) {
		return ((ScoreText) field(mLevel, pName)).getScore();
	}

	/** The dialog's pIndex-th button from the top. */
	private Shape button(Object pDialog, int pIndex) {
		// Copies the dialog scene's touch areas and sorts them by top edge, so index 0 is the
		// highest button.
		List<Shape> buttons = new ArrayList<Shape>(GameHarness.<List<Shape>> field(((BaseGameDialog) pDialog).getScene(), "mTouchAreas"));
		Collections.sort(buttons, new Comparator<Shape>() {
			@Override
			public int compare(Shape pA, Shape pB) {
				return Float.compare(pA.getY(), pB.getY());
			}
		});
		return buttons.get(pIndex);
	}

	/** Not now on the rate prompt, then Close on the game suggestion. */
	private void closePrompts(Object pDialog) {
		tap((Shape) field(field(pDialog, "mRateDialog"), "mBtClose"));
		tap(((Shape[]) field(pDialog, "mSuggestion"))[3]);
	}

	/**
	 * Unlike field, looks only in the object's own class, not in its superclasses.
	 */
	private static void set(Object pObject, String pName, Object pValue) {
		try {
			Field f = pObject.getClass().getDeclaredField(pName);
			f.setAccessible(true);
			f.set(pObject, pValue);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
