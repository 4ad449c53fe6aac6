package com.evtalio.bubblepopinfinite.bubbles;

/** Type 9: the list makes it swallow any shot that hits it, and burst. */
public class BubbleTrap extends Bubble {
	public BubbleTrap(int row, int col, float len, BubbleList list) {
		super(row, col, len, BUBBLE_TYPE_TRAP, TEX_BUBBLE_TRAP, list);
	}
}
