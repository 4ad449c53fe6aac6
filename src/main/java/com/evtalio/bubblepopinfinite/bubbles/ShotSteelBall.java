package com.evtalio.bubblepopinfinite.bubbles;

import com.evtalio.bubblepopinfinite.util.ResLib;

/** The steel ball (type 7); the list lets it burst every bubble it meets, and leave at the top. */
public class ShotSteelBall extends Shot {
	public ShotSteelBall(float x, float y, float len, BubbleList list) {
		super(x, y, len, SHOT_STEEL_BALL, TEX_BUBBLE_BALL);
	}

	@Override
	public void onShot() {
		super.onShot();
		ResLib.instance.playSound(SOUND_SHOT_STEEL_BALL);
	}
}
