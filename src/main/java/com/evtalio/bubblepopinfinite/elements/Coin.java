package com.evtalio.bubblepopinfinite.elements;

import com.evtalio.bubblepopinfinite.util.TexLib;

import org.anddev.andengine.entity.sprite.AnimatedSprite;

/**
 * A spinning coin (the 8 frames of the coin sheet); its owner flies it to the coin counter.
 */
public class Coin extends AnimatedSprite {
	public Coin() {
		super(0, 0, TexLib.instance.getTiledTextureRegin(111));
		animate(80);
	}
}
