// Stand-in for the AndEngine GLES1 engine: makes texture regions the size of their asset images.
package org.anddev.andengine.opengl.texture.region;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.source.ITextureSourceTranslator;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.StreamUtils;

/** The base path and the translator apply to every later load. */
public class TextureRegionFactory {
	private static String sAssetBasePath = "";
	private static ITextureSourceTranslator sTranslator;

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static void setTranslator(ITextureSourceTranslator pTranslator) {
		sTranslator = pTranslator;
	}

	public static TextureRegion createFromAsset(Texture pTexture, Context pContext,
			String pAssetPath, int pTexturePositionX, int pTexturePositionY) {
		final int[] size = readImageSize(pContext, pAssetPath);
		return new TextureRegion(pTexture, pTexturePositionX, pTexturePositionY, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(Texture pTexture, Context pContext,
			String pAssetPath, int pTexturePositionX, int pTexturePositionY,
			int pTileColumns, int pTileRows) {
		final int[] size = readImageSize(pContext, pAssetPath);
		return new TiledTextureRegion(pTexture, pTexturePositionX, pTexturePositionY, size[0], size[1],
				pTileColumns, pTileRows);
	}

	/** Width and height from the PNG header (IHDR); 0 x 0 if the asset cannot be read. */
	private static int[] readImageSize(Context pContext, String pAssetPath) {
		InputStream in = null;
		try {
			in = pContext.getAssets().open(sAssetBasePath + pAssetPath);
			if (sTranslator != null) {
				in = sTranslator.translate(in);
			}
			final DataInputStream data = new DataInputStream(in);
			data.readFully(new byte[16]);
			return new int[] { data.readInt(), data.readInt() };
		} catch (IOException e) {
			Debug.e(e);
			return new int[2];
		} finally {
			StreamUtils.closeStream(in);
		}
	}
}
