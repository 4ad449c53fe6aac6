// Stand-in for the AndEngine GLES1 engine: moves a shape's x.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class MoveXModifier extends ShapeModifier {
	public MoveXModifier(float pDuration, float pFromX, float pToX) {
		super(pDuration, pFromX, pToX, 0, 0, null);
	}

	@Override
	protected void onApply(IShape pShape, float pX, float pUnused) {
		pShape.setPosition(pX, pShape.getY());
	}
}
