// Stand-in for the AndEngine GLES1 engine: scales a shape evenly about a given scale centre.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class ScaleAtModifier extends ShapeModifier {
	private final float mScaleCenterX;
	private final float mScaleCenterY;

	public ScaleAtModifier(float pDuration, float pFromScale, float pToScale,
			float pScaleCenterX, float pScaleCenterY) {
		this(pDuration, pFromScale, pToScale, pScaleCenterX, pScaleCenterY, null);
	}

	public ScaleAtModifier(float pDuration, float pFromScale, float pToScale,
			float pScaleCenterX, float pScaleCenterY, IShapeModifierListener pListener) {
		super(pDuration, pFromScale, pToScale, 0, 0, pListener);
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}

	@Override
	protected void onApply(IShape pShape, float pScale, float pUnused) {
		pShape.setScaleCenter(mScaleCenterX, mScaleCenterY);
		pShape.setScale(pScale);
	}
}
