// Stand-in for the AndEngine GLES1 engine: alpha from 1 to 0.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class FadeOutModifier extends ShapeModifier {
	public FadeOutModifier(float pDuration) {
		super(pDuration, 1, 0, 0, 0, null);
	}

	@Override
	protected void onApply(IShape pShape, float pAlpha, float pUnused) {
		pShape.setAlpha(pAlpha);
	}
}
