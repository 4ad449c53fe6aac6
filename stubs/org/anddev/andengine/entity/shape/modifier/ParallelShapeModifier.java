// Stand-in for the AndEngine GLES1 engine: runs its modifiers together; it ends when all have ended.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class ParallelShapeModifier extends ShapeModifier {
	private final IShapeModifier[] mShapeModifiers;

	public ParallelShapeModifier(IShapeModifier... pShapeModifiers) {
		this(null, pShapeModifiers);
	}

	public ParallelShapeModifier(IShapeModifierListener pListener, IShapeModifier... pShapeModifiers) {
		super(0, 0, 0, 0, 0, pListener);
		// An empty list is accepted here and finishes on its first update; AndEngine throws
		// IllegalArgumentException.
		mShapeModifiers = pShapeModifiers;
	}

	@Override
	public float onUpdate(float pSecondsElapsed, IShape pShape) {
		if (isFinished()) {
			return 0;
		}
		float used = 0;
		boolean finished = true;
		for (IShapeModifier modifier : mShapeModifiers) {
			used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pShape));
			finished &= modifier.isFinished();
		}
		if (finished) {
			finish(pShape);
		}
		return used;
	}

	@Override
	public void reset() {
		super.reset();
		for (IShapeModifier modifier : mShapeModifiers) {
			modifier.reset();
		}
	}
}
