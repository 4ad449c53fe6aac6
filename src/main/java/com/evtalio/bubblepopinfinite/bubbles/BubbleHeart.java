package com.evtalio.bubblepopinfinite.bubbles;

import com.evtalio.bubblepopinfinite.util.ResLib;

/** The heart (type 21) in row 0. Its pop, however it burst, wins the round. */
public class BubbleHeart extends Bubble {
	public BubbleHeart(int row, int col, float len, int type, BubbleList list) {
		super(row, col, len, type, TEX_BUBBLE_HEART, list);
	}

	@Override
	protected void onPop() {
		super.onPop();
		ResLib.instance.playSound(SOUND_TARGET_ACHIEVED);
		mList.onHeartBubbleBursted(this);
	}
}
