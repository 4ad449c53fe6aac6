/*
 * Background particles that start in the lower half of the camera area and rise at a speed picked
 * for each particle.
 */
package com.evtalio.bubblepopinfinite.elements;

import com.ezjoynetwork.appext.partical.BaseParticleEffect;
import com.evtalio.bubblepopinfinite.util.ResConst;
import com.evtalio.bubblepopinfinite.util.TexLib;

import org.anddev.andengine.engine.camera.Camera;

/**
 * Bubbles drifting up behind the level, spread across the camera's area.
 */
public class FloatingBubbles extends BaseParticleEffect implements ResConst {
	private static final float LIFE_TIME = 8f;

	private final float mWidth, mHeight;

	public FloatingBubbles(Camera camera) {
		super(TexLib.instance.getTextureRegin(TEX_WATER_BUBBLE), 1, LIFE_TIME);
		mWidth = camera.getWidth();
		mHeight = camera.getHeight();
	}

	@Override
	protected void onSpawn(Particle p) {
		p.x = (float) Math.random() * mWidth;
		p.y = mHeight * (0.5f + (float) Math.random() / 2);
		p.velocityX = 0;
		// Speed is half to all of height / 8 s: at 800 high that is 50 to 100 a second, so a
		// particle rises 400 to 800 in its life.
		p.velocityY = -mHeight / LIFE_TIME * (0.5f + (float) Math.random() / 2);
	}
}
