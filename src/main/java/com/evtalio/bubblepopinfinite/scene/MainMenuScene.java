/*
 * Builds and runs the game's main menu and owns the child scenes and dialogs reached from it.
 * Construction creates the level scene and the game-list scene. onLoadResources and onLoadScene
 * load those children after building the menu's own sprites and buttons. onLoadScene then creates
 * the coin dialog and the play-or-continue dialog. The scene's own update loop counts frames to
 * run one-time start-up work. Key presses and save requests are forwarded first to whichever
 * dialog or child scene is attached. Clearing and unloading handle the children before the menu's
 * own parts.
 */
package com.evtalio.bubblepopinfinite.scene;

import android.content.Context;
import android.view.KeyEvent;

import com.ezjoynetwork.appext.coin.CoinBox;
import com.ezjoynetwork.appext.scene.BaseGameScene;
import com.ezjoynetwork.appext.scene.IGameScene;
import com.ezjoynetwork.appext.ui.ScaledSprite;
import com.ezjoynetwork.appext.update.AppCase;
import com.ezjoynetwork.appext.update.GameUpdate;
import com.ezjoynetwork.appext.update.ShowCaseSprite;
import com.ezjoynetwork.appext.util.AppHelper;
import com.mobclick.android.MobclickAgent;
import com.openfeint.api.ui.Dashboard;
import com.evtalio.bubblepopinfinite.GameApp;
import com.evtalio.bubblepopinfinite.dialog.MyCoinDialog;
import com.evtalio.bubblepopinfinite.dialog.PlayOrContinueDialog;
import com.evtalio.bubblepopinfinite.moregames.GameListScene;
import com.evtalio.bubblepopinfinite.ui.BubbleButton;
import com.evtalio.bubblepopinfinite.ui.BubbleCheckButton;
import com.evtalio.bubblepopinfinite.ui.MoreGamesBanner;
import com.evtalio.bubblepopinfinite.util.Preference;
import com.evtalio.bubblepopinfinite.util.ResConst;
import com.evtalio.bubblepopinfinite.util.ResLib;
import com.evtalio.bubblepopinfinite.util.TexLib;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;

public class MainMenuScene extends BaseGameScene implements ResConst {

	/**
	 * Set in the constructor to the most recent instance; the update-check callback reaches the
	 * showcase sprite through it.
	 */
	public static MainMenuScene instance = null;

	private Sprite mAdMoreGame;
	private Sprite mBackground;
	private ShowCaseSprite mShowCaseSprite;

	private Sprite mMenuTitle;

	private BubbleButton mBtPlay;
	private BubbleButton mBtCoins;
	private BubbleButton mBtOpenFeint;
	private BubbleCheckButton mBtSound;
	private BubbleCheckButton mBtMusic;
	private BubbleButton mBtRate;
	private BubbleButton mBtShare;
	private BubbleButton mBtMore;

	private final GameLevelScene mGameLevelScene;
	private final GameListScene mGameListScene;
	private PlayOrContinueDialog mPlayOrContinueDialog;
	private MyCoinDialog mMyCoinDialog;

	private Scene mMainScene;

	final GameUpdate mGameUpdate;

	public MainMenuScene(IGameScene parentScene, final Context parentContext, final Engine engine) {
		super(parentScene, parentContext, engine);

		instance = this;

		mGameLevelScene = new GameLevelScene(this, parentContext, mEngine);
		mGameListScene = new GameListScene(this, parentContext, mEngine);

		mGameUpdate = new GameUpdate(GameApp.APP_PACKAGE, GameApp.APP_ID, GameApp.APP_TYPE);
	}

	public final ShowCaseSprite getShowCaseSprite() {
		return mShowCaseSprite;
	}

	/**
	 * The banner and bottom ad area are used only when the app allows ads and the camera is wider
	 * than 300 units.
	 */
	private boolean isShowAd() {
		return GameApp.instance.isShowAD() && mCamera.getWidth() > 300;
	}

	@Override
	protected void onAttach() {
		mEngine.setScene(mMainScene);

		// The toggles are resynced with ResLib on every attach. Unchecked means on, checked off.
		mBtSound.setButtonStatus(ResLib.instance.isSoundOn() ? BubbleCheckButton.STATUS_UNCHECKED
				: BubbleCheckButton.STATUS_CHECKED);
		mBtMusic.setButtonStatus(ResLib.instance.isMusicOn() ? BubbleCheckButton.STATUS_UNCHECKED
				: BubbleCheckButton.STATUS_CHECKED);
	}

