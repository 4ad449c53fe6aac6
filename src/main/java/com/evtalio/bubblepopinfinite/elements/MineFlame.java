package com.evtalio.bubblepopinfinite.elements;

/**
 * The flame of a mine going off, over within 0.6 s.
 */
public class MineFlame extends BombFlame {
	public MineFlame() {
		super(TEX_MINE_FLAME, 0.5f);
	}
}
