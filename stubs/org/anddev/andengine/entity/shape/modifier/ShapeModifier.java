// Stand-in for the AndEngine GLES1 engine: base of the shape modifiers, linear from two start values to two end values.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

/**
 * On its last step a modifier applies its end values, then calls its listener once. The shape it
 * runs on is the one passed in, so one instance can move from shape to shape.
 */
public abstract class ShapeModifier implements IShapeModifier {
	private final float mDuration;
	private final float mFromA;
	private final float mToA;
	private final float mFromB;
	private final float mToB;
	private final IShapeModifierListener mListener;
	private float mSecondsElapsed;
	private boolean mFinished;

	protected ShapeModifier(float pDuration, float pFromA, float pToA, float pFromB,
			float pToB, IShapeModifierListener pListener) {
		mDuration = pDuration;
		mFromA = pFromA;
		mToA = pToA;
		mFromB = pFromB;
		mToB = pToB;
		mListener = pListener;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IShape pShape) {
		if (mFinished) {
			return 0;
		}
		float used = pSecondsElapsed;
		if (used >= mDuration - mSecondsElapsed) {
			used = mDuration - mSecondsElapsed;
			mSecondsElapsed = mDuration;
			onApply(pShape, mToA, mToB);
			finish(pShape);
		} else {
			mSecondsElapsed += used;
			final float p = mSecondsElapsed / mDuration;
			onApply(pShape, mFromA + (mToA - mFromA) * p, mFromB + (mToB - mFromB) * p);
		}
		return used;
	}

	/** Sets the interpolated values on the shape; nothing by default. */
	protected void onApply(IShape pShape, float pValueA, float pValueB) {
	}

	protected void finish(IShape pShape) {
		mFinished = true;
		if (mListener != null) {
			mListener.onModifierFinished(this, pShape);
		}
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mSecondsElapsed = 0;
		mFinished = false;
	}
}
