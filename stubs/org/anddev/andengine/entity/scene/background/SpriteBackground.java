// Stand-in for the AndEngine GLES1 engine: a sprite background (nothing is drawn).
package org.anddev.andengine.entity.scene.background;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;

public class SpriteBackground implements Scene.IBackground {
	public SpriteBackground(Sprite pSprite) {
	}
}
