// Stand-in for the AndEngine GLES1 engine: scales a shape evenly.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class ScaleModifier extends ShapeModifier {
	public ScaleModifier(float pDuration, float pFromScale, float pToScale) {
		super(pDuration, pFromScale, pToScale, 0, 0, null);
	}

	@Override
	protected void onApply(IShape pShape, float pScale, float pUnused) {
		pShape.setScale(pScale);
	}
}
