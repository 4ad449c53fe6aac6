// Stand-in for the AndEngine GLES1 engine: runs its modifiers one after another.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class SequenceShapeModifier extends ShapeModifier {
	private final IShapeModifier[] mShapeModifiers;
	private int mCurrentIndex;

	public SequenceShapeModifier(IShapeModifier... pShapeModifiers) {
		this(null, pShapeModifiers);
	}

	public SequenceShapeModifier(IShapeModifierListener pListener, IShapeModifier... pShapeModifiers) {
		super(0, 0, 0, 0, 0, pListener);
		mShapeModifiers = pShapeModifiers;
	}

	/** Time left over when one modifier ends goes to the next. */
	@Override
	public float onUpdate(float pSecondsElapsed, IShape pShape) {
		if (isFinished()) {
			return 0;
		}
		float used = 0;
		while (mCurrentIndex < mShapeModifiers.length) {
			final IShapeModifier modifier = mShapeModifiers[mCurrentIndex];
			used += modifier.onUpdate(pSecondsElapsed - used, pShape);
			if (!modifier.isFinished()) {
				return used;
			}
			mCurrentIndex++;
		}
		finish(pShape);
		return used;
	}

	@Override
	public void reset() {
		super.reset();
		mCurrentIndex = 0;
		for (IShapeModifier modifier : mShapeModifiers) {
			modifier.reset();
		}
	}
}
