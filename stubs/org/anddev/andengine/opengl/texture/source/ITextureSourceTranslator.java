// Stand-in for the AndEngine GLES1 engine: turns an asset stream into image bytes (e.g. unpacks it).
package org.anddev.andengine.opengl.texture.source;

import java.io.InputStream;

public interface ITextureSourceTranslator {
	InputStream translate(InputStream pInputStream);
}
