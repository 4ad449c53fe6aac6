// Stand-in for the AndEngine GLES1 engine: alpha from 0 to 1.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class FadeInModifier extends ShapeModifier {
	public FadeInModifier(float pDuration) {
		super(pDuration, 0, 1, 0, 0, null);
	}

	@Override
	protected void onApply(IShape pShape, float pAlpha, float pUnused) {
		pShape.setAlpha(pAlpha);
	}
}
