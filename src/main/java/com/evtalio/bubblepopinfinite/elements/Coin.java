package com.evtalio.bubblepopinfinite.elements;

import com.evtalio.bubblepopinfinite.util.ResConst;
import com.evtalio.bubblepopinfinite.util.TexLib;

import org.anddev.andengine.entity.sprite.AnimatedSprite;

/**
 * A spinning coin (the 8 frames of the coin sheet); its owner flies it to the coin counter.
 */
public class Coin extends AnimatedSprite implements ResConst {
	public Coin() {
		super(0, 0, TexLib.instance.getTiledTextureRegin(TEX_COIN));
		animate(80);
	}
}
