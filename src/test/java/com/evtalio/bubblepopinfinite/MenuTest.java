/*
 * Each test starts the game through the inherited harness, advances it with run, taps shapes read
 * from private fields by name, and checks the showing scene, the coin box, the started intents and
 * the log. The helpers at the bottom read private engine lists and take the next started activity.
 * Each started activity is taken off a queue, so every tap that opens a page is followed by its
 * own check, in the same order.
 */
package com.evtalio.bubblepopinfinite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import com.evtalio.bubblepopinfinite.dialog.MyCoinDialog;
import com.evtalio.bubblepopinfinite.moregames.GameListScene;
import com.evtalio.bubblepopinfinite.scene.GameLevelScene;
import com.evtalio.bubblepopinfinite.scene.MainMenuScene;
import com.evtalio.bubblepopinfinite.util.ResLib;
import com.ezjoynetwork.appext.coin.CoinBox;
import com.ezjoynetwork.appext.font.ScoreText;
import com.ezjoynetwork.appext.update.GameItem;
import com.ezjoynetwork.appext.update.ShowCaseSprite;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The start, the main menu's buttons, the coins dialog, the exit dialog and Back. */
public class MenuTest extends GameHarness {
	/**
	 * Store-page links are this prefix plus a package name, both for Rate and for the More Games
	 * icons.
	 */
	private static final String MARKET = "https://market.android.com/details?id=";

	@Test
	public void startShowsSplashThenMenuThenSignInUpdateCheckAndAd() {
		// Only sound is stored off before the start, so the checks below see a stored switch read
		// back while the music switch, never stored, comes up on.
		RuntimeEnvironment.getApplication().getSharedPreferences(GameApp.PREFERENCE_STATE_KEY, 0).edit()
				.putBoolean("SoundSwitch", false).commit();
		startGame(0);
		assertEquals("SplashLogoScene", showing());
		run(0.2f);
		assertEquals("MainMenuScene", showing());
		List<Object> onMenu = entities(MainMenuScene.instance.getScene().getTopLayer());
		// Each button must be on the top layer and lie wholly on the 480x800 screen; a button at x
		// 400 and 100 wide would fail, since 500 > 480.
		for (String b : new String[] { "mBtPlay", "mBtCoins", "mBtOpenFeint", "mBtMore", "mBtRate", "mBtShare", "mBtSound", "mBtMusic" }) {
			Shape s = menu(b);
			assertTrue(b, onMenu.contains(s) && s.getX() >= 0 && s.getY() >= 0
					&& s.getX() + s.getWidthScaled() <= 480 && s.getY() + s.getHeightScaled() <= 800);
		}
		assertFalse(ResLib.instance.isSoundOn());
		assertTrue(ResLib.instance.isMusicOn());
		// Tile 1 shows a switch off and tile 0 shows it on, as the sound and music checks pair
		// them.
		assertEquals(1, ((TiledSprite) menu("mBtSound")).getCurrentTileIndex());
		assertEquals(0, ((TiledSprite) menu("mBtMusic")).getCurrentTileIndex());
		assertTrue(mApp.isOpenFeintInitialized());
		ShowCaseSprite showCase = MainMenuScene.instance.getShowCaseSprite();
		// Neither the showcase nor the ad is up yet; both appear only after the further second run
		// below.
		assertFalse(showCase.isVisible() || adShown());
		run(1);
		assertTrue(showCase.isVisible());
		assertEquals("com.example.racing", showCase.getGame().appDef.packageName);
		// One back button at index 0 plus three game icons, as the More Games test uses them.
		assertEquals(4, touchAreas(GameListScene.instance.getScene()).size());
		// The level-passed dialog suggests the same game as the showcase.
		GameItem next = field(field(GameLevelScene.instance, "mLevelPassedDialog"), "mSuggestedGame");
		assertEquals("com.example.racing", next.appDef.packageName);
		assertTrue(adShown());
	}

