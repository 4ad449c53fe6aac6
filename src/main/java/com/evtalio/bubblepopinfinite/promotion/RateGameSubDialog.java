/*
 * A modal rate-the-game panel drawn over a parent dialog's scene, made of a dimming mask, a
 * background sprite and two buttons. load() must run first: it builds every entity and lays the
 * buttons out relative to the background. show() adds them to the parent's scene, and detach()
 * removes them again and notifies the parent. Both buttons close the panel. The rate button also
 * adds 50 coins, marks the game as rated and opens the store page.
 */
package com.evtalio.bubblepopinfinite.promotion;

import com.ezjoynetwork.appext.coin.CoinBox;
import com.ezjoynetwork.appext.ui.ScaledSprite;
import com.ezjoynetwork.appext.util.AppHelper;
import com.evtalio.bubblepopinfinite.GameApp;
import com.evtalio.bubblepopinfinite.dialog.BaseGameDialog;
import com.evtalio.bubblepopinfinite.ui.BubbleButton;
import com.evtalio.bubblepopinfinite.util.ResConst;
import com.evtalio.bubblepopinfinite.util.TexLib;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;

public class RateGameSubDialog implements ResConst {

	final BaseGameDialog mParentDialog;

	private Sprite mBackground;

	private BubbleButton mBtClose;
	private BubbleButton mBtRate;

	private Rectangle mMaskAlphaLayer;

	/**
	 * Set by show() and never cleared by detach(), so it records that the panel has been shown at
	 * least once; mIsAttached tracks whether it is on screen now.
	 */
	private boolean mIsShown = false;
	private boolean mIsAttached = false;

	public RateGameSubDialog(BaseGameDialog dialog) {
		mParentDialog = dialog;
	}

	public final boolean isShown() {
		return mIsShown;
	}

	public final boolean isAttached() {
		return mIsAttached;
	}

	public void load() {
		mMaskAlphaLayer = mParentDialog.newMask();

		mBackground = new ScaledSprite(0, 0, TexLib.instance.getTextureRegin(TEX_GAME_RATE_BG));
		mBackground.setPosition((mParentDialog.getDialogWidth() - mBackground.getWidthScaled()) / 2,
				(mParentDialog.getDialogHeight() - mBackground.getHeightScaled()) / 2);

		mBtClose = new BubbleButton(0, 0, TexLib.instance.getTextureRegin(TEX_GAME_RATE_BT_NO), SPARK_COLOR_WHITE, new Runnable() {
			@Override
			public void run() {
				// The removal is posted to the engine's update thread rather than done inside the
				// touch callback that fires it.
				GameApp.instance.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						detach();
					}
				});
			}
		});

		mBtRate = new BubbleButton(0, 0, TexLib.instance.getTextureRegin(TEX_GAME_RATE_BT_RATE), SPARK_COLOR_WHITE, new Runnable() {
			@Override
			public void run() {
				GameApp.instance.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						detach();
						CoinBox cb = GameApp.instance.getCoinBox();
						cb.addCoin(50);
						cb.setRated();
						AppHelper.rate(GameApp.URI_APP_IN_WEB_MARKET);
					}
				});
			}
		});

		// The spare width is split into three equal gaps: left, between the buttons, and right.
		// For example, a 300-wide background with two 80-wide buttons gives (300-80-80)/3 ≈ 46.7.
		float defaultSpace = (mBackground.getWidthScaled() - mBtClose.getWidthScaled() - mBtRate.getWidthScaled()) / 3;
		float shiftYEffect = 1.5f;
		// The button tops sit 1.5 rate-button heights above the background's bottom edge. With a
		// 40-high button, the top is 60 above the edge, leaving the bottom 20 above it.
		float btY = mBackground.getY() + mBackground.getHeightScaled() - mBtRate.getHeightScaled() * shiftYEffect;

		mBtClose.setPosition(mBackground.getX() + defaultSpace, btY);
		mBtRate.setPosition(mBackground.getX() + defaultSpace + mBtClose.getWidthScaled() + defaultSpace, btY);
	}

	public final void show() {
		Scene s = mParentDialog.getScene();
		// The mask goes on the bottom layer so it stays beneath the background and buttons, which
		// go on the top layer.
		s.getBottomLayer().addEntity(mMaskAlphaLayer);

		s.getTopLayer().addEntity(mBackground);
		s.getTopLayer().addEntity(mBtClose);
		s.registerTouchArea(mBtClose);
		s.getTopLayer().addEntity(mBtRate);
		s.registerTouchArea(mBtRate);

		mIsShown = true;
		mIsAttached = true;
	}

	public final void detach() {
		Scene s = mParentDialog.getScene();
		s.getBottomLayer().removeEntity(mMaskAlphaLayer);

		s.getTopLayer().removeEntity(mBackground);
		s.getTopLayer().removeEntity(mBtClose);
		s.unregisterTouchArea(mBtClose);
		s.getTopLayer().removeEntity(mBtRate);
		s.unregisterTouchArea(mBtRate);

		mParentDialog.onSubDialogDetach();
		mIsAttached = false;
	}
}
