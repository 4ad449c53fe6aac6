/*
 * A sprite button that gives feedback when pressed and then runs a caller-supplied Runnable. Touch
 * input starts the feedback, and a fade modifier's completion listener ends it. Each frame,
 * onManagedUpdate advances one spark effect and onManagedDraw draws it in the button's own
 * transformed space. The effect is built once from the sprite's size and is switched on and off
 * around each press.
 */
package com.evtalio.bubblepopinfinite.ui;

import com.ezjoynetwork.appext.partical.BaseParticleEffect;
import com.ezjoynetwork.appext.ui.ScaledSprite;
import com.evtalio.bubblepopinfinite.effects.BubbleButtonSelectedEffect;
import com.evtalio.bubblepopinfinite.util.ResConst;
import com.evtalio.bubblepopinfinite.util.ResLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.FadeOutModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Button that reacts to touch-down by showing sparks (unless made without them), playing the burst
 * sound and fading out over 0.3 s. When the fade finishes it restores itself and runs the handle,
 * so the action fires after the animation, not on the touch.
 */
public class BubbleButton extends ScaledSprite implements ResConst {
	// ///////////////////////////////////////////////////////////
	// Fields
	// ///////////////////////////////////////////////////////////

	private final Runnable mHandle;
	private final BaseParticleEffect mSelectedSparks;
	private final boolean mIsEffectOn;

	// ///////////////////////////////////////////////////////////
	// Constructors
	// ///////////////////////////////////////////////////////////

	public BubbleButton(final float pX, final float pY,
			final TextureRegion pTextureRegion, int colorType, boolean isEffectOn,
			Runnable handle) {
		super(pX, pY, pTextureRegion);

		mHandle = handle;
		mIsEffectOn = isEffectOn;

		// The four effect arguments are fractions of the sprite size. For example, a 100x60 sprite
		// gives 40, 15, 90 and 42.
		mSelectedSparks = new BubbleButtonSelectedEffect(this.getWidth() * 0.4f, this.getHeight() * 0.25f,
				this.getWidth() * 0.9f, this.getHeight() * 0.7f, colorType);
		
		// The effect starts switched off, so nothing shows before the first press, even though it
		// is updated and drawn every frame.
		mSelectedSparks.switchOff();
	}
	
	public BubbleButton(final float pX, final float pY,
			final TextureRegion pTextureRegion, int colorType,
			Runnable handle) {
		// Convenience constructor with sparks enabled.
		this(pX, pY, pTextureRegion, colorType, true, handle);
	}

	// ///////////////////////////////////////////////////////////
	// Methods for/from SuperClass/Interfaces
	// ///////////////////////////////////////////////////////////

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Only ACTION_DOWN starts the sequence. Move and up events do nothing but are still
		// reported as handled.
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			if (mIsEffectOn) {
				mSelectedSparks.switchOn();
			}
			ResLib.instance.playSound(SOUND_BUBBLE_BURST);
			// Alpha is forced back to 1 so that a press during a running fade restarts it from
			// fully opaque.
			setAlpha(1.0f);
			
			// Clearing first discards any fade still in progress, together with its listener. So
			// rapid repeated presses run the handle once, after the last fade ends.
			clearShapeModifiers();
			addShapeModifier(new SequenceShapeModifier(
					new IShapeModifier.IShapeModifierListener() {
						@Override
						public void onModifierFinished(
								IModifier<IShape> pSequenceShapeModifier,
								IShape pShape) {
							// The button is restored before the handle runs, so it is visible with
							// sparks off even if the handle moves to another scene.
							resetStatus();
							mHandle.run();
						}
					}, new FadeOutModifier(0.3f)));
		}

		// Every touch is reported as consumed, including ones that trigger nothing.
		return true;
	}

	@Override
	protected void onManagedDraw(final GL10 pGL, final Camera pCamera) {
		super.onManagedDraw(pGL, pCamera);

		pGL.glPushMatrix();
		{
			// Applying this sprite's transformations between push and pop draws the sparks in
			// button-local coordinates without disturbing later drawing.
			this.onApplyTransformations(pGL);
			mSelectedSparks.onDraw(pGL, pCamera);
		}
		pGL.glPopMatrix();
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		// Sparks advance by the same elapsed time as the sprite, every frame, whether switched on
		// or not.
		mSelectedSparks.onUpdate(pSecondsElapsed);
	}

	@Override
	public void reset() {
		super.reset();
		// Dropping modifiers here cancels a pending fade, so the handle does not run after a
		// reset.
		clearShapeModifiers();
		mSelectedSparks.reset();
	}

	private final void resetStatus() {
		mSelectedSparks.switchOff();
		setAlpha(1.0f);
	}
}
