// Stand-in for the AndEngine GLES1 engine: maths helpers.
package org.anddev.andengine.util;

public class MathUtils {
	public static float bringToBounds(float pMinValue, float pMaxValue, float pValue) {
		return Math.max(pMinValue, Math.min(pMaxValue, pValue));
	}
}
