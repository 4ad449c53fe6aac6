// Stand-in for the AndEngine GLES1 engine: only keeps count of the loaded textures.
package org.anddev.andengine.opengl.texture;

import java.util.HashSet;

public class TextureManager {
	private final HashSet<Texture> mTexturesLoaded = new HashSet<Texture>();

	public synchronized void loadTextures(Texture... pTextures) {
		for (Texture texture : pTextures) {
			mTexturesLoaded.add(texture);
		}
	}

	public synchronized void unloadTextures(Texture... pTextures) {
		for (Texture texture : pTextures) {
			mTexturesLoaded.remove(texture);
		}
	}

	public synchronized int getLoadedTextureCount() {
		return mTexturesLoaded.size();
	}
}
