/*
 * Registers the game's one music track, its sound effects and three bitmap fonts with the resource
 * base by overriding its three load hooks. The single instance is built eagerly, and the private
 * constructor blocks other instances from outside the class. Every id used here comes from
 * ResConst.
 */
package com.evtalio.bubblepopinfinite.util;

import com.ezjoynetwork.appext.res.ResBaseLib;

public class ResLib extends ResBaseLib implements ResConst {	
	public static final ResLib instance = new ResLib();
	
	
	private ResLib() {
		
	}
	
	@Override
	protected void onLoadMusic() {
		loadMusic(MUSIC_LEVEL_BG, "level_bg.ogg", true);
	}

	@Override
	protected void onLoadSound() {
		loadSound(SOUND_PAY_COIN, "pay_coin.ogg");
		loadSound(SOUND_BUBBLE_BURST, "bubble_burst.ogg");
		loadSound(SOUND_STAR_AWARD, "star_award.ogg");
		loadSound(SOUND_BUBBLE_BOUNCE, "bubble_bounce.ogg");
		loadSound(SOUND_SHOT_STEEL_BALL, "shot_steel_ball.ogg");
		loadSound(SOUND_BUBBLE_PASTED, "bubble_pasted.ogg");
		loadSound(SOUND_BOMB_EXPLODE, "bomb_explode.ogg");
		loadSound(SOUND_MINE, "mine.ogg");
		loadSound(SOUND_COIN_ADDED, "coin_added.ogg");
		loadSound(SOUND_TARGET_ACHIEVED, "target_achieved.ogg");
	}

	@Override
	protected void onLoadFonts() {
		// Each character string holds 16 characters, one for each column of the 16 by 1 tiled
		// sheet that TexLib loads under the same texture id. A change to one needs the matching
		// change to the other.
		FontDef fontDef = new FontDef( 
				FONT_GOLD_SCORE, TEX_FONT_GOLD_SCORE, 
				"0123456789.,x+*=", -0.075f );
		fontDef.shrinkDefs.add( new ShrinkDef(',', 0.3f, 0.131f) );
		loadFont(fontDef);

		fontDef = new FontDef( FONT_HOT_SCORE, TEX_FONT_HOT_SCORE, 
				"0123456789.,x+-%", -0.075f );
		fontDef.shrinkDefs.add( new ShrinkDef(',', 0.3f, 0.131f) );
		loadFont(fontDef);

		fontDef = new FontDef( 
				FONT_GREEN_SCORE, TEX_FONT_GREEN_SCORE, 
				"0123456789.,x+*%", -0.075f );
		fontDef.shrinkDefs.add( new ShrinkDef(',', 0.3f, 0.131f) );
		loadFont(fontDef);
	}

}
