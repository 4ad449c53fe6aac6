package com.evtalio.bubblepopinfinite.util;

import com.ezjoynetwork.appext.tex.TexBaseLib;

public class TexLib extends TexBaseLib implements ResConst {
	/**
	 * Initial texture width and height passed to the base class; the shared instance uses
	 * 1024x1024.
	 */
	private static final int TEX_DEFAULT_SIZE = 1024;
	
	public static final TexLib instance = new TexLib(TEX_DEFAULT_SIZE, TEX_DEFAULT_SIZE);
	

	protected TexLib(int initTexWidth, int initTexHeight) {
		super(initTexWidth, initTexHeight);
	}

	@Override
	protected void onLoad() {
		loadTex(100, "ad_banner.tex");
		loadTex(101, "bg_main.tex");
		loadTex(0, "particle_sparks.tex");
		loadTex(20, "bubbles.tex");
		loadTex(107, "text_best_score.tex");
		loadTex(109, "coin_cost.tex");
		loadTex(112, "level_fade_top.tex");
		loadTex(113, "level_fade_bottom.tex");
		loadTex(114, "game_icon_bg.tex");
		loadTex(116, "text_coin_rank.tex");
		loadTex(117, "button_back.tex");
		loadTex(119, "my_coin_dialog_bg.tex");
		loadTex(120, "text_my_coins.tex");
		loadTex(121, "text_gain_coin_via.tex");
		loadTex(122, "text_ad_removed.tex");
		loadTex(123, "text_buy_item_not_enough_coins.tex");
		loadTex(127, "button_close.tex");
		loadTex(129, "more_games_nail.tex");
		loadTex(131, "text_game_list.tex");
		loadTex(132, "menu_title.tex");
		loadTex(133, "button_play.tex");
		loadTex(134, "button_coins.tex");
		loadTex(135, "button_openfeint.tex");
		loadTex(138, "button_rate.tex");
		loadTex(139, "button_share_icon.tex");
		loadTex(140, "button_more.tex");
		loadTex(141, "mine_flame.tex");
		loadTex(142, "bomb_flame.tex");
		loadTex(10, "particle_bubbles.tex");
		loadTex(143, "water_bubble.tex");
		loadTex(144, "text_level_paused.tex");
		loadTex(145, "text_level_passed.tex");
		loadTex(146, "title_level_failed.tex");
		loadTex(147, "button_quit.tex");
		loadTex(148, "button_retry.tex");
		loadTex(176, "button_leadboard.tex");
		loadTex(149, "text_score.tex");
		loadTex(150, "text_best_score_count.tex");
		loadTex(151, "button_continue.tex");
		loadTex(153, "button_resume.tex");
		loadTex(154, "button_restart.tex");
		loadTex(155, "border_top.tex");
		loadTex(156, "text_nice.tex");
		loadTex(157, "text_perfect.tex");
		loadTex(158, "text_excellent.tex");
		loadTex(159, "text_magnificent.tex");
		loadTex(160, "text_greatshot.tex");
		loadTex(161, "text_ready.tex");
		loadTex(162, "text_chain_bonus_x2.tex");
		loadTex(163, "text_chain_bonus_x3.tex");
		loadTex(164, "text_chain_bonus_x4.tex");
		loadTex(165, "text_chain_bonus_x5.tex");
		loadTex(166, "heart.tex");
		loadTex(167, "text_level.tex");
		loadTex(170, "bg_level.tex");
		loadTex(171, "frame_top.tex");
		loadTex(172, "frame_bottom.tex");
		loadTex(175, "button_pause.tex");
		loadTex(177, "text_dlg_rank_no.tex");
		loadTex(178, "text_score_count.tex");
		loadTex(179, "dialog_play_bg.tex");
		loadTex(180, "dialog_play_continue.tex");
		loadTex(181, "dialog_play__newgame.tex");
		loadTex(182, "game_suggestion_bg.tex");
		loadTex(183, "game_suggestion_bt_free_download.tex");
		loadTex(184, "game_suggestion_bt_close.tex");
		loadTex(185, "game_rate_bg.tex");
		loadTex(186, "game_rate_bt_rate.tex");
		loadTex(187, "game_rate_bt_not_now.tex");
		loadTex(188, "button_save_and_quit.tex");

		
		// The three font sheets are split 16 cells across, matching the 16-character strings of
		// fonts 0-2 in ResLib.
		loadTiledTex(102, "font_gold_score.tex", 16, 1);
		loadTiledTex(103, "font_hot_score.tex", 16, 1);
		loadTiledTex(104, "font_green_score.tex", 16, 1);
		loadTiledTex(105, "level_status.tex", 3, 1);
		loadTiledTex(111, "coin.tex", 8, 1);
		loadTiledTex(108, "stars_big.tex", 2, 1);
		loadTiledTex(168, "stars_small.tex", 2, 1);
		loadTiledTex(124, "button_ad_free.tex", 1, 2);
		loadTiledTex(125, "button_share_for_coin.tex", 1, 2);
		loadTiledTex(126, "button_rate_for_coin.tex", 1, 2);
		loadTiledTex(128, "running_clock.tex", 3, 1);
		loadTiledTex(130, "more_game_status.tex", 1, 3);
		loadTiledTex(136, "button_sound_icon.tex", 1, 2);
		loadTiledTex(137, "button_music_icon.tex", 1, 2);
		loadTiledTex(174, "critical_line.tex", 1, 3);
		
	}

