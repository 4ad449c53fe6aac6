// Stand-in for the maker's texture font: the characters of a FontDef, one per cell of a tiled font sheet.
package com.ezjoynetwork.appext.font;

import com.ezjoynetwork.appext.res.ResBaseLib.FontDef;
import com.ezjoynetwork.appext.res.ResBaseLib.ShrinkDef;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class TexFont {
	final TiledTextureRegion mSheet;
	private final FontDef mFontDef;

	public TexFont(TiledTextureRegion pSheet, FontDef pFontDef) {
		mSheet = pSheet;
		mFontDef = pFontDef;
	}

	public float getFontHeight() {
		return mSheet.getTileHeight();
	}

	/** The cell of pChar, or -1 if the font lacks it. */
	int getTileIndex(char pChar) {
		return mFontDef.chars.indexOf(pChar);
	}

	/** How far the next character starts, in pixels. */
	float getAdvance(char pChar) {
		ShrinkDef shrink = getShrinkDef(pChar);
		return ((shrink == null ? 1 : shrink.width) + mFontDef.spacing) * mSheet.getTileWidth();
	}

	/** How far the glyph's cell sits left of the pen, in pixels. */
	float getOffset(char pChar) {
		ShrinkDef shrink = getShrinkDef(pChar);
		return shrink == null ? 0 : shrink.offset * mSheet.getTileWidth();
	}

	private ShrinkDef getShrinkDef(char pChar) {
		for (ShrinkDef shrink : mFontDef.shrinkDefs) {
			if (shrink.ch == pChar) {
				return shrink;
			}
		}
		return null;
	}
}
