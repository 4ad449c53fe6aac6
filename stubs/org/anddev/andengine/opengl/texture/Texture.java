// Stand-in for the AndEngine GLES1 engine: a texture holds no pixels.
package org.anddev.andengine.opengl.texture;

public class Texture {
	public Texture(int pWidth, int pHeight, TextureOptions pTextureOptions) {
	}
}