	@Override
	protected void onClearScene() {
		/* Clear GameScene first. */
		mGameLevelScene.clearScene();
		mGameListScene.clearScene();

		/* Clear MainMenuScene. */
		mMainScene = null;
	}

	@Override
	protected void onDetach() {

	}

	@Override
	protected void onLoadResources() {
		mGameLevelScene.loadResources();
		mGameListScene.loadResources();
	}

	@Override
	protected void onLoadScene() {
		mMainScene = new Scene(1) {
			private int mUpdateCount = 0;

			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				super.onManagedUpdate(pSecondsElapsed);

				// mUpdateCount is still 0 on the first update, so this fires on the second update,
				// when the count is 1.
				if(mUpdateCount == 1) {
					GameApp.instance.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							GameApp.instance.initOpenFeint();
						}
					});
				}

				if (mUpdateCount < 20) {
					mUpdateCount++;
				} else if (mUpdateCount == 20) {
					if (!mGameUpdate.isChecked()) {
						mGameUpdate.checkUpdate(new Runnable() {
							@Override
							public void run() {
								// On a finished update check, the showcase is revealed and the
								// fetched app list is handed to the game-list scene and the level
								// scene's suggestion dialog.
								MainMenuScene.instance.getShowCaseSprite().show();
								GameListScene.instance.loadGames(AppCase.instance);
								GameLevelScene.instance.loadNewGameSuggestionDialog(AppCase.instance);
							}
						});
					}

					GameApp.instance.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (GameApp.instance.getCoinBox().isShowAD()) {
								GameApp.instance.getAdPresenter().showBottom();
							}
						}
					});

					mUpdateCount++;
				}
			}
		};

		mBackground = new ScaledSprite(0, 0, TexLib.instance.getTextureRegin(TEX_BG_MAIN));
		mMainScene.setBackground(new SpriteBackground(mBackground));

		// The banner is always created, but it is only added to the scene and made touchable when
		// isShowAd() holds; updatePositions reads its height under the same test.
		mAdMoreGame = new MoreGamesBanner(this);
		if (isShowAd()) {
			mAdMoreGame.setPosition(0, mCamera.getHeight() - mAdMoreGame.getHeightScaled());
			mMainScene.getTopLayer().addEntity(mAdMoreGame);
			mMainScene.registerTouchArea(mAdMoreGame);
		}

		mMenuTitle = new ScaledSprite(0, 0, TexLib.instance.getTextureRegin(TEX_MENU_TITLE));
		mMainScene.getTopLayer().addEntity(mMenuTitle);

		mShowCaseSprite = new ShowCaseSprite(TexLib.instance.getTextureRegin(TEX_GAME_ICON_BG)) {

			@Override
			public void onPressed() {
				ResLib.instance.playSound(SOUND_BUBBLE_BURST);
			}
		};

		mMainScene.getTopLayer().addEntity(mShowCaseSprite);
		mMainScene.registerTouchArea(mShowCaseSprite);

		mBtPlay = new BubbleButton(0, 0, TexLib.instance.getTextureRegin(TEX_BT_PLAY), SPARK_COLOR_GREEN, new Runnable() {
			@Override
			public void run() {
				// A stored row number of -1 is taken as nothing to continue, and that starts a new
				// game directly. Any other value opens the play-or-continue dialog instead. That
				// dialog is created later in this method, before any touch can arrive.
				boolean isLoadPlayDialog = Preference.getLastPlayActiveRowNum() != -1;

				if (isLoadPlayDialog) {
					mPlayOrContinueDialog.attach();
				} else {
					mGameLevelScene.loadNewGame();
					mGameLevelScene.attachToEngine();
				}
			}
		});
		mMainScene.getTopLayer().addEntity(mBtPlay);
		mMainScene.registerTouchArea(mBtPlay);

		mBtCoins = new BubbleButton(0, 0, TexLib.instance.getTextureRegin(TEX_BT_COINS), SPARK_COLOR_YELLOW, new Runnable() {
			@Override
			public void run() {
				mMyCoinDialog.attach();
			}
		});
		mMainScene.getTopLayer().addEntity(mBtCoins);
		mMainScene.registerTouchArea(mBtCoins);

		mBtOpenFeint = new BubbleButton(0, 0, TexLib.instance.getTextureRegin(TEX_BT_OPEN_FEINT), SPARK_COLOR_GREEN, new Runnable() {
			@Override
			public void run() {
				Dashboard.open();
				MobclickAgent.onEvent(GameApp.instance, "op_show");
			}
		});
		mMainScene.getTopLayer().addEntity(mBtOpenFeint);
		mMainScene.registerTouchArea(mBtOpenFeint);

		mBtSound = new BubbleCheckButton(0, 0, TexLib.instance.getTiledTextureRegin(TEX_BT_SOUND_ICON), SPARK_COLOR_BLUE, SPARK_COLOR_YELLOW, new Runnable() {
			@Override
			public void run() {
				ResLib.instance.toggleSound();
				// After toggling, the button state is read back from ResLib rather than flipped,
				// so it cannot drift from the real sound setting.
				mBtSound.setButtonStatus(ResLib.instance.isSoundOn() ? BubbleCheckButton.STATUS_UNCHECKED
						: BubbleCheckButton.STATUS_CHECKED);
			}
		});
		mMainScene.getTopLayer().addEntity(mBtSound);
		mMainScene.registerTouchArea(mBtSound);

		mBtMusic = new BubbleCheckButton(0, 0, TexLib.instance.getTiledTextureRegin(TEX_BT_MUSIC_ICON), SPARK_COLOR_GREEN, SPARK_COLOR_RED, new Runnable() {
			@Override
			public void run() {
				ResLib.instance.toggleMusic();
				mBtMusic.setButtonStatus(ResLib.instance.isMusicOn() ? BubbleCheckButton.STATUS_UNCHECKED
						: BubbleCheckButton.STATUS_CHECKED);
			}
		});
		mMainScene.getTopLayer().addEntity(mBtMusic);
		mMainScene.registerTouchArea(mBtMusic);

		mBtRate = new BubbleButton(0, 0, TexLib.instance.getTextureRegin(TEX_BT_RATE), SPARK_COLOR_WHITE, new Runnable() {
			@Override
			public void run() {
				CoinBox cb = GameApp.instance.getCoinBox();
				// The 50-coin reward is given only on the first press. The store page opens on
				// every press.
				if (!cb.isRated()) {
					cb.setRated();
					cb.addCoin(50);
				}
				AppHelper.rate(GameApp.URI_APP_IN_WEB_MARKET);
			}
		});
		mMainScene.getTopLayer().addEntity(mBtRate);
		mMainScene.registerTouchArea(mBtRate);

		mBtShare = new BubbleButton(0, 0, TexLib.instance.getTextureRegin(TEX_BT_SHARE_ICON), SPARK_COLOR_WHITE, new Runnable() {
			@Override
			public void run() {
				CoinBox cb = GameApp.instance.getCoinBox();
				// As with rating, the share reward is granted once, guarded by the shared flag,
				// while the share action runs every time.
				if (!cb.isShared()) {
					cb.setShared();
					cb.addCoin(50);
				}
				AppHelper.share(GameApp.GAME_NAME, GameApp.URI_APP_IN_WEB_MARKET);
			}
		});
		mMainScene.getTopLayer().addEntity(mBtShare);
		mMainScene.registerTouchArea(mBtShare);

		mBtMore = new BubbleButton(0, 0, TexLib.instance.getTextureRegin(TEX_BT_MORE), SPARK_COLOR_RED, new Runnable() {
			@Override
			public void run() {
				mGameListScene.attachToEngine(MainMenuScene.this);
			}
		});
		mMainScene.getTopLayer().addEntity(mBtMore);
		mMainScene.registerTouchArea(mBtMore);

		// Layout needs every sprite's scaled size, so it runs only after all buttons exist.
		updatePositions();

		// The child scenes and the dialogs are set up only after the menu's own entities are in
		// place.
		mGameLevelScene.loadScene();
		mGameListScene.loadScene();

		mMyCoinDialog = new MyCoinDialog(this, mCamera);
		mMyCoinDialog.create();

		mPlayOrContinueDialog = new PlayOrContinueDialog(this, mCamera, new Runnable() {
			@Override
			public void run() {
				mGameLevelScene.loadNewGame();
				mGameLevelScene.attachToEngine();
			}
		}, new Runnable() {
			@Override
			public void run() {
				mGameLevelScene.continueGame();
				mGameLevelScene.attachToEngine();
			}
		});
		mPlayOrContinueDialog.create();
	}

	@Override
	protected void onUnloadResources() {
		/* Unload GameScene's resources. */
		mGameLevelScene.unloadResources();
		mGameListScene.unloadResources();

		/* Time to release MainMenuScene's resources. */
		mMyCoinDialog.release();
		mPlayOrContinueDialog.release();
	}

	@Override
	public Scene getScene() {
		return mMainScene;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checks run in a fixed priority: coin dialog, then play-or-continue dialog, then level
		// scene, then game-list scene. The first attached one that consumes the key stops the
		// chain; otherwise the base class handles it.
		if (mMyCoinDialog != null && mMyCoinDialog.isAttached() && mMyCoinDialog.onKeyDown(keyCode, event)) {
			return true;
		}

		if (mPlayOrContinueDialog != null && mPlayOrContinueDialog.isAttached() && mPlayOrContinueDialog.onKeyDown(keyCode, event)) {
			return true;
		}

		if (mGameLevelScene != null && mGameLevelScene.isAttached() && mGameLevelScene.onKeyDown(keyCode, event)) {
			return true;
		}

		if (mGameListScene != null && mGameListScene.isAttached() && mGameListScene.onKeyDown(keyCode, event)) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void saveGameStatus() {
		// Only a level scene that is currently attached has its state saved; otherwise nothing is
		// written.
		if (mGameLevelScene != null && mGameLevelScene.isAttached()) {
			mGameLevelScene.saveGameStatus();
		}
	}

	private void updatePositions() {
		// The usable height excludes the banner strip when it is shown, so no button is placed
		// under it.
		float safeHeight = mCamera.getHeight() - (isShowAd() ? mAdMoreGame.getHeightScaled() : 0);

		float defaultSpace = 0.05f * mBtPlay.getHeightScaled();
		float btSafeSpace = 0.02f * mBtPlay.getHeightScaled();
		// This is the vertical space left after the title, one gap, five button heights and four
		// button gaps. For example, with safe height 800, title 200 and button 80, the gaps are 4
		// and 1.6, giving 800-200-4-400-6.4 = 189.6.
		float btPlayTop = safeHeight - mMenuTitle.getHeightScaled() - defaultSpace - 5 * mBtPlay.getHeightScaled()
				- 4 * btSafeSpace;
		// Scaling by 0.45 puts the title a little above the middle of the leftover space. In the
		// example, 189.6 becomes 85.32, and Play lands at 85.32+200+4 = 289.32.
		btPlayTop = btPlayTop * 0.45f;

		float leftBtX = (mCamera.getWidth() - mBtPlay.getWidthScaled()) / 2;
		// Both column x values are the same, centred on the play button's width, so all four menu
		// buttons line up in one column.
		float rightBtX = leftBtX;

		float mainMenuX = (mCamera.getWidth() - mMenuTitle.getWidthScaled()) / 2;
		float mainMenuY = btPlayTop;

		mMenuTitle.setPosition(mainMenuX, mainMenuY);
		mBtPlay.setPosition(leftBtX, mMenuTitle.getY() + mMenuTitle.getHeightScaled() + defaultSpace);
		mBtCoins.setPosition(rightBtX, mBtPlay.getY() + mBtPlay.getHeightScaled() + btSafeSpace);
		mBtOpenFeint.setPosition(leftBtX, mBtCoins.getY() + mBtCoins.getHeightScaled() + btSafeSpace);
		mBtMore.setPosition(rightBtX, mBtOpenFeint.getY() + mBtOpenFeint.getHeightScaled() + btSafeSpace);

		float iconZoneSafeSpace = 0.15f * mBtSound.getHeightScaled();
		// The icon row's top is 1.35 sound-button heights above the usable bottom, leaving about a
		// third of a button height below the row.
		float iconZoneTop = safeHeight - 1.35f * mBtSound.getHeightScaled();
		// The row width counts the share width three times, for share, sound and music, plus the
		// rate width and three gaps. It is then centred on the camera.
		float iconZoneW = iconZoneSafeSpace * 3 + mBtRate.getWidthScaled() + 3 * mBtShare.getWidthScaled();
		float iconZoneStartX = (mCamera.getWidth() - iconZoneW) / 2;

		mBtRate.setPosition(iconZoneStartX, iconZoneTop);
		mBtShare.setPosition(iconZoneStartX + mBtRate.getWidthScaled() + iconZoneSafeSpace, iconZoneTop);
		mBtSound.setPosition(mBtShare.getX() + mBtShare.getWidthScaled() + iconZoneSafeSpace, iconZoneTop);
		mBtMusic.setPosition(mBtSound.getX() + mBtSound.getWidthScaled() + iconZoneSafeSpace, iconZoneTop);
	}

	public final IGameScene getGameListScene() {
		return mGameListScene;
	}

}
