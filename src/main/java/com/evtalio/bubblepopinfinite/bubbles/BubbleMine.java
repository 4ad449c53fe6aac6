package com.evtalio.bubblepopinfinite.bubbles;

/** Type 10: the list explodes it when a shot hits or touches it. */
public class BubbleMine extends Bubble {
	public BubbleMine(int row, int col, float len, BubbleList list) {
		super(row, col, len, BUBBLE_TYPE_MINE, TEX_BUBBLE_MINE, list);
	}
}