	/**
	 * Cuts sub-textures out of textures loaded in onLoad. Arguments are the parent id and the new
	 * id, then the cell within the grid, then the grid size in the same order. Parent 0 is cut as
	 * a 1x6 grid and parent 10 as 1x4. New ids 1-6, 11-13 and 21-41 fill the gaps after base ids
	 * 0, 10 and 20, and stay below the 100+ ids of whole textures.
	 */
	@Override
	protected void afterLoad() {		
		addSubTex(0, 1, 0, 0, 1, 6);
		addSubTex(0, 2, 0, 1, 1, 6);
		addSubTex(0, 3, 0, 2, 1, 6);
		addSubTex(0, 4, 0, 3, 1, 6);
		addSubTex(0, 5, 0, 4, 1, 6);
		addSubTex(0, 6, 0, 5, 1, 6);		
		
		addSubTex(10, 11, 0, 0, 1, 4);
		addSubTex(10, 12, 0, 1, 1, 4);
		addSubTex(10, 13, 0, 2, 1, 4);		

		// The bubble sheet is a 5x5 grid with 21 cells used. Ids do not follow cell order: 27 sits
		// at 1,3 and 26 at 2,0. Find each cell by its listed position, not by id arithmetic.
		addSubTex(20, 21, 0, 0, 5, 5);
		addSubTex(20, 22, 0, 1, 5, 5);
		addSubTex(20, 23, 0, 2, 5, 5);
		addSubTex(20, 24, 0, 3, 5, 5);		
		addSubTex(20, 25, 0, 4, 5, 5);
		
		addSubTex(20, 28, 1, 0, 5, 5);
		addSubTex(20, 29, 1, 1, 5, 5);		
		addSubTex(20, 32, 1, 2, 5, 5);
		addSubTex(20, 27, 1, 3, 5, 5);
		
		addSubTex(20, 26, 2, 0, 5, 5);
		addSubTex(20, 33, 2, 1, 5, 5);
		addSubTex(20, 34, 2, 2, 5, 5);
		
		addSubTex(20, 30, 3, 0, 5, 5);
		addSubTex(20, 31, 3, 1, 5, 5);
		addSubTex(20, 35, 3, 2, 5, 5);
		addSubTex(20, 36, 3, 3, 5, 5);
		
		addSubTex(20, 37, 4, 0, 5, 5);
		addSubTex(20, 38, 4, 1, 5, 5);
		addSubTex(20, 39, 4, 2, 5, 5);
		addSubTex(20, 40, 4, 3, 5, 5);
		addSubTex(20, 41, 4, 4, 5, 5);		

	}
}
