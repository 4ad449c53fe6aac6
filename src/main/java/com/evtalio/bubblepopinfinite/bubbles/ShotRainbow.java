package com.evtalio.bubblepopinfinite.bubbles;

/** The rainbow shot (type 5); it sticks as a rainbow bubble. */
public class ShotRainbow extends Shot {
	public ShotRainbow(float x, float y, float len, BubbleList list) {
		super(x, y, len, SHOT_RAINBOW, TEX_BUBBLE_RAINBOW);
	}
}
