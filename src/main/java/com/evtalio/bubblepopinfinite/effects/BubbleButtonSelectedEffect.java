package com.evtalio.bubblepopinfinite.effects;

import com.ezjoynetwork.appext.partical.BaseParticleEffect;
import com.evtalio.bubblepopinfinite.util.TexLib;

/**
 * Sparks over a button while it is tapped, in button-local coordinates. The area runs from
 * (x1, y1) to (x2, y2); colour type n (SPARK_COLOR_*) uses spark texture n + 1.
 */
public class BubbleButtonSelectedEffect extends BaseParticleEffect {
	private final float mX1, mY1, mX2, mY2;

	public BubbleButtonSelectedEffect(float x1, float y1, float x2, float y2, int colorType) {
		super(TexLib.instance.getTextureRegin(colorType + 1), 20, 0.3f);
		mX1 = x1;
		mY1 = y1;
		mX2 = x2;
		mY2 = y2;
	}

	@Override
	protected void onSpawn(Particle p) {
		p.x = mX1 + (float) Math.random() * (mX2 - mX1) - mSprite.getWidth() / 2;
		p.y = mY1 + (float) Math.random() * (mY2 - mY1) - mSprite.getHeight() / 2;
		p.velocityX = ((float) Math.random() - 0.5f) * 60;
		p.velocityY = -30 - (float) Math.random() * 30;
	}
}
