// Stand-in for the AndEngine GLES1 engine: a plain colour background (nothing is drawn).
package org.anddev.andengine.entity.scene.background;

import org.anddev.andengine.entity.scene.Scene;

public class ColorBackground implements Scene.IBackground {
	public ColorBackground(float pRed, float pGreen, float pBlue) {
	}
}
