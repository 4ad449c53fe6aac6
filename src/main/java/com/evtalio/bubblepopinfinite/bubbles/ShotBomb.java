package com.evtalio.bubblepopinfinite.bubbles;

/** The bomb (type 6); the list explodes it at its first hit. */
public class ShotBomb extends Shot {
	public ShotBomb(float x, float y, float len, BubbleList list) {
		super(x, y, len, SHOT_BOMB, TEX_BUBBLE_BOMB);
	}
}
