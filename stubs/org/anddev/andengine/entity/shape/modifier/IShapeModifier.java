// Stand-in for the AndEngine GLES1 engine: a modifier that changes a shape over time.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.util.modifier.IModifier;

public interface IShapeModifier extends IModifier<IShape> {
	/** Advances by at most pSecondsElapsed and returns the seconds used. */
	float onUpdate(float pSecondsElapsed, IShape pShape);

	public interface IShapeModifierListener {
		void onModifierFinished(IModifier<IShape> pModifier, IShape pItem);
	}
}