	@Test
	public void coinDialogSellsAdRemovalAndPaysForShareAndRateOnce() {
		startGame(1.5f);
		CoinBox box = mApp.getCoinBox();
		tap(menu("mBtCoins"));
		assertEquals("MainMenuScene + MyCoinDialog", showing());
		MyCoinDialog dialog = field(MainMenuScene.instance, "mMyCoinDialog");
		ScoreText count = field(dialog, "mCoinCount");
		// The layer's own list is kept, so the later contains checks see what the dialog shows at
		// that time.
		List<Object> shown = entities(dialog.getScene().getBottomLayer());
		assertEquals(0, count.getScore());
		tap((Shape) field(dialog, "mBtAdFree"));
		assertTrue(shown.contains(field(dialog, "mTextNotEnough")) && !shown.contains(field(dialog, "mTextAdRemoved")));
		assertTrue(box.isShowAD() && adShown());
		// Two rounds: each tap must open its page every time, yet pays only once, so 50 for share
		// plus 50 for rate gives 100.
		for (int i = 0; i < 2; i++) {
			tap((Shape) field(dialog, "mBtShare"));
			assertSharing();
			tap((Shape) field(dialog, "mBtRate"));
			assertStorePage(GameApp.APP_PACKAGE);
		}
		assertEquals(100, box.getCoinCount());
		assertEquals(100, count.getScore());
		// Adding exactly the price makes 100 + cost, and buying takes the cost back, leaving 100.
		box.addCoin(MyCoinDialog.AD_FREE_COST);
		tap((Shape) field(dialog, "mBtAdFree"));
		assertEquals(100, box.getCoinCount());
		assertEquals(100, count.getScore());
		assertFalse(box.isShowAD() || adShown());
		assertTrue(shown.contains(field(dialog, "mTextAdRemoved")) && !shown.contains(field(dialog, "mTextNotEnough")));
		List<Object> buttons = touchAreas(dialog.getScene());
		// The dialog's last touch area is taken as its close button.
		tap((Shape) buttons.get(buttons.size() - 1));
		assertEquals("MainMenuScene", showing());
	}

	@Test
	public void soundAndMusicSwitchesAreKeptOverARestart() {
		startGame(1);
		tap(menu("mBtSound"));
		tap(menu("mBtMusic"));
		assertFalse(ResLib.instance.isSoundOn() || ResLib.instance.isMusicOn());
		// The activity is torn down fully, so the next start builds a new one that must read the
		// switches back from storage.
		mController.pause().stop().destroy();
		startGame(1);
		assertEquals("MainMenuScene", showing());
		assertFalse(ResLib.instance.isSoundOn() || ResLib.instance.isMusicOn());
		assertEquals(1, ((TiledSprite) menu("mBtSound")).getCurrentTileIndex());
		assertEquals(1, ((TiledSprite) menu("mBtMusic")).getCurrentTileIndex());
		tap(menu("mBtSound"));
		assertTrue(ResLib.instance.isSoundOn());
		assertEquals(0, ((TiledSprite) menu("mBtSound")).getCurrentTileIndex());
	}

	@Test
	public void menuRateAndSharePayFiftyCoinsTheFirstTimeAndOpenEveryTime() {
		startGame(1);
		// Rating twice still gives 50, and sharing twice brings the total only to 100.
		for (int i = 1; i <= 2; i++) {
			tap(menu("mBtRate"));
			assertStorePage(GameApp.APP_PACKAGE);
			assertEquals(50, mApp.getCoinBox().getCoinCount());
		}
		for (int i = 1; i <= 2; i++) {
			tap(menu("mBtShare"));
			assertSharing();
			assertEquals(100, mApp.getCoinBox().getCoinCount());
		}
	}

	@Test
	public void dashboardButtonOpensTheDashboardAndLogsItsEvent() {
		startGame(1);
		// Checked false first, so the later true can only come from the tap.
		assertFalse(logged("OpenFeint", "dashboard"));
		tap(menu("mBtOpenFeint"));
		assertTrue(logged("OpenFeint", "dashboard"));
		assertTrue(logged("MobclickAgent", "op_show"));
	}

