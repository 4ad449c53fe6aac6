package com.evtalio.bubblepopinfinite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.evtalio.bubblepopinfinite.bubbles.Bubble;
import com.evtalio.bubblepopinfinite.bubbles.BubbleList;
import com.evtalio.bubblepopinfinite.dialog.BaseGameDialog;
import com.evtalio.bubblepopinfinite.dialog.MyCoinDialog;
import com.evtalio.bubblepopinfinite.map.BMLoader;
import com.evtalio.bubblepopinfinite.map.BubbleMap;
import com.evtalio.bubblepopinfinite.promotion.RateGameSubDialog;
import com.evtalio.bubblepopinfinite.scene.GameLevelScene;
import com.evtalio.bubblepopinfinite.scene.MainMenuScene;
import com.evtalio.bubblepopinfinite.util.Preference;
import com.ezjoynetwork.appext.coin.CoinBox;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Random;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXLoadException;
import org.anddev.andengine.entity.shape.Shape;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the game rests on, played on the small maps of src/test/resources/maps (their comments
 * draw them), loaded with the game's own loader onto the board of a running level.
 */
public class RulesTest extends GameHarness {
	/** Map letters by bubble type; H is the heart. */
	private static final String TYPES = "RBYGPWKECTMFFFFFIIIIIH";

	private BubbleList mList;

	@Test
	public void shotsStickBurstInThreesDropHangersAndEarnTheChainBonus() throws Exception {
		play();
		board(res("basic"));
		// Two reds stay; the third bursts them and the yellow under them falls; the next burst in a
		// row earns the chain bonus.
		fire(1, 5);
		assertEquals("RRBBBBBBH/....RR.../....Y....", cells(3));
		assertEquals(0, mList.getScore());
		fire(2, 5);
		assertEquals("RRBBBBBBH/........./.........", cells(3));
		assertEquals(300 + 500, mList.getScore());
		fire(1, 0);
		assertEquals("..BBBBBBH", cells(1));
		assertEquals(800 + 300 + 500, mList.getScore());
		assertFalse(mList.load(new BubbleMap[] { map(res("basic").replace("width=\"9\"", "width=\"8\"")) }));
	}

	@Test
	public void specialBubblesAndShotsDoWhatTheirBranchesSay() throws Exception {
		play();
		// map, rainbow/bomb/steel ball chances, aimed cell, board after, score, coins, top scroll speed
		String[] cases = { "rainbow 100,0,0 1 3 KKK..KKKH/......... 500 0 0",
				"steel 0,0,100 0 4 KKKK.KKKH/........./......... 800 0 0",
				"trap 0,0,0 1 3 KKKKKKKKH/......... 0 0 0", "trap 0,100,0 1 3 KKKKKKKKH/......... 0 0 0",
				"mine 0,0,0 1 3 KKKKKKKKH/....K.... 0 0 80", "mine 0,0,0 1 2 KKKKKKKKH/..R.K.... 0 0 80",
				"block 0,0,0 1 1 KKRKKKKKH/.R....... 0 0 0",
				"empty 0,0,0 1 3 KKKKKKKKH/...R..... 200 1 0", "coin 0,0,0 1 3 KKKKKKKKH/...R..... 200 1 0",
				"fill 0,0,0 1 3 KKKKKKKKH/..RRR..../...RR.... 0 0 0",
				"ink 0,0,0 1 3 KKKBBKKKH/..KBB..../....B.... 0 0 0", "top 0,0,0 0 4 KKK.R.KKH 0 0 0",
				// The heart is hit, the yellow hanging from it falls, the rest bursts for nothing.
				"heart 0,0,0 1 7 ........./......... 600 0 0" };
		for (String c : cases) {
			String[] w = c.split(" ");
			board(res(w[0]).replace("\"0,0,0\"", "\"" + w[1] + "\""));
			float speed = fire(Integer.parseInt(w[2]), Integer.parseInt(w[3]));
			assertEquals(c, w[0] + " " + w[1] + " " + w[2] + " " + w[3] + " " + cells(w[4].split("/").length)
					+ " " + mList.getScore() + " " + mList.getCoinCount() + " " + Math.round(speed));
		}
	}

	@Test
	public void theRoundIsLostWhenTheStackPassesTheRedLine() throws Exception {
		play();
		board(res("lose"));
		while (!mList.isGameHasResult()) {
			run(0.1f);
		}
		float over = mList.getY() + 2 * 42 + 6 - (Float) field(mList, "mCriticalLinePos");
		assertTrue("" + over, over > 0 && over <= 200 / 36f);
		GameLevelScene.instance.saveGameStatus();
		assertEquals(-1, Preference.getLastPlayActiveRowNum());
		run(6);
		assertEquals("........./.........", cells(2));
	}

	@Test
	public void starsFollowTheLevelListsThresholds() {
		play();
		int[] scores = { 19999, 20000, 49999, 50000, 99999, 100000 };
		int[] stars = { 0, 1, 1, 2, 2, 3 };
		for (int i = 0; i < scores.length; i++) {
			mList.addScoreText(0, 0, scores[i] - mList.getScore(), 1);
			assertEquals(scores[i] + "", stars[i], GameLevelScene.instance.decideStarAwarded());
		}
	}

	@Test
	public void continueRestoresThePositionWhenShotsHangBelowTheMapRows() throws Exception {
		play();
		board(res("block"));
		fire(1, 5);
		float y = mList.getY();
		GameLevelScene.instance.saveGameStatus();
		mList.continueGame(new BubbleMap[] { map(res("block")) });
		assertEquals(1, mList.getRowCount());
		assertEquals(y, mList.getY(), 0.01f);
	}

