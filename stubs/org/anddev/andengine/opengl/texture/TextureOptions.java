// Stand-in for the AndEngine GLES1 engine: texture filtering options (no effect).
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR = new TextureOptions();
}
