/*
 * A constant-only interface that classes implement so they can use resource ids unqualified, as
 * both button classes do with SOUND_BUBBLE_BURST. It groups plain int ids for spark colours,
 * sounds and music, fonts, shot kinds, bubble geometry and types, and textures. Texture ids are
 * lookup keys for TexLib, as MoreGamesBanner shows. Several groups share a colour order, so some
 * ids in one group can be computed from another by a fixed offset.
 */
package com.evtalio.bubblepopinfinite.util;

public interface ResConst {
	/**
	 * Spark colour ids are passed as colorType to the button spark effects.
	 */
	public static final int SPARK_COLOR_BLUE = 0;
	public static final int SPARK_COLOR_GREEN = 1;
	public static final int SPARK_COLOR_RED = 2;
	public static final int SPARK_COLOR_YELLOW = 3;
	public static final int SPARK_COLOR_PURPLE = 4;
	public static final int SPARK_COLOR_WHITE = 5;
	public static final int SPARK_COLOR_ROUND = 6;
	/**
	 * One past the last colour id, 0 through 6, which makes it a count of 7.
	 */
	public static final int SPARK_COLOR_COUNT = 7;

	/**
	 * Sound IDs start at 1 and skip 9. The music ID shares this block: MUSIC_LEVEL_BG is 0.
	 */
	public static final int SOUND_PAY_COIN = 1;
	public static final int SOUND_BUBBLE_BURST = 2;
    public static final int SOUND_STAR_AWARD = 3;
	public static final int SOUND_BUBBLE_BOUNCE = 4;
	public static final int SOUND_SHOT_STEEL_BALL = 5;
	public static final int SOUND_BUBBLE_PASTED = 6;
	public static final int SOUND_BOMB_EXPLODE = 7;
	public static final int SOUND_MINE = 8;
	public static final int SOUND_COIN_ADDED = 10;
	public static final int SOUND_TARGET_ACHIEVED = 11;
	public static final int MUSIC_LEVEL_BG = 0;
	
	/**
	 * Font ids 0 to 2 follow the same gold, hot, green order as TEX_FONT_GOLD_SCORE to
	 * TEX_FONT_GREEN_SCORE (102 to 104), so texture equals font plus 102.
	 */
	public static final int FONT_GOLD_SCORE = 0;
	public static final int FONT_HOT_SCORE = 1;
	public static final int FONT_GREEN_SCORE = 2;
	
	/**
	 * The colour shots 0 to 4 come first, followed by rainbow, bomb and steel ball.
	 */
	public static final int SHOT_RED = 0;
	public static final int SHOT_BLUE = 1;
	public static final int SHOT_YELLOW = 2;
	public static final int SHOT_GREEN = 3;
	public static final int SHOT_PURPLE = 4;
	public static final int SHOT_RAINBOW = 5;
	public static final int SHOT_BOMB = 6;
	public static final int SHOT_STEEL_BALL = 7;
	/**
	 * SHOT_COUNT covers all ids 0 to 7. SHOT_COLOR_COUNT covers only 0 to 4, so an id below 5 is a
	 * colour shot, and 5 (rainbow) is not.
	 */
	public static final int SHOT_COUNT = 8;
	public static final int SHOT_COLOR_COUNT = 5;
	
	public static final int BUBBLE_LEN = 48;
	public static final int BUBBLE_TEX_LEN = 55;
	public static final int BUBBLE_ROW_PADDING = -6;
	
	/**
	 * For colours 0 to 5, TEX_SPARK_* equals SPARK_COLOR_* plus 1. For example, red is 2, which
	 * maps to texture 3. SPARK_COLOR_ROUND (6) has no TEX_SPARK_ entry in this list.
	 */
	public static final int TEX_SPARK = 0;
	public static final int TEX_SPARK_BLUE = 1;
	public static final int TEX_SPARK_GREEN = 2;
	public static final int TEX_SPARK_RED = 3;
	public static final int TEX_SPARK_YELLOW = 4;
	public static final int TEX_SPARK_PURPLE = 5;
	public static final int TEX_SPARK_WHITE = 6;
	public static final int TEX_BUBBLE_PARTICLES = 10;
	public static final int TEX_WATER_PARTICLE = 11;
	public static final int TEX_GOLD_STAR_PARTICLE = 12;
	public static final int TEX_WHITE_STAR_PARTICLE = 13;
	