	@Test
	public void coinRewardsComeOnceWhicheverWayTheyAreTaken() throws Exception {
		startGame(1);
		MainMenuScene menu = MainMenuScene.instance;
		MyCoinDialog coins = field(menu, "mMyCoinDialog");
		CoinBox box = mApp.getCoinBox();
		tap((Shape) field(menu, "mBtRate"));
		tap((Shape) field(menu, "mBtCoins"));
		tap((Shape) field(coins, "mBtRate"));
		tap((Shape) field(coins, "mBtShare"));
		back();
		tap((Shape) field(menu, "mBtShare"));
		assertEquals(100, box.getCoinCount());
		box.addCoin(900);
		tap((Shape) field(menu, "mBtCoins"));
		tap((Shape) field(coins, "mBtAdFree"));
		tap((Shape) field(coins, "mBtAdFree"));
		assertEquals(1000 - MyCoinDialog.AD_FREE_COST, box.getCoinCount());
		back();
		tap((Shape) field(menu, "mBtPlay"));
		mList = field(GameLevelScene.instance, "mBubbleList");
		board(res("lose"));
		run(8);
		Object result = field(GameLevelScene.instance, "mLevelFailedDialog");
		assertTrue(((BaseGameDialog) result).isAttached());
		assertFalse(((RateGameSubDialog) field(result, "mRateDialog")).isAttached());
		assertEquals(500, box.getCoinCount());
	}

	@Test
	public void mapFormatAndItsErrors() throws Exception {
		String xml = res("format");
		BubbleMap m = map(xml);
		StringBuilder s = new StringBuilder(m.getRowCount() + "x" + m.getColCount() + ":");
		for (int i = 0; i < 18; i++) {
			s.append(' ').append(m.getBubble(i / 9, i % 9));
		}
		assertEquals("2x9: -1 0 1 2 3 4 5 6 7 8 9 10 11 17 18 19 20 21", s.toString());
		assertEquals("1 2 3 4 5 6 7 8 9 10 11 12 13 14 15 16 1.5", m.getProbabilityTrap() + " " + m.getProbabilityMine()
				+ " " + m.getProbabilityBlock() + " " + m.getProbabilityEmpty() + " " + m.getProbabilityCoin() + " "
				+ m.getProbabilityNull() + " " + m.getProbabilityInk() + " " + m.getProbabilityFill() + " "
				+ m.getProbabilityRainbow() + " " + m.getProbabilityBomb() + " " + m.getProbabilitySteelBall() + " "
				+ m.getProbabilityRed() + " " + m.getProbabilityBlue() + " " + m.getProbabilityYellow() + " "
				+ m.getProbabilityGreen() + " " + m.getProbabilityPurple() + " " + m.getSpeed());
		String[] bad = { "objectgroup", "group", "1,2,3,4,5,6", "1,2,3", "9,10,11", "9,10", "12,13,14,15,16", "12" };
		for (int i = 0; i < bad.length; i += 2) {
			try {
				map(xml.replace(bad[i], bad[i + 1]));
				fail(bad[i + 1]);
			} catch (TMXLoadException e) {
				// the format error, as BMLoader passes it on
			}
		}
		try {
			map(xml.replace("height=\"2\"", "height=\"3\""));
			fail("too few tiles");
		} catch (IllegalArgumentException e) {
			// BMParser's own
		}
	}

	/** Starts the game and opens a level with Play. */
	private void play() {
		startGame(1);
		tap((Shape) field(MainMenuScene.instance, "mBtPlay"));
		mList = field(GameLevelScene.instance, "mBubbleList");
	}

	/** Puts a map on the level's board, the heart seeded into row 0's last cell, and readies a shot. */
	private void board(String pXml) throws Exception {
		Field random = BubbleList.class.getDeclaredField("mRandom");
		random.setAccessible(true);
		random.set(mList, new Random(4));
		assertTrue(mList.load(new BubbleMap[] { map(pXml) }));
		run(1);
	}

	/**
	 * Fires at a cell's centre (the shot's centre flies half a bubble below where it is aimed) and
	 * lets the board settle; returns the top scroll speed meanwhile.
	 */
	private float fire(int pRow, int pCol) {
		mList.shot(12 + pCol * 48 + pRow % 2 * 24 + 24, mList.getY() + pRow * 42);
		float top = 0;
		for (int i = 0; i < 30; i++) {
			run(0.1f);
			top = Math.max(top, mList.getVelocityY());
		}
		return top;
	}

	/** The board's first rows in map letters, '.' for an empty cell. */
	private String cells(int pRows) {
		Bubble[][] bubbles = field(mList, "mBubbles");
		StringBuilder s = new StringBuilder();
		for (int r = 0; r < pRows; r++) {
			s.append(r > 0 ? "/" : "");
			for (Bubble b : bubbles[r]) {
				s.append(b == null ? '.' : TYPES.charAt(b.getType()));
			}
		}
		return s.toString();
	}

	private static String res(String pName) throws Exception {
		return new String(RulesTest.class.getResourceAsStream("/maps/" + pName + ".map").readAllBytes(), "UTF-8");
	}

	/** Loads a map's XML with BMLoader, gzipped as the game's maps are, from an asset package of its own. */
	private static BubbleMap map(String pXml) throws Exception {
		File apk = File.createTempFile("map", ".zip");
		apk.deleteOnExit();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("assets/m"));
		GZIPOutputStream gzip = new GZIPOutputStream(zip);
		gzip.write(pXml.getBytes("UTF-8"));
		gzip.finish();
		zip.close();
		final AssetManager assets = new AssetManager();
		assets.addAssetPath(apk.getPath());
		return new BMLoader().load(new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public AssetManager getAssets() {
				return assets;
			}
		}, "m");
	}
}
