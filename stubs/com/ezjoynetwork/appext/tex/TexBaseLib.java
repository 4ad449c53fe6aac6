// Stand-in for the maker's texture library: texture regions kept by id, loaded through the engine's
// TextureRegionFactory from the assets under the path given to load().
package com.ezjoynetwork.appext.tex;

import android.content.Context;
import android.util.SparseArray;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

public abstract class TexBaseLib {
	private final int mTexWidth;
	private final int mTexHeight;
	private Context mContext;
	private TextureManager mTextureManager;
	private final SparseArray<Texture> mTextures = new SparseArray<Texture>();
	private final SparseArray<TextureRegion> mRegions = new SparseArray<TextureRegion>();

	/** Each texture is pInitTexWidth x pInitTexHeight and holds one image at its top left. */
	protected TexBaseLib(int pInitTexWidth, int pInitTexHeight) {
		mTexWidth = pInitTexWidth;
		mTexHeight = pInitTexHeight;
	}

	protected abstract void onLoad();

	protected abstract void afterLoad();

	/** Runs onLoad, then afterLoad; the factory's asset base path becomes pBasePath. */
	public void load(Context pContext, TextureManager pTextureManager, String pBasePath) {
		mContext = pContext;
		mTextureManager = pTextureManager;
		TextureRegionFactory.setAssetBasePath(pBasePath);
		onLoad();
		afterLoad();
	}

	private Texture newTexture(int pId) {
		Texture texture = new Texture(mTexWidth, mTexHeight, TextureOptions.BILINEAR);
		mTextures.put(pId, texture);
		mTextureManager.loadTextures(texture);
		return texture;
	}

	protected void loadTex(int pId, String pAssetFile) {
		mRegions.put(pId, TextureRegionFactory.createFromAsset(newTexture(pId), mContext, pAssetFile, 0, 0));
	}

	protected void loadTiledTex(int pId, String pAssetFile, int pColumns, int pRows) {
		mRegions.put(pId, TextureRegionFactory.createTiledFromAsset(newTexture(pId), mContext, pAssetFile, 0, 0, pColumns, pRows));
	}

	/** Cuts cell (pRow, pColumn) of texture pParentId, seen as a pRows x pColumns grid, as pNewId. */
	protected void addSubTex(int pParentId, int pNewId, int pRow, int pColumn, int pRows, int pColumns) {
		TextureRegion parent = mRegions.get(pParentId);
		int w = parent.getWidth() / pColumns;
		int h = parent.getHeight() / pRows;
		mRegions.put(pNewId, new TextureRegion(mTextures.get(pParentId), pColumn * w, pRow * h, w, h));
	}

	public TextureRegion getTextureRegin(int pId) {
		return mRegions.get(pId);
	}

	public TiledTextureRegion getTiledTextureRegin(int pId) {
		return (TiledTextureRegion) mRegions.get(pId);
	}

	public RectangleVertexBuffer getVertexBuffer(int pWidth, int pHeight) {
		return new RectangleVertexBuffer();
	}

	public void unloadResource(TextureManager pTextureManager) {
		for (int i = 0; i < mTextures.size(); i++) {
			pTextureManager.unloadTextures(mTextures.valueAt(i));
		}
		mTextures.clear();
		mRegions.clear();
	}
}
