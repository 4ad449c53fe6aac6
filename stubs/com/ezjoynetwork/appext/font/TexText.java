// Stand-in for the maker's texture text: a string drawn as one tiled glyph sprite per character, as a shape
// as wide as its characters and as high as its font. Characters the font lacks are left out.
package com.ezjoynetwork.appext.font;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.TiledSprite;

public class TexText extends Shape {
	private final ArrayList<TiledSprite> mGlyphs = new ArrayList<TiledSprite>();

	public TexText(TexFont pFont, String pText) {
		super(0, 0);
		setText(pFont, pText);
	}

	public void setText(TexFont pFont, String pText) {
		mGlyphs.clear();
		float x = 0;
		for (int i = 0; i < pText.length(); i++) {
			char c = pText.charAt(i);
			int tile = pFont.getTileIndex(c);
			if (tile >= 0) {
				TiledSprite glyph = new TiledSprite(x - pFont.getOffset(c), 0, pFont.mSheet);
				glyph.setCurrentTileIndex(tile);
				mGlyphs.add(glyph);
				x += pFont.getAdvance(c);
			}
		}
		setSize(x, pFont.getFontHeight());
	}

	@Override
	protected void onManagedDraw(GL10 pGL, Camera pCamera) {
		pGL.glPushMatrix();
		onApplyTransformations(pGL);
		for (TiledSprite glyph : mGlyphs) {
			glyph.onDraw(pGL, pCamera);
		}
		pGL.glPopMatrix();
	}
}
