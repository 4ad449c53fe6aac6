package com.evtalio.bubblepopinfinite.bubbles;

/**
 * Types 16 to 20: when hit or touched, the list turns it and its changeable neighbours into colour
 * type - 16.
 */
public class BubbleInk extends Bubble {
	public BubbleInk(int row, int col, float len, int type, BubbleList list) {
		super(row, col, len, type, TEX_BUBBLE_RED + type, list);
	}

	/** Ink recolours plain colours only, never the heart or a special bubble. */
	public static boolean isBubbleChangable(Bubble bubble) {
		return bubble.getType() >= BUBBLE_TYPE_RED && bubble.getType() <= BUBBLE_TYPE_PURPLE;
	}
}
