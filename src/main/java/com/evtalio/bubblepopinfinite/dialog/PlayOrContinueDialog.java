/*
 * Builds a panel centred in the dialog with a score title, the saved score to its right, and New
 * game and Continue buttons below. Each button detaches the dialog and then runs the callback the
 * menu handed in, and each opening reloads the score from Preference.
 */
package com.evtalio.bubblepopinfinite.dialog;

import com.ezjoynetwork.appext.font.ScoreText;
import com.evtalio.bubblepopinfinite.scene.MainMenuScene;
import com.evtalio.bubblepopinfinite.util.Preference;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.sprite.Sprite;

/** Shown by Play while a saved game exists: its score, New game and Continue. */
public class PlayOrContinueDialog extends BaseGameDialog {

	private final Runnable mOnNewGame;
	private final Runnable mOnContinue;
	private ScoreText mScore;

	public PlayOrContinueDialog(MainMenuScene menu, Camera camera, Runnable onNewGame, Runnable onContinue) {
		super(menu, camera);
		mOnNewGame = onNewGame;
		mOnContinue = onContinue;
	}

	@Override
	protected void onCreate() {
		float h = getDialogHeight();
		Sprite panel = addSprite(TEX_PLAY_DLG_BG);
		Sprite scoreTitle = addSprite(TEX_TEXT_YOUR_SCORE);
		mScore = addNumber(FONT_HOT_SCORE);
		// Centres the panel: with a dialog 800 high and a panel 400 high, its top lands at 200.
		column((h - panel.getHeightScaled()) / 2, 0, panel);
		column(panel.getY() + 0.1f * panel.getHeightScaled(), 0.03f * h, scoreTitle,
				addButton(TEX_PLAY_BT_NEWGAME, new Runnable() {
					@Override
					public void run() {
						detach();
						mOnNewGame.run();
					}
				}),
				addButton(TEX_PLAY_BT_CONTINUE, new Runnable() {
					@Override
					public void run() {
						detach();
						mOnContinue.run();
					}
				}));
		// Relies on the column call above having already placed the title.
		mScore.setPosition(scoreTitle.getX() + scoreTitle.getWidthScaled(), scoreTitle.getY());
	}

	@Override
	protected void onAttach() {
		mScore.setScore(Preference.getLastPlayScore());
	}
}