	/**
	 * For bubble types 0 to 10, TEX_BUBBLE_* equals BUBBLE_TYPE_* plus 21. For example, green type
	 * 3 maps to 24 and mine type 10 maps to 31.
	 */
	public static final int TEX_BUBBLES = 20;
	public static final int TEX_BUBBLE_RED = 21;
	public static final int TEX_BUBBLE_BLUE = 22;
	public static final int TEX_BUBBLE_YELLOW = 23;
	public static final int TEX_BUBBLE_GREEN = 24;
	public static final int TEX_BUBBLE_PURPLE = 25;
	public static final int TEX_BUBBLE_RAINBOW = 26;
	public static final int TEX_BUBBLE_BLOCK = 27;
	public static final int TEX_BUBBLE_EMPTY = 28;
	public static final int TEX_BUBBLE_COIN = 29;
	public static final int TEX_BUBBLE_TRAP = 30;
	public static final int TEX_BUBBLE_MINE = 31;
	public static final int TEX_BUBBLE_HEART = 32;
	public static final int TEX_BUBBLE_BOMB = 33;
	public static final int TEX_BUBBLE_BALL = 34;
	public static final int TEX_BUBBLE_MINE_ARROW = 35;
	public static final int TEX_BUBBLE_FILL_ARROW = 36;
	/**
	 * The ink textures keep the same offset: ink type 16 to 20 plus 21 gives 37 to 41. For
	 * example, ink red 16 maps to 37.
	 */
	public static final int TEX_BUBBLE_INK_RED = 37;
	public static final int TEX_BUBBLE_INK_BLUE = 38;
	public static final int TEX_BUBBLE_INK_YELLOW = 39;
	public static final int TEX_BUBBLE_INK_GREEN = 40;
	public static final int TEX_BUBBLE_INK_PURPLE = 41;
	
	/**
	 * Column count for the bubble grid.
	 */
	public static final int BUBBLE_COL_COUNT = 9;
	/**
	 * Counts the types 0 through 21.
	 */
	public static final int BUBBLE_TYPE_COUNT = 22;
	/**
	 * Colour types 0 to 4 use the same red, blue, yellow, green, purple order as SHOT_RED to
	 * SHOT_PURPLE, so a colour shot id equals its bubble type.
	 */
	public static final int BUBBLE_TYPE_RED = 0;
	public static final int BUBBLE_TYPE_BLUE = 1;
	public static final int BUBBLE_TYPE_YELLOW = 2;
	public static final int BUBBLE_TYPE_GREEN = 3;
	public static final int BUBBLE_TYPE_PURPLE = 4;
	public static final int BUBBLE_TYPE_RAINBOW = 5;
	public static final int BUBBLE_TYPE_BLOCK = 6;
	public static final int BUBBLE_TYPE_EMPTY = 7;
	public static final int BUBBLE_TYPE_COIN = 8;
	public static final int BUBBLE_TYPE_TRAP = 9;
	public static final int BUBBLE_TYPE_MINE = 10;
	/**
	 * Fill types are colour plus 11 (red 0 maps to 11) and ink types are colour plus 16 (purple 4
	 * maps to 20). Fill types have no TEX_BUBBLE_* match at offset 21: 11 plus 21 is 32, which is
	 * TEX_BUBBLE_HEART.
	 */
	public static final int BUBBLE_TYPE_FILL_RED = 11;
	public static final int BUBBLE_TYPE_FILL_BLUE = 12;
	public static final int BUBBLE_TYPE_FILL_YELLOW = 13;
	public static final int BUBBLE_TYPE_FILL_GREEN = 14;
	public static final int BUBBLE_TYPE_FILL_PURPLE = 15;
	public static final int BUBBLE_TYPE_INK_RED = 16;
	public static final int BUBBLE_TYPE_INK_BLUE = 17;
	public static final int BUBBLE_TYPE_INK_YELLOW = 18;
	public static final int BUBBLE_TYPE_INK_GREEN = 19;
	public static final int BUBBLE_TYPE_INK_PURPLE = 20;
	public static final int BUBBLE_TYPE_HEART = 21;
	/**
	 * A value of -1 lies outside 0 to BUBBLE_TYPE_COUNT minus 1, so a loop over the ordinary types
	 * never produces it.
	 */
	public static final int BUBBLE_TYPE_TARGET = -1;
	
	/**
	 * Screen texture ids start at 100 and are not listed in numeric order. For example,
	 * TEX_STAR_BIG is 108 before TEX_TEXT_BEST_SCORE at 107, and TEX_STAR_SMALL is 168. Numbers
	 * such as 106 and 110 have no constant here.
	 */
	public static final int TEX_BG_MAIN = 101;
	public static final int TEX_FONT_GOLD_SCORE = 102;
	public static final int TEX_FONT_HOT_SCORE = 103;
	public static final int TEX_FONT_GREEN_SCORE = 104;
	public static final int TEX_LEVEL_STATUS = 105;
	public static final int TEX_STAR_BIG = 108;
	public static final int TEX_TEXT_BEST_SCORE = 107;
	public static final int TEX_COIN_COST = 109;
	public static final int TEX_STAR_SMALL = 168;
	public static final int TEX_COIN = 111;
	public static final int TEX_LEVEL_FADE_TOP = 112;
	public static final int TEX_LEVEL_FADE_BOTTOM = 113;
	public static final int TEX_GAME_ICON_BG = 114;
	public static final int TEX_MY_COIN_DLG_BG = 119;
	
