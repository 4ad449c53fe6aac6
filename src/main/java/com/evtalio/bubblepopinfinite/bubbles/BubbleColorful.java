package com.evtalio.bubblepopinfinite.bubbles;

/**
 * Types 0 to 4 are the plain colours, 5 the rainbow (it matches any colour in a group), 6 the block
 * (it matches none), 7 the empty bubble and 8 the coin; the list pops 7 and 8 when touched. The
 * texture id is the type plus 21.
 */
public class BubbleColorful extends Bubble {
	private static final float[][] COLOR_DEFS = { { 1f, 0.25f, 0.25f }, { 0.3f, 0.5f, 1f },
			{ 1f, 0.9f, 0.2f }, { 0.3f, 0.9f, 0.3f }, { 0.75f, 0.35f, 1f }, { 1f, 1f, 1f },
			{ 0.6f, 0.6f, 0.6f }, { 0.8f, 0.9f, 1f }, { 1f, 0.8f, 0.2f } };

	public BubbleColorful(int row, int col, float len, int type, BubbleList list) {
		super(row, col, len, type, TEX_BUBBLE_RED + type, list);
	}

	/** {r,g,b} in 0..1 that tints the pop. */
	public float[] getColorDef() {
		return COLOR_DEFS[getType()];
	}
}