	@Test
	public void moreGamesFromButtonAndBannerListTheOtherGamesAndGoBack() {
		startGame(1.5f);
		tap(menu("mBtMore"));
		assertEquals("GameListScene", showing());
		List<Object> areas = touchAreas(GameListScene.instance.getScene());
		Set<String> opened = new HashSet<String>();
		// Index 0 is the back button and is skipped; a set collects the opened links, so the
		// icons' order does not matter.
		for (Object icon : areas.subList(1, areas.size())) {
			tap((Shape) icon);
			opened.add(Shadows.shadowOf(mApp).getNextStartedActivity().getDataString());
		}
		assertEquals(new HashSet<String>(Arrays.asList(MARKET + "com.example.puzzle", MARKET + "com.example.racing",
				MARKET + "com.example.blocks")), opened);
		back();
		assertEquals("MainMenuScene", showing());
		tap(menu("mAdMoreGame"));
		assertEquals("GameListScene", showing());
		// The list read before is reused here, so index 0 is still the back button.
		tap((Shape) areas.get(0));
		assertEquals("MainMenuScene", showing());
	}

	@Test
	public void engineErrorShowsExitDialogWhoseButtonAndCancelCloseTheGame() {
		// Round 0 presses the positive button and round 1 cancels, each on a fresh start, since
		// either must finish the activity.
		for (int i = 0; i < 2; i++) {
			startGame(1);
			// The runnable throws during an engine tick, and BaseGameApp hands such an exception
			// to the activity's onError.
			GameApp.instance.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					throw new IllegalStateException("engine failure");
				}
			});
			run(0.5f);
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing() && !mApp.isFinishing());
			if (i == 0) {
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			} else {
				dialog.cancel();
			}
			run(0.5f);
			assertTrue(mApp.isFinishing());
			mController.pause().stop().destroy();
		}
	}

	/**
	 * Back closes the coin dialog, then the game list, and only on the menu itself does it finish
	 * the activity.
	 */
	@Test
	public void backClosesDialogThenSceneThenLeavesTheGame() {
		startGame(1);
		tap(menu("mBtCoins"));
		back();
		assertEquals("MainMenuScene", showing());
		tap(menu("mBtMore"));
		back();
		assertEquals("MainMenuScene", showing());
		assertFalse(mApp.isFinishing());
		back();
		assertTrue(mApp.isFinishing());
	}

	/**
	 * Reads the main menu's private field of that name.
	 */
	private Shape menu(String pName) {
		return field(MainMenuScene.instance, pName);
	}

	/**
	 * The ad counts as shown when the bottom ad layout holds any child view.
	 */
	private boolean adShown() {
		return ((ViewGroup) mApp.findViewById(R.id.ad_layout_bottom)).getChildCount() > 0;
	}

	/**
	 * Takes the next started activity, which must view the store page of pPackage.
	 */
	private void assertStorePage(String pPackage) {
		Intent intent = Shadows.shadowOf(mApp).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(MARKET + pPackage, intent.getDataString());
	}

	/**
	 * Takes the next started activity, which must be a chooser wrapping a send whose text holds
	 * the game's web store link.
	 */
	private void assertSharing() {
		Intent intent = Shadows.shadowOf(mApp).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
		Intent send = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(GameApp.URI_APP_IN_WEB_MARKET));
	}

	/**
	 * True if any log entry of the tag has exactly this message.
	 */
	private static boolean logged(String pTag, String pMessage) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(pTag)) {
			if (item.msg.equals(pMessage)) {
				return true;
			}
		}
		return false;
	}

	private static List<Object> entities(Object pLayer) {
		return field(pLayer, "mEntities");
	}

	private static List<Object> touchAreas(Scene pScene) {
		return field(pScene, "mTouchAreas");
	}
}
