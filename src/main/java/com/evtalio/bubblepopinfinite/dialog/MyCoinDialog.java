/*
 * Lets the player spend and earn coins held in the app's CoinBox. Each of the three for-coin
 * buttons changes the CoinBox in its handler and then calls update, which re-reads the count and
 * sets each button's tile from the box's flags; onAttach does the same on every opening and hides
 * the two purchase messages. Both messages share one spot below the buttons, and after a Remove
 * ads tap exactly one of them is shown.
 */
package com.evtalio.bubblepopinfinite.dialog;

import com.ezjoynetwork.appext.coin.CoinBox;
import com.ezjoynetwork.appext.font.ScoreText;
import com.ezjoynetwork.appext.util.AppHelper;
import com.openfeint.api.ui.Dashboard;
import com.evtalio.bubblepopinfinite.GameApp;
import com.evtalio.bubblepopinfinite.scene.MainMenuScene;
import com.evtalio.bubblepopinfinite.ui.BubbleCheckButton;
import com.evtalio.bubblepopinfinite.util.ResLib;
import com.evtalio.bubblepopinfinite.util.TexLib;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.sprite.Sprite;

/**
 * The Coins button's dialog: the coin count; Remove ads for AD_FREE_COST coins; Share and Rate for
 * 50 coins the first time each (as the menu's own Share and Rate); the coin leaderboard; Close.
 * The three for-coin buttons show tile 1 once done.
 */
public class MyCoinDialog extends BaseGameDialog {

	public static final int AD_FREE_COST = 500;

	private ScoreText mCoinCount;
	private BubbleCheckButton mBtAdFree;
	private BubbleCheckButton mBtShare;
	private BubbleCheckButton mBtRate;
	private Sprite mTextAdRemoved;
	private Sprite mTextNotEnough;

	public MyCoinDialog(MainMenuScene menu, Camera camera) {
		super(menu, camera);
	}

	@Override
	protected void onCreate() {
		float h = getDialogHeight();
		Sprite panel = addSprite(TEX_MY_COIN_DLG_BG);
		Sprite coinsTitle = addSprite(TEX_TEXT_MY_COINS);
		mCoinCount = addNumber(FONT_GOLD_SCORE);
		Sprite cost = addSprite(TEX_COIN_COST);
		mBtAdFree = addCheckButton(TEX_BT_AD_FREE, new Runnable() {
			@Override
			public void run() {
				CoinBox cb = GameApp.instance.getCoinBox();
				// The && means spendCoin runs only while ads still show, so a tap after removal
				// spends nothing.
				boolean bought = cb.isShowAD() && cb.spendCoin(AD_FREE_COST);
				if (bought) {
					cb.removeAD();
					ResLib.instance.playSound(SOUND_PAY_COIN);
					// The ad view is hidden through the UI thread's queue rather than directly
					// from this handler.
					GameApp.instance.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							GameApp.instance.getAdPresenter().hide();
						}
					});
				}
				update();
				// The message depends on the ads' state after the tap: with 300 coins and ads on,
				// spendCoin fails, ads still show, and the not-enough text appears.
				setShown(!cb.isShowAD(), getScene().getBottomLayer(), mTextAdRemoved);
				setShown(cb.isShowAD(), getScene().getBottomLayer(), mTextNotEnough);
			}
		});
		mBtShare = addCheckButton(TEX_BT_SHARE_FOR_COIN, new Runnable() {
			@Override
			public void run() {
				CoinBox cb = GameApp.instance.getCoinBox();
				// The 50 coins come only on the first tap; sharing opens on every tap.
				if (!cb.isShared()) {
					cb.setShared();
					cb.addCoin(50);
				}
				AppHelper.share(GameApp.GAME_NAME, GameApp.URI_APP_IN_WEB_MARKET);
				update();
			}
		});
		mBtRate = addCheckButton(TEX_BT_RATE_FOR_COIN, new Runnable() {
			@Override
			public void run() {
				CoinBox cb = GameApp.instance.getCoinBox();
				if (!cb.isRated()) {
					cb.setRated();
					cb.addCoin(50);
				}
				AppHelper.rate(GameApp.URI_APP_IN_WEB_MARKET);
				update();
			}
		});
		mTextAdRemoved = addSprite(TEX_TEXT_AD_REMOVED);
		mTextNotEnough = addSprite(TEX_TEXT_BUY_ITEM_FAILED);
		column((h - panel.getHeightScaled()) / 2, 0, panel);
		// Everything stacks from 5% into the panel; y ends below Close, where both messages are
		// placed over each other.
		float y = column(panel.getY() + 0.05f * panel.getHeightScaled(), 0.015f * h, coinsTitle, addSprite(TEX_TEXT_GAIN_COINS_VIA),
				mBtAdFree, cost, mBtShare, mBtRate, addButton(TEX_TEXT_COIN_RANK, new Runnable() {
					@Override
					public void run() {
						Dashboard.openLeaderboard(GameApp.COIN_LEAD_BOARD_ID);
					}
				}), addButton(TEX_BT_CLOSE, new Runnable() {
					@Override
					public void run() {
						detach();
					}
				}));
		column(y, 0, mTextAdRemoved);
		column(y, 0, mTextNotEnough);
		mCoinCount.setPosition(coinsTitle.getX() + coinsTitle.getWidthScaled(), coinsTitle.getY());
	}

	/** The count is read fresh each time the dialog opens; old messages are hidden. */
	@Override
	protected void onAttach() {
		setShown(false, getScene().getBottomLayer(), mTextAdRemoved, mTextNotEnough);
		update();
	}

	private void update() {
		CoinBox cb = GameApp.instance.getCoinBox();
		mCoinCount.setScore(cb.getCoinCount());
		// For Remove ads the checked tile means ads are off, the inverse test of Share and Rate.
		mBtAdFree.setButtonStatus(cb.isShowAD() ? BubbleCheckButton.STATUS_UNCHECKED
				: BubbleCheckButton.STATUS_CHECKED);
		mBtShare.setButtonStatus(cb.isShared() ? BubbleCheckButton.STATUS_CHECKED
				: BubbleCheckButton.STATUS_UNCHECKED);
		mBtRate.setButtonStatus(cb.isRated() ? BubbleCheckButton.STATUS_CHECKED
				: BubbleCheckButton.STATUS_UNCHECKED);
	}

	/**
	 * Unlike addButton, these touch areas are not gated by mIsSubDialogShown.
	 */
	private BubbleCheckButton addCheckButton(int texId, Runnable handle) {
		BubbleCheckButton button = new BubbleCheckButton(0, 0, TexLib.instance.getTiledTextureRegin(texId), SPARK_COLOR_WHITE, SPARK_COLOR_YELLOW, handle);
		getScene().getBottomLayer().addEntity(button);
		getScene().registerTouchArea(button);
		return button;
	}
}
