// Stand-in for the AndEngine GLES1 engine: moves a shape from one point to another.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class MoveModifier extends ShapeModifier {
	public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY,
			float pToY) {
		super(pDuration, pFromX, pToX, pFromY, pToY, null);
	}

	@Override
	protected void onApply(IShape pShape, float pX, float pY) {
		pShape.setPosition(pX, pY);
	}
}
