/*
 * Shows the result of a round once the layout from onCreate exists; setResult must run before
 * attach, because onAttach reads the star count to stage the stars. Each attach resets the three
 * stars and lights the earned ones 0.5 s apart, then opens one sub-dialog: the rate prompt while
 * the game is not rated, otherwise the suggested game. The inherited mIsSubDialogShown flag blocks
 * Retry, Continue and Quit while either sub-dialog is up. Continue loads the next level, or on the
 * last level opens the suggestion instead of leaving.
 */
package com.evtalio.bubblepopinfinite.dialog;

import com.ezjoynetwork.appext.font.ScoreText;
import com.ezjoynetwork.appext.ui.ScaledSprite;
import com.ezjoynetwork.appext.ui.ScaledTiledSprite;
import com.ezjoynetwork.appext.update.GameItem;
import com.ezjoynetwork.appext.util.AppHelper;
import com.openfeint.api.OpenFeint;
import com.evtalio.bubblepopinfinite.GameApp;
import com.evtalio.bubblepopinfinite.levels.Levels;
import com.evtalio.bubblepopinfinite.promotion.RateGameSubDialog;
import com.evtalio.bubblepopinfinite.scene.GameLevelScene;
import com.evtalio.bubblepopinfinite.ui.BubbleButton;
import com.evtalio.bubblepopinfinite.util.ResLib;
import com.evtalio.bubblepopinfinite.util.TexLib;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.shape.modifier.DelayModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Result of a round, won or lost: score, 0-3 stars (one by one, with the star sound), the best
 * score before this round, Retry, Continue (when shown) and Quit. With the result it shows the
 * rate prompt while the game is not rated, then the suggested game if one was loaded.
 */
public class LevelPassedDialog extends BaseGameDialog {

	private final GameLevelScene mLevel;
	private final int mTitleTexID;
	/**
	 * Built with this dialog as its parent; its shapes are prepared in onCreate through load().
	 */
	private final RateGameSubDialog mRateDialog = new RateGameSubDialog(this);

	private ScoreText mScore;
	private ScoreText mBestScore;
	private final ScaledTiledSprite[] mStars = new ScaledTiledSprite[3];
	/**
	 * Written by setResult and read only in onAttach, so a new count shows only on the next
	 * attach.
	 */
	private int mStarCount;
	private BubbleButton mBtRetry;
	private BubbleButton mBtContinue;

	/** The game-suggestion sub-dialog: mask, panel, free-download and close buttons. */
	private Shape[] mSuggestion;
	private GameItem mSuggestedGame;
	private boolean mIsSuggestionShown = false;

	public LevelPassedDialog(GameLevelScene level, Camera camera) {
		this(level, camera, TEX_TITLE_LEVEL_PASSED);
	}

	/** The title tells a passed round from a lost one. */
	public LevelPassedDialog(GameLevelScene level, Camera camera, int titleTexID) {
		super(level, camera);
		mLevel = level;
		mTitleTexID = titleTexID;
	}

	public void setShowRestartButton(boolean show) {
		setShown(show, getScene().getBottomLayer(), mBtRetry);
	}

	public void setShowContinueButton(boolean show) {
		setShown(show, getScene().getBottomLayer(), mBtContinue);
	}

	public void setResult(String opid, int yourScore, int starCount, int bestScore) {
		mScore.setScore(yourScore);
		mBestScore.setScore(bestScore);
		mStarCount = starCount;
	}

	/** Submits the score to the level's leaderboard. */
	public void sendLevelScore(Levels levels, int score) {
		OpenFeint.submitScore(levels.getOPID(), score);
	}

	/** Keeps the game the suggestion sub-dialog shows with the next result. */
	public void loadNewGameSuggestionSubDialog(GameItem item) {
		mSuggestedGame = item;
	}

