/*
 * Spawns particles at a fixed point under the shooter, each jittered sideways and sent upward,
 * with every distance and speed scaled by the screen's scale factor.
 */
package com.evtalio.bubblepopinfinite.effects;

import com.ezjoynetwork.appext.partical.BaseParticleEffect;
import com.evtalio.bubblepopinfinite.GameApp;
import com.evtalio.bubblepopinfinite.util.ResConst;
import com.evtalio.bubblepopinfinite.util.TexLib;

/**
 * Small bubbles rising from the shooter (scene coordinates), on from the start.
 */
public class WaterBubbleParticles extends BaseParticleEffect implements ResConst {
	private final float mX, mY;

	public WaterBubbleParticles(float x, float y) {
		super(TexLib.instance.getTextureRegin(TEX_WATER_PARTICLE), 3, 1.5f);
		mX = x;
		mY = y;
	}

	@Override
	protected void onSpawn(Particle p) {
		p.x = mX + ((float) Math.random() - 0.5f) * 20 * GameApp.sScaleFactor;
		p.y = mY;
		p.velocityX = ((float) Math.random() - 0.5f) * 10 * GameApp.sScaleFactor;
		// Rises at 30 to 60 units a second times the scale factor, so 45 to 90 at a factor of 1.5.
		p.velocityY = -(30 + (float) Math.random() * 30) * GameApp.sScaleFactor;
	}
}
