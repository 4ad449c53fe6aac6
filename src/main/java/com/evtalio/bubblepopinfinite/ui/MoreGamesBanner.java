/*
 * A sprite shown at its texture's native size. On touch-down it asks the main menu's game-list
 * scene to attach itself, passing along the scene this banner was created for.
 */
package com.evtalio.bubblepopinfinite.ui;

import com.ezjoynetwork.appext.scene.IGameScene;
import com.ezjoynetwork.appext.ui.ScaledSprite;
import com.evtalio.bubblepopinfinite.scene.MainMenuScene;
import com.evtalio.bubblepopinfinite.util.ResConst;
import com.evtalio.bubblepopinfinite.util.TexLib;

import org.anddev.andengine.input.touch.TouchEvent;

public class MoreGamesBanner extends ScaledSprite implements ResConst {
	// ///////////////////////////////////////////////////////////
	// Fields
	// ///////////////////////////////////////////////////////////

	private final IGameScene mParentScene;

	// ///////////////////////////////////////////////////////////
	// Constructors
	// ///////////////////////////////////////////////////////////

	public MoreGamesBanner(IGameScene parentScene) {
		// The vertex buffer is sized to the texture's own width and height, and the sprite is
		// placed at (0, 0), so the caller must position it.
		super(0, 0, TexLib.instance.getTextureRegin(TEX_AD_MORE_GAMES), TexLib.instance.getVertexBuffer(
                TexLib.instance.getTextureRegin(TEX_AD_MORE_GAMES).getWidth(),
                TexLib.instance.getTextureRegin(TEX_AD_MORE_GAMES).getHeight()));
		mParentScene = parentScene;
	}

	// ///////////////////////////////////////////////////////////
	// Methods for/from SuperClass/Interfaces
	// ///////////////////////////////////////////////////////////

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			// MainMenuScene.instance must already exist when a touch arrives. The stored parent
			// scene is handed to attachToEngine unchanged.
			MainMenuScene.instance.getGameListScene().attachToEngine(mParentScene);
		}

		// All touch events are consumed, not only ACTION_DOWN.
		return true;
	}
}