	@Override
	protected void onCreate() {
		float h = getDialogHeight();
		Sprite scoreTitle = addSprite(TEX_TEXT_SCORE);
		Sprite bestTitle = addSprite(TEX_TEXT_BEST_SCORE);
		mScore = addNumber(FONT_HOT_SCORE);
		mBestScore = addNumber(FONT_HOT_SCORE);
		for (int i = 0; i < 3; i++) {
			// Tile 0 is the unlit star and tile 1 the lit one, as onAttach switches them.
			mStars[i] = new ScaledTiledSprite(0, 0, TexLib.instance.getTiledTextureRegin(TEX_STAR_BIG));
			getScene().getBottomLayer().addEntity(mStars[i]);
		}
		mBtRetry = addButton(TEX_BUTTON_RETRY, new Runnable() {
			@Override
			public void run() {
				detach();
				mLevel.reloadLevel();
			}
		});
		mBtContinue = addButton(TEX_BUTTON_CONTINUE, new Runnable() {
			@Override
			public void run() {
				if (mLevel.hasNextLevel()) {
					detach();
					mLevel.loadNextLevel();
				} else {
					showSuggestion();
				}
			}
		});
		// Only the middle star goes through column; the returned y lies below the best-score
		// title, and the buttons start 3% of the height lower. Example: h = 800 puts the title top
		// at 80 with 16 between items.
		float y = column(0.1f * h, 0.02f * h, addSprite(mTitleTexID), scoreTitle, mStars[1], bestTitle);
		column(y + 0.03f * h, 0.02f * h, mBtRetry, mBtContinue, addButton(TEX_BUTTON_QUIT, new Runnable() {
			@Override
			public void run() {
				quitToMenu();
			}
		}));
		mScore.setPosition(scoreTitle.getX() + scoreTitle.getWidthScaled(), scoreTitle.getY());
		mBestScore.setPosition(bestTitle.getX() + bestTitle.getWidthScaled(), bestTitle.getY());
		// The outer stars sit flush against the middle one's sides, so the row of three is centred
		// because star 1 is.
		mStars[0].setPosition(mStars[1].getX() - mStars[0].getWidthScaled(), mStars[1].getY());
		mStars[2].setPosition(mStars[1].getX() + mStars[1].getWidthScaled(), mStars[1].getY());

		mRateDialog.load();

		ScaledSprite panel = new ScaledSprite(0, 0, TexLib.instance.getTextureRegin(TEX_GAME_SUGGESTION_BG));
		BubbleButton download = new BubbleButton(0, 0, TexLib.instance.getTextureRegin(TEX_GAME_SUGGESTION_BT_DOWN), SPARK_COLOR_WHITE, new Runnable() {
			@Override
			public void run() {
				hideSuggestion();
				AppHelper.rate(mSuggestedGame.appDef.marketUrl);
			}
		});
		BubbleButton close = new BubbleButton(0, 0, TexLib.instance.getTextureRegin(TEX_GAME_SUGGESTION_BT_CLOSE), SPARK_COLOR_WHITE, new Runnable() {
			@Override
			public void run() {
				hideSuggestion();
			}
		});
		// These shapes are made here but not added to a layer; setSuggestionShown relies on index
		// 0 being the mask and 1 to 3 going on the top layer.
		mSuggestion = new Shape[] { newMask(), panel, download, close };
		column((h - panel.getHeightScaled()) / 2, 0, panel);
		// The buttons' tops sit 1.5 button heights above the panel's bottom edge, leaving half a
		// button height below them.
		float btY = panel.getY() + panel.getHeightScaled() - 1.5f * download.getHeightScaled();
		// The leftover width is split into three equal gaps: left edge to Close, between the
		// buttons, and Download to right edge. Example: panel 300, buttons 90 each gives 40.
		float space = (panel.getWidthScaled() - download.getWidthScaled() - close.getWidthScaled()) / 3;
		close.setPosition(panel.getX() + space, btY);
		download.setPosition(close.getX() + close.getWidthScaled() + space, btY);
	}

	@Override
	protected void onAttach() {
		for (int i = 0; i < 3; i++) {
			// Clearing stops a star delay left pending from an earlier showing before the star is
			// reset to unlit.
			mStars[i].clearShapeModifiers();
			mStars[i].setCurrentTileIndex(0);
			if (i < mStarCount) {
				// Star i lights after 0.5 * (i + 1) s, so three stars light at 0.5, 1.0 and 1.5 s.
				mStars[i].addShapeModifier(new DelayModifier(0.5f * (i + 1), new IShapeModifier.IShapeModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
						((ScaledTiledSprite) pItem).setCurrentTileIndex(1);
						ResLib.instance.playSound(SOUND_STAR_AWARD);
					}
				}));
			}
		}
		if (!GameApp.instance.getCoinBox().isRated()) {
			mIsSubDialogShown = true;
			mRateDialog.show();
		} else {
			showSuggestion();
		}
	}

	/** The suggestion follows the rate prompt when that closes. */
	@Override
	public void onSubDialogDetach() {
		super.onSubDialogDetach();
		if (mRateDialog.isAttached()) {
			// The suggestion follows only while the rate prompt still reports being attached at
			// this point.
			showSuggestion();
		}
	}

	/** Back closes a sub-dialog first, otherwise it quits to the menu. */
	@Override
	protected void onBack() {
		if (mRateDialog.isAttached()) {
			mRateDialog.detach();
		} else if (mIsSuggestionShown) {
			hideSuggestion();
		} else {
			quitToMenu();
		}
	}

	private void showSuggestion() {
		// With no game loaded nothing is shown and the flag stays clear, so the dialog's buttons
		// keep working.
		if (mSuggestedGame != null) {
			mIsSubDialogShown = true;
			setSuggestionShown(true);
		}
	}

	private void hideSuggestion() {
		setSuggestionShown(false);
		// Going through the override clears the flag and may open the suggestion again if the rate
		// prompt is still attached.
		onSubDialogDetach();
	}

	/** Like RateGameSubDialog: the mask on the bottom layer, the panel and buttons on the top. */
	private void setSuggestionShown(boolean show) {
		mIsSuggestionShown = show;
		setShown(show, getScene().getBottomLayer(), mSuggestion[0]);
		setShown(show, getScene().getTopLayer(), mSuggestion[1], mSuggestion[2], mSuggestion[3]);
	}
}
