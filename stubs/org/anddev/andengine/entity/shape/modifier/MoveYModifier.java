// Stand-in for the AndEngine GLES1 engine: moves a shape's y.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class MoveYModifier extends ShapeModifier {
	public MoveYModifier(float pDuration, float pFromY, float pToY) {
		this(pDuration, pFromY, pToY, null);
	}

	public MoveYModifier(float pDuration, float pFromY, float pToY,
			IShapeModifierListener pListener) {
		super(pDuration, pFromY, pToY, 0, 0, pListener);
	}

	@Override
	protected void onApply(IShape pShape, float pY, float pUnused) {
		pShape.setPosition(pShape.getX(), pY);
	}
}
