// Stand-in for the AndEngine GLES1 engine: a texture region only keeps its size.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

public class TextureRegion {
	private int mWidth;
	private int mHeight;

	public TextureRegion(Texture pTexture, int pTexturePositionX, int pTexturePositionY,
			int pWidth, int pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	/** Sprites made afterwards take the new height. */
	public void setHeight(int pHeight) {
		mHeight = pHeight;
	}

	public void release() {
	}
}
