// Stand-in for the AndEngine GLES1 engine: repeats its modifier forever.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class LoopShapeModifier extends ShapeModifier {
	private final IShapeModifier mShapeModifier;

	public LoopShapeModifier(IShapeModifier pShapeModifier) {
		super(0, 0, 0, 0, 0, null);
		mShapeModifier = pShapeModifier;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IShape pShape) {
		float used = 0;
		while (used < pSecondsElapsed) {
			final float step = mShapeModifier.onUpdate(pSecondsElapsed - used, pShape);
			used += step;
			if (!mShapeModifier.isFinished()) {
				break;
			}
			mShapeModifier.reset();
			if (step == 0) {
				break;
			}
		}
		return pSecondsElapsed;
	}

	@Override
	public void reset() {
		super.reset();
		mShapeModifier.reset();
	}
}
