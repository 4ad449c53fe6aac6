// Stand-in for the maker's showcase: an icon that, once shown, features the catalogue's most suggested
// game in normal state other than the running one, and opens its store page when tapped.
package com.ezjoynetwork.appext.update;

import com.ezjoynetwork.appext.ui.ScaledSprite;
import com.ezjoynetwork.appext.util.AppHelper;

import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class ShowCaseSprite extends ScaledSprite {
	private GameItem mGame;

	/** Hidden, at the top left, until show(). */
	public ShowCaseSprite(TextureRegion pTextureRegion) {
		super(0, 0, pTextureRegion);
		setVisible(false);
	}

	/** Picks the featured game from AppCase.instance; stays hidden if there is none. */
	public void show() {
		for (GameItem item : AppCase.instance.getGameItems()) {
			if (item.gameStatus == GameItem.STATUS_NORMAL && item.appDef.gameSuggestion > 0
					&& !item.appDef.packageName.equals(AppCase.instance.mPackageName)
					&& (mGame == null || item.appDef.gameSuggestion > mGame.appDef.gameSuggestion)) {
				mGame = item;
			}
		}
		setVisible(mGame != null);
	}

	/** The featured game, or null while hidden. */
	public GameItem getGame() {
		return mGame;
	}

	/** Called on a touch-down, before the store page opens. */
	public void onPressed() {
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (mGame == null) {
			return false;
		}
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			onPressed();
			AppHelper.rate(mGame.appDef.marketUrl);
		}
		return true;
	}
}
