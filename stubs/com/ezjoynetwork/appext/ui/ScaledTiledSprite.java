// Stand-in for the maker's scaled tiled sprite: a tiled sprite scaled by the game's scale factor about its top left.
package com.ezjoynetwork.appext.ui;

import com.evtalio.bubblepopinfinite.GameApp;

import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class ScaledTiledSprite extends TiledSprite {
	public ScaledTiledSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
		setScaleCenter(0, 0);
		setScale(GameApp.sScaleFactor);
	}
}
