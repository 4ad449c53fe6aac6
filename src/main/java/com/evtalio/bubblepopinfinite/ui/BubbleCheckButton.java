/*
 * A two-state tiled button whose current tile index doubles as its checked state, with one spark
 * effect per state. A touch-down while enabled lights the effect for the current state, plays the
 * burst sound and starts a 0.3 s fade. When the fade ends, both effects are switched off, alpha is
 * restored and the handle runs. The button never flips its own tile, so isChecked changes only
 * when setButtonStatus is called, for example from the handle. Sparks are updated and drawn only
 * if effects were enabled at construction.
 */
package com.evtalio.bubblepopinfinite.ui;

import com.ezjoynetwork.appext.partical.BaseParticleEffect;
import com.ezjoynetwork.appext.ui.ScaledTiledSprite;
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
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class BubbleCheckButton extends ScaledTiledSprite implements ResConst {
	/**
	 * These are tile indexes. Tile 0 shows unchecked and tile 1 shows checked.
	 */
	public static final int STATUS_UNCHECKED = 0;
	public static final int STATUS_CHECKED = 1;
	
	// ///////////////////////////////////////////////////////////
	// Fields
	// ///////////////////////////////////////////////////////////

	private final Runnable mHandle;
	private final BaseParticleEffect mSelectedSparks1;
	private final BaseParticleEffect mSelectedSparks2;
	private final boolean mIsEffectOn;
	/**
	 * This is the only flag that changes after construction. While it is false, touches are still
	 * consumed but do nothing.
	 */
	private boolean mIsEnabled;

	// ///////////////////////////////////////////////////////////
	// Constructors
	// ///////////////////////////////////////////////////////////
	public BubbleCheckButton(final float pX, final float pY,
			final TiledTextureRegion pTextureRegion, int colorType1, int colorType2,
			final boolean pIsEffectOn, Runnable handle) {
		super(pX, pY, pTextureRegion);
		mIsEnabled = true;
		mHandle = handle;
		mIsEffectOn = pIsEffectOn;

		// Both effects get the same size-derived arguments and differ only in colour type.
		mSelectedSparks1 = new BubbleButtonSelectedEffect(this.getWidth() * 0.4f, this.getHeight() * 0.25f,
				this.getWidth() * 0.9f, this.getHeight() * 0.7f, colorType1);
		mSelectedSparks2 = new BubbleButtonSelectedEffect(this.getWidth() * 0.4f, this.getHeight() * 0.25f,
				this.getWidth() * 0.9f, this.getHeight() * 0.7f, colorType2);
		
		mSelectedSparks1.switchOff();
		mSelectedSparks2.switchOff();
	}
	
	public BubbleCheckButton(final float pX, final float pY,
			final TiledTextureRegion pTextureRegion, int colorType1, int colorType2,
			Runnable handle) {
		this(pX, pY, pTextureRegion, colorType1, colorType2, true, handle);
	}

	// ///////////////////////////////////////////////////////////
	// Methods for/from SuperClass/Interfaces
	// ///////////////////////////////////////////////////////////

	public final void enable() {
		mIsEnabled = true;
	}
	
	public final void disable() {
		mIsEnabled = false;
	}
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(mIsEnabled && pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			// The effect is chosen from the state before the handle runs. Unchecked lights sparks1
			// and checked lights sparks2.
			if(!isChecked()) {
				mSelectedSparks1.switchOn();
			} else {
				mSelectedSparks2.switchOn();
			}
			ResLib.instance.playSound(SOUND_BUBBLE_BURST);
			setAlpha(1.0f);
			
			// Clearing first cancels a pending fade and its handle call, so rapid presses lead to
			// one callback.
			clearShapeModifiers();
			addShapeModifier(new SequenceShapeModifier(
					new IShapeModifier.IShapeModifierListener() {
						@Override
						public void onModifierFinished(
								IModifier<IShape> pSequenceShapeModifier,
								IShape pShape) {
							// Both effects are switched off because either one may be lit.
							resetEffectStatus();
							mHandle.run();
						}
					}, new FadeOutModifier(0.3f)));
		}

		// Every touch is consumed, even while disabled.
		return true;
	}

	@Override
	protected void onManagedDraw(final GL10 pGL, final Camera pCamera) {
		super.onManagedDraw(pGL, pCamera);

		// With effects off, sparks are never drawn or updated, so switchOn in onAreaTouched has no
		// visible result.
		if (mIsEffectOn) {
			pGL.glPushMatrix();
			{
				this.onApplyTransformations(pGL);
				// Sparks2 is drawn first, so sparks1 appears on top whenever both show.
				mSelectedSparks2.onDraw(pGL, pCamera);
				mSelectedSparks1.onDraw(pGL, pCamera);
			}
			pGL.glPopMatrix();
		}
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		if (mIsEffectOn) {
			mSelectedSparks1.onUpdate(pSecondsElapsed);
			mSelectedSparks2.onUpdate(pSecondsElapsed);
		}
	}

	@Override
	public void reset() {
		super.reset();
		clearShapeModifiers();
		// Resets both effects and drops any pending fade, so the handle will not fire afterwards.
		mSelectedSparks1.reset();
		mSelectedSparks2.reset();
	}

	private final void resetEffectStatus() {
		mSelectedSparks1.switchOff();
		mSelectedSparks2.switchOff();
		setAlpha(1.0f);
	}

	// ///////////////////////////////////////////////////////////
	// Methods
	// ///////////////////////////////////////////////////////////
	public final boolean isChecked() {
		// Any tile index other than 1 counts as unchecked.
		return getCurrentTileIndex() == STATUS_CHECKED;
	}
	
	public final void setButtonStatus(int status) {
		// The status is passed straight through as a tile index without a range check.
		this.setCurrentTileIndex(status);
	}
}
