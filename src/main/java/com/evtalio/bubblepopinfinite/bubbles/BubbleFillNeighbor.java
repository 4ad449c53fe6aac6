package com.evtalio.bubblepopinfinite.bubbles;

import com.evtalio.bubblepopinfinite.GameApp;
import com.evtalio.bubblepopinfinite.util.TexLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.sprite.Sprite;

/**
 * Types 11 to 15: when hit or touched, the list fills its empty neighbour cells with colour
 * type - 11. Drawn as that colour with the fill arrow over it.
 */
public class BubbleFillNeighbor extends Bubble {
	private final Sprite mArrow;

	public BubbleFillNeighbor(int row, int col, float len, int type, BubbleList list) {
		super(row, col, len, type, TEX_BUBBLE_RED + type - BUBBLE_TYPE_FILL_RED, list);
		mArrow = new Sprite(0, 0, getWidth(), getHeight(), TexLib.instance
				.getTextureRegin(TEX_BUBBLE_FILL_ARROW));
		mArrow.setScaleCenter(0, 0);
		mArrow.setScale(GameApp.sScaleFactor);
	}

	@Override
	protected void onManagedDraw(GL10 pGL, Camera pCamera) {
		super.onManagedDraw(pGL, pCamera);
		mArrow.setPosition(getX(), getY());
		mArrow.onDraw(pGL, pCamera);
	}
}
