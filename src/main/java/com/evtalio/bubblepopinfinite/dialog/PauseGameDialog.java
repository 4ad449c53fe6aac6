package com.evtalio.bubblepopinfinite.dialog;

import com.openfeint.api.ui.Dashboard;
import com.evtalio.bubblepopinfinite.scene.GameLevelScene;
import com.evtalio.bubblepopinfinite.ui.BubbleButton;
import com.evtalio.bubblepopinfinite.util.Preference;

import org.anddev.andengine.engine.camera.Camera;

/**
 * Pause dialog of the level: Resume, Restart (when shown), Save and quit, Quit and the level's
 * leaderboard. The level's music pauses while it is open.
 */
public class PauseGameDialog extends BaseGameDialog {

	private final GameLevelScene mLevel;
	private BubbleButton mBtRestart;
	private String mLevelOPID;

	public PauseGameDialog(GameLevelScene level, Camera camera) {
		super(level, camera);
		mLevel = level;
	}

	public void setShowRestartButton(boolean show) {
		setShown(show, getScene().getBottomLayer(), mBtRestart);
	}

	public void setLevelOPID(String opid) {
		mLevelOPID = opid;
	}

	@Override
	protected void onCreate() {
		float gap = 0.1f * getDialogHeight() / 8;
		column(0.1f * getDialogHeight(), gap, addSprite(TEX_TITLE_LEVEL_PAUSED),
				addButton(TEX_BUTTON_RESUME, new Runnable() {
					@Override
					public void run() {
						onBack();
					}
				}),
				mBtRestart = addButton(TEX_BUTTON_RESTART, new Runnable() {
					@Override
					public void run() {
						detach();
						mLevel.reloadLevel();
					}
				}),
				addButton(TEX_BT_SAVE_AND_QUIT, new Runnable() {
					@Override
					public void run() {
						mLevel.saveGameStatus();
						quitToMenu();
					}
				}),
				addButton(TEX_BUTTON_QUIT, new Runnable() {
					@Override
					public void run() {
						// No saved game is kept after a plain quit.
						Preference.setLastPlayActiveRowNum(-1);
						quitToMenu();
					}
				}),
				addButton(TEX_BUTTON_LEADBOARD, new Runnable() {
					@Override
					public void run() {
						Dashboard.openLeaderboard(mLevelOPID);
					}
				}));
	}

	@Override
	protected void onAttach() {
		mLevel.pauseGame();
	}

	/** Back and Resume close the dialog and let the music go on. */
	@Override
	protected void onBack() {
		detach();
		mLevel.resumeGame();
	}
}
