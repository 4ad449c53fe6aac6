/*
 * A reusable explosion sprite: init recentres it on a point and replays a grow-and-fade over its
 * duration. The duration is 0.9 s from the public constructor, or whatever a subclass passes
 * through the protected one.
 */
package com.evtalio.bubblepopinfinite.elements;

import com.evtalio.bubblepopinfinite.GameApp;
import com.evtalio.bubblepopinfinite.util.ResConst;
import com.evtalio.bubblepopinfinite.util.TexLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.shape.modifier.FadeOutModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.sprite.Sprite;

/**
 * The flame of an exploding bomb: it grows and fades out at the given centre within 1.0 s.
 */
public class BombFlame extends Sprite implements ResConst {
	private final float mDuration;

	public BombFlame() {
		this(TEX_BOMB_FLAME, 0.9f);
	}

	protected BombFlame(final int pTexID, final float pDuration) {
		super(0, 0, TexLib.instance.getTextureRegin(pTexID));
		mDuration = pDuration;
		// Alpha blending is what lets the fade-out modifier show.
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void init(final float pCenterX, final float pCenterY) {
		// Drops the modifiers of an earlier explosion so a reused flame starts fresh.
		clearShapeModifiers();
		setPosition(pCenterX - getWidth() / 2, pCenterY - getHeight() / 2);
		// Scaling about the middle keeps the flame centred on the point as it grows from 0.5 to
		// 1.5 times the scale factor.
		setScaleCenter(getWidth() / 2, getHeight() / 2);
		setAlpha(1f);
		addShapeModifier(new ScaleModifier(mDuration, 0.5f * GameApp.sScaleFactor, 1.5f * GameApp.sScaleFactor));
		addShapeModifier(new FadeOutModifier(mDuration));
	}
}
