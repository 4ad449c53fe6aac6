// Stand-in for the maker's scaled sprite: a sprite scaled by the game's scale factor about its top left.
package com.ezjoynetwork.appext.ui;

import com.evtalio.bubblepopinfinite.GameApp;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

public class ScaledSprite extends Sprite {
	public ScaledSprite(float pX, float pY, TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
		setScaleCenter(0, 0);
		setScale(GameApp.sScaleFactor);
	}

	public ScaledSprite(float pX, float pY, TextureRegion pTextureRegion, RectangleVertexBuffer pVertexBuffer) {
		super(pX, pY, pTextureRegion, pVertexBuffer);
		setScaleCenter(0, 0);
		setScale(GameApp.sScaleFactor);
	}
}
