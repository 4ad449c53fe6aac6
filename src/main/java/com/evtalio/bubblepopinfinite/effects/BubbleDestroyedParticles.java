package com.evtalio.bubblepopinfinite.effects;

import com.ezjoynetwork.appext.partical.BaseParticleEffect;
import com.evtalio.bubblepopinfinite.bubbles.Bubble;
import com.evtalio.bubblepopinfinite.util.ResConst;
import com.evtalio.bubblepopinfinite.util.TexLib;

/**
 * A pooled burst of fragments flying out from a popped bubble's centre (list-local), tinted by
 * setColor. reset() starts the burst; it is over within the duration given.
 */
public class BubbleDestroyedParticles extends BaseParticleEffect implements ResConst {
	private static final int FRAGMENT_COUNT = 6;

	private final float mLen;
	private float mCenterX, mCenterY;

	public BubbleDestroyedParticles(float len, float duration) {
		super(TexLib.instance.getTextureRegin(TEX_WHITE_STAR_PARTICLE), 0, duration);
		mLen = len;
	}

	public void setPosition(Bubble bubble) {
		mCenterX = bubble.getX() + mLen / 2;
		mCenterY = bubble.getY() + mLen / 2;
	}

	public void setColor(float r, float g, float b) {
		mSprite.setColor(r, g, b);
	}

	@Override
	public void reset() {
		super.reset();
		emit(FRAGMENT_COUNT);
	}

	@Override
	protected void onSpawn(Particle p) {
		final double angle = Math.random() * 2 * Math.PI;
		final float speed = mLen * (1 + (float) Math.random());
		p.x = mCenterX - mSprite.getWidth() / 2;
		p.y = mCenterY - mSprite.getHeight() / 2;
		p.velocityX = (float) Math.cos(angle) * speed;
		p.velocityY = (float) Math.sin(angle) * speed;
	}
}
