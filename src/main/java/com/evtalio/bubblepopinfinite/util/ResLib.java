package com.evtalio.bubblepopinfinite.util;

import com.ezjoynetwork.appext.res.ResBaseLib;

public class ResLib extends ResBaseLib implements ResConst {	
	/**
	 * Only instance; the constructor is private.
	 */
	public static final ResLib instance = new ResLib();
	
	
	private ResLib() {
		
	}
	
	@Override
	protected void onLoadMusic() {
		loadMusic(0, "level_bg.ogg", true);
	}

	@Override
	protected void onLoadSound() {
		loadSound(1, "pay_coin.ogg");
		loadSound(2, "bubble_burst.ogg");
		loadSound(3, "star_award.ogg");
		loadSound(4, "bubble_bounce.ogg");
		loadSound(5, "shot_steel_ball.ogg");
		loadSound(6, "bubble_pasted.ogg");
		loadSound(7, "bomb_explode.ogg");
		loadSound(8, "mine.ogg");
		loadSound(10, "coin_added.ogg");
		loadSound(11, "target_achieved.ogg");
	}

	@Override
	protected void onLoadFonts() {
		// Fonts 0-2 use TexLib's tiled textures 102-104, each split into 16x1 cells, and each
		// character string holds exactly 16 characters, so change both together.
		FontDef fontDef = new FontDef( 
				0, 102, 
				"0123456789.,x+*=", -0.075f );
		fontDef.shrinkDefs.add( new ShrinkDef(',', 0.3f, 0.131f) );
		loadFont(fontDef);

		fontDef = new FontDef( 1, 103, 
				"0123456789.,x+-%", -0.075f );
		fontDef.shrinkDefs.add( new ShrinkDef(',', 0.3f, 0.131f) );
		loadFont(fontDef);

		fontDef = new FontDef( 
				2, 104, 
				"0123456789.,x+*%", -0.075f );
		fontDef.shrinkDefs.add( new ShrinkDef(',', 0.3f, 0.131f) );
		loadFont(fontDef);
	}

}
