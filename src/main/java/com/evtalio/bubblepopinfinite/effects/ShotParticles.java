package com.evtalio.bubblepopinfinite.effects;

import com.ezjoynetwork.appext.partical.BaseParticleEffect;
import com.evtalio.bubblepopinfinite.util.ResConst;
import com.evtalio.bubblepopinfinite.util.TexLib;

/**
 * Gold stars round the waiting shot (scene coordinates) while a chain bonus runs; off until
 * switched on.
 */
public class ShotParticles extends BaseParticleEffect implements ResConst {
	private final float mX, mY, mSize;

	public ShotParticles(float x, float y, float size) {
		super(TexLib.instance.getTextureRegin(TEX_GOLD_STAR_PARTICLE), 15, 0.6f);
		mX = x;
		mY = y;
		mSize = size;
		switchOff();
	}

	@Override
	protected void onSpawn(Particle p) {
		p.x = mX + ((float) Math.random() - 0.5f) * mSize / 2 - mSprite.getWidth() / 2;
		p.y = mY + ((float) Math.random() - 0.5f) * mSize / 2 - mSprite.getHeight() / 2;
		p.velocityX = 0;
		p.velocityY = -mSize / 4;
	}
}
