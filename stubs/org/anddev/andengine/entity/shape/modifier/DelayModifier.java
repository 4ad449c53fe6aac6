// Stand-in for the AndEngine GLES1 engine: a timer that changes nothing.
package org.anddev.andengine.entity.shape.modifier;

public class DelayModifier extends ShapeModifier {
	public DelayModifier(float pDuration) {
		this(pDuration, null);
	}

	public DelayModifier(float pDuration, IShapeModifierListener pListener) {
		super(pDuration, 0, 0, 0, 0, pListener);
	}
}
