package com.evtalio.bubblepopinfinite.elements;

import com.evtalio.bubblepopinfinite.GameApp;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A reused praise word (Ready, Nice, the heart...). Its z-index is left to the owner.
 */
public class PraiseText extends Sprite {
	public PraiseText(final float pX, final float pY, final TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	/**
	 * Places the text at (x, y) and pops it in to pScale about its centre, dropping the modifiers
	 * of an earlier show.
	 */
	public void init(final float pX, final float pY, final float pScale) {
		clearShapeModifiers();
		setPosition(pX, pY);
		setAlpha(1f);
		setScaleCenter(getWidth() / 2, getHeight() / 2);
		final float scale = pScale * GameApp.sScaleFactor;
		setScale(scale);
		addShapeModifier(new ScaleModifier(0.2f, scale * 0.5f, scale));
	}
}