	/**
	 * MoreGamesBanner takes its texture region and its size from this id.
	 */
	public static final int TEX_AD_MORE_GAMES = 100;
	public static final int TEX_TEXT_MY_COINS = 120;
	public static final int TEX_TEXT_GAIN_COINS_VIA = 121;

	public static final int TEX_BT_BACK = 117;
	public static final int TEX_BT_SHARE_FOR_COIN = 125;
	public static final int TEX_BT_RATE_FOR_COIN = 126;
	public static final int TEX_BT_AD_FREE = 124;
	public static final int TEX_BT_CLOSE = 127;

	public static final int TEX_TEXT_AD_REMOVED = 122;
	public static final int TEX_TEXT_BUY_ITEM_FAILED = 123;

	public static final int TEX_BT_PAUSE = 175;

	public static final int TEX_TEXT_COIN_RANK = 116;

	public static final int TEX_BT_PLAY = 133;
	
	public static final int TEX_RUNNING_CLOCK = 128;
	public static final int TEX_MORE_GAMES_NAIL = 129;
	public static final int TEX_BORDER_TOP = 155;

	public static final int TEX_TEXT_GAME_LIST = 131;
	public static final int TEX_MENU_TITLE = 132;

	public static final int TEX_BT_MUSIC_ICON = 137;
	public static final int TEX_BT_SOUND_ICON = 136;
	public static final int TEX_BT_RATE = 138;
	public static final int TEX_BT_MORE = 140;
	public static final int TEX_BT_SHARE_ICON = 139;
	public static final int TEX_BUTTON_QUIT = 147;
	public static final int TEX_BT_OPEN_FEINT = 135;
	public static final int TEX_BT_COINS = 134;
	public static final int TEX_BT_GAME_STATUS = 130;
	public static final int TEX_TEXT_SCORE = 149;
	public static final int TEX_BUTTON_RETRY = 148;
	public static final int TEX_TEXT_BEST_SCORE_COUNT = 150;
	
	public static final int TEX_MINE_FLAME = 141;
	public static final int TEX_BOMB_FLAME = 142;
	public static final int TEX_WATER_BUBBLE = 143;
	
	public static final int TEX_TEXT_NICE = 156;
	public static final int TEX_TEXT_PERFECT = 157;
	public static final int TEX_TEXT_EXCELLENT = 158;
	public static final int TEX_TEXT_MAGNIFICENT = 159;
	public static final int TEX_TEXT_GREAT_SHOT = 160;
	public static final int TEX_TEXT_READY = 161;
	/**
	 * The chain bonus ids are consecutive, so multiplier n maps to 160 plus n. For example, x4
	 * gives 164.
	 */
	public static final int TEX_TEXT_CHAIN_BONUS_X2 = 162;
	public static final int TEX_TEXT_CHAIN_BONUS_X3 = 163;
	public static final int TEX_TEXT_CHAIN_BONUS_X4 = 164;
	public static final int TEX_TEXT_CHAIN_BONUS_X5 = 165;
	public static final int TEX_HEART = 166;
	public static final int TEX_TEXT_LEVEL = 167;
	
	/**
	 * Paused, passed and failed titles are consecutive from 144.
	 */
	public static final int TEX_TITLE_LEVEL_PAUSED = 144;
	public static final int TEX_TITLE_LEVEL_PASSED = 145;
	public static final int TEX_TITLE_LEVEL_FAILED = 146;
	public static final int TEX_BG_LEVEL = 170;
	public static final int TEX_FRAME_TOP = 171;
	public static final int TEX_FRAME_BOTTOM = 172;
	public static final int TEX_CRITICAL_LINE = 174;
	
	public static final int TEX_BUTTON_RESTART = 154;
	public static final int TEX_BUTTON_RESUME = 153;
	public static final int TEX_BUTTON_CONTINUE = 151;
	public static final int TEX_BT_SAVE_AND_QUIT = 188;
	public static final int TEX_BUTTON_LEADBOARD = 176;

	//Play Dialog
	public static final int TEX_PLAY_DLG_BG = 179;
	public static final int TEX_TEXT_YOUR_SCORE = 178;
	public static final int TEX_TEXT_DLG_RANK_NO = 177;
	public static final int TEX_PLAY_BT_NEWGAME = 181;
	public static final int TEX_PLAY_BT_CONTINUE = 180;
	
	//Dialog
	public static final int TEX_GAME_SUGGESTION_BG = 182;
	public static final int TEX_GAME_SUGGESTION_BT_DOWN = 183;
	public static final int TEX_GAME_SUGGESTION_BT_CLOSE = 184;
	
	public static final int TEX_GAME_RATE_BG = 185;
    public static final int TEX_GAME_RATE_BT_RATE = 186;
    public static final int TEX_GAME_RATE_BT_NO = 187;
}
