/*
 * Shows a background, a title, a Back button and, once loadGames is called with update data, a
 * wrapping grid of game icons with status badges. onLoadScene builds the one-layer Scene and
 * onAttach puts it on the engine. The button and the Back key both lead to goBack. The static
 * instance holds the last one constructed, so other code can reach it to call loadGames.
 */
package com.evtalio.bubblepopinfinite.moregames;

import android.content.Context;
import android.view.KeyEvent;

import com.ezjoynetwork.appext.scene.BaseGameScene;
import com.ezjoynetwork.appext.scene.IGameScene;
import com.ezjoynetwork.appext.ui.ScaledSprite;
import com.ezjoynetwork.appext.ui.ScaledTiledSprite;
import com.ezjoynetwork.appext.update.AppCase;
import com.ezjoynetwork.appext.update.GameItem;
import com.ezjoynetwork.appext.util.AppHelper;
import com.evtalio.bubblepopinfinite.GameApp;
import com.evtalio.bubblepopinfinite.ui.BubbleButton;
import com.evtalio.bubblepopinfinite.util.ResConst;
import com.evtalio.bubblepopinfinite.util.TexLib;

import java.util.List;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * The maker's other games from the update data, as a grid of icon frames with their status; a tap
 * opens that game's store page. Its Back button and the Back key return to the scene given to
 * attachToEngine.
 */
public class GameListScene extends BaseGameScene implements ResConst {

	public static GameListScene instance = null;

	private Scene mMainScene;
	private Sprite mTitle;

	public GameListScene(IGameScene parentScene, Context context, Engine engine) {
		super(parentScene, context, engine);
		instance = this;
	}

	@Override
	protected void onLoadResources() {
	}

	@Override
	protected void onUnloadResources() {
	}

	@Override
	protected void onLoadScene() {
		mMainScene = new Scene(1);
		mMainScene.setBackground(new SpriteBackground(new ScaledSprite(0, 0, TexLib.instance.getTextureRegin(TEX_BG_MAIN))));

		BubbleButton back = new BubbleButton(0, 0, TexLib.instance.getTextureRegin(TEX_BT_BACK), SPARK_COLOR_RED, new Runnable() {
			@Override
			public void run() {
				goBack();
			}
		});
		mTitle = new ScaledSprite(0, 0, TexLib.instance.getTextureRegin(TEX_TEXT_GAME_LIST));
		// The title is centred across and sits just below the Back button's height; loadGames
		// starts its grid under it.
		mTitle.setPosition((mCamera.getWidth() - mTitle.getWidthScaled()) / 2, back.getHeightScaled());
		mMainScene.getTopLayer().addEntity(mTitle);
		mMainScene.getTopLayer().addEntity(back);
		// Without this registration the Back button would draw but not react to taps.
		mMainScene.registerTouchArea(back);
	}

	@Override
	protected void onClearScene() {
		mMainScene = null;
	}

	@Override
	protected void onAttach() {
		mEngine.setScene(mMainScene);
	}

	@Override
	protected void onDetach() {
	}

	@Override
	public Scene getScene() {
		return mMainScene;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The key arrives on the UI thread, so the scene change is posted to the engine's
			// update thread; returning true marks the key as handled.
			GameApp.instance.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					goBack();
				}
			});
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Lays out the other games (this one left out) below the title, row by row. */
	public void loadGames(AppCase appCase) {
		// Needs onLoadScene to have run first, since it reads mTitle and adds to mMainScene.
		List<GameItem> games = appCase.getGameItems();
		float gap = 0.05f * mCamera.getWidth();
		float x = gap;
		float y = mTitle.getY() + mTitle.getHeightScaled() + gap;
		for (int i = 0; i < games.size(); i++) {
			final GameItem item = games.get(i);
			// This game's own entry is skipped before any position is used, so it leaves no gap in
			// the grid.
			if (item.appDef.appID == GameApp.APP_ID) {
				continue;
			}
			Sprite icon = new ScaledSprite(0, 0, TexLib.instance.getTextureRegin(TEX_GAME_ICON_BG)) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					// Only the finger-down opens the store page, but every touch is reported as
					// handled.
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						AppHelper.rate(item.appDef.marketUrl);
					}
					return true;
				}
			};
			// Wraps before an icon would cross the right edge: with width 480, gap 24 and icons
			// 120 wide, x goes 24, 168, 312, then 456 + 120 > 480 starts a new row.
			if (x + icon.getWidthScaled() > mCamera.getWidth()) {
				x = gap;
				y += icon.getHeightScaled() + gap;
			}
			icon.setPosition(x, y);
			ScaledTiledSprite status = new ScaledTiledSprite(0, 0, TexLib.instance.getTiledTextureRegin(TEX_BT_GAME_STATUS));
			// The tile index gameStatus picks the badge, which is set in the icon's bottom-right
			// corner.
			status.setCurrentTileIndex(item.gameStatus);
			status.setPosition(x + icon.getWidthScaled() - status.getWidthScaled(), y + icon.getHeightScaled() - status.getHeightScaled());
			x += icon.getWidthScaled() + gap;
			mMainScene.getTopLayer().addEntity(icon);
			mMainScene.getTopLayer().addEntity(status);
			mMainScene.registerTouchArea(icon);
		}
	}

	private void goBack() {
		getReturnScene().attachToEngine();
	}
}
