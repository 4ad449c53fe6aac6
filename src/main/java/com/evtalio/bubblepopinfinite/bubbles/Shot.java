package com.evtalio.bubblepopinfinite.bubbles;

import com.evtalio.bubblepopinfinite.GameApp;
import com.evtalio.bubblepopinfinite.util.ResConst;
import com.evtalio.bubblepopinfinite.util.ResLib;
import com.evtalio.bubblepopinfinite.util.TexLib;

import org.anddev.andengine.entity.shape.modifier.FadeInModifier;
import org.anddev.andengine.entity.sprite.Sprite;

/**
 * The projectile, in scene coordinates; this class is the plain colour shot (types 0 to 4). Once
 * shot it flies at its own speed along the unit vector it was given and bounces off the side walls.
 * The list does the hits.
 */
public class Shot extends Sprite implements ResConst {
	/** Units a second at scale 1: 12.5 a frame at 36 frames a second. */
	private static final float SPEED = 450f;

	private final int mType;
	private float mMoveX, mMoveY;
	private float mLastX, mLastY;
	private float mLeftLimit, mRightLimit;
	private boolean mOnShot = false;
	private boolean mBounced = false;

	public Shot(float x, float y, float len, int type, BubbleList list) {
		this(x, y, len, type, TEX_BUBBLE_RED + type);
	}

	protected Shot(float x, float y, float len, int type, int texID) {
		super(x, y, len / GameApp.sScaleFactor, len / GameApp.sScaleFactor, TexLib.instance
				.getTextureRegin(texID));
		mType = type;
		setScaleCenter(0, 0);
		setScale(GameApp.sScaleFactor);
	}

	public int getType() {
		return mType;
	}

	/**
	 * Wall limits for the shot's left x: left, and left + span.
	 */
	public void setFrameBorder(float left, float span) {
		mLeftLimit = left;
		mRightLimit = left + span;
	}

	/** Direction of flight, a unit vector. */
	public void setMoveVector(float x, float y) {
		mMoveX = x;
		mMoveY = y;
	}

	/** Now the waiting next shot: it fades in. */
	public void onPrepare() {
		addShapeModifier(new FadeInModifier(0.3f));
	}

	/** Now the shot at the shooter; the list moves it there. */
	public void onReady() {
	}

	public void onShot() {
		mOnShot = true;
	}

	public boolean isOnShot() {
		return mOnShot;
	}

	/** Turns the flight back sideways (off a wall, or off a bubble it grazed). */
	public void bounce() {
		mMoveX = -mMoveX;
		mBounced = true;
		ResLib.instance.playSound(SOUND_BUBBLE_BOUNCE);
	}

	public boolean isBounced() {
		return mBounced;
	}

	/** Position before this update's move. */
	public float getLastX() {
		return mLastX;
	}

	public float getLastY() {
		return mLastY;
	}

	/** Clears the flight, the bounced flag and any modifiers left from an earlier use. */
	@Override
	public void reset() {
		super.reset();
		clearShapeModifiers();
		mOnShot = false;
		mBounced = false;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		mLastX = getX();
		mLastY = getY();
		super.onManagedUpdate(pSecondsElapsed);
		if (mOnShot) {
			float step = SPEED * GameApp.sScaleFactor * pSecondsElapsed;
			float x = getX() + mMoveX * step;
			if (x < mLeftLimit || x > mRightLimit) {
				x = (x < mLeftLimit ? mLeftLimit : mRightLimit) * 2 - x;
				bounce();
			}
			setPosition(x, getY() + mMoveY * step);
		}
	}
}
