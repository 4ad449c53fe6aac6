package com.evtalio.bubblepopinfinite.dialog;

import android.view.KeyEvent;

import com.ezjoynetwork.appext.font.ScoreText;
import com.ezjoynetwork.appext.scene.BaseGameScene;
import com.ezjoynetwork.appext.ui.ScaledSprite;
import com.evtalio.bubblepopinfinite.GameApp;
import com.evtalio.bubblepopinfinite.scene.MainMenuScene;
import com.evtalio.bubblepopinfinite.ui.BubbleButton;
import com.evtalio.bubblepopinfinite.util.ResConst;
import com.evtalio.bubblepopinfinite.util.ResLib;
import com.evtalio.bubblepopinfinite.util.TexLib;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * A dialog is a scene of its own, shown as the owner scene's modal child scene: the owner is still
 * drawn below it but gets no updates and no touches while it is open. Its own entities go on the
 * bottom layer, so a sub-dialog's mask (bottom layer, added later) dims them and the sub-dialog's
 * panel (top layer) draws above. While a sub-dialog is shown the dialog's own buttons do nothing.
 */
public abstract class BaseGameDialog implements ResConst {

	protected final BaseGameScene mOwner;
	protected final Camera mCamera;

	private Scene mScene;
	private boolean mIsAttached = false;
	protected boolean mIsSubDialogShown = false;

	public BaseGameDialog(BaseGameScene owner, Camera camera) {
		mOwner = owner;
		mCamera = camera;
	}

	public Scene getScene() {
		return mScene;
	}

	public float getDialogWidth() {
		return mCamera.getWidth();
	}

	public float getDialogHeight() {
		return mCamera.getHeight();
	}

	public final boolean isAttached() {
		return mIsAttached;
	}

	/** Builds the scene once: a 50% black mask over the owner, then the subclass's entities. */
	public final void create() {
		mScene = new Scene(2);
		mScene.setBackgroundEnabled(false);
		mScene.getBottomLayer().addEntity(newMask());
		onCreate();
	}

	protected abstract void onCreate();

	/** Called on the update thread. */
	public final void attach() {
		if (mIsAttached) {
			return;
		}
		onAttach();
		mOwner.getScene().setChildScene(mScene, false, true, true);
		mIsAttached = true;
	}

	protected void onAttach() {
	}

	protected final void detach() {
		mOwner.getScene().clearChildScene();
		mIsAttached = false;
	}

	/** Leaves through the scenes' own attach, so the owner's onDetach work runs. */
	protected final void quitToMenu() {
		detach();
		MainMenuScene.instance.attachToEngine();
	}

	/** Back is always consumed while the dialog is open; the work runs on the update thread. */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		GameApp.instance.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				if (mIsAttached) {
					onBack();
				}
			}
		});
		return true;
	}

	protected void onBack() {
		detach();
	}

	public void onSubDialogDetach() {
		mIsSubDialogShown = false;
	}

	public void release() {
		mScene = null;
	}

	// ===========================================================
	// Helpers for the subclasses and the sub-dialogs
	// ===========================================================

	/** A 50% black mask over the whole dialog area. */
	public final Rectangle newMask() {
		int w = (int) getDialogWidth();
		int h = (int) getDialogHeight();
		Rectangle mask = new Rectangle(0, 0, w, h, TexLib.instance.getVertexBuffer(w, h));
		mask.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mask.setColor(0, 0, 0, 0.5f);
		return mask;
	}

	protected final ScaledSprite addSprite(int texId) {
		ScaledSprite sprite = new ScaledSprite(0, 0, TexLib.instance.getTextureRegin(texId));
		mScene.getBottomLayer().addEntity(sprite);
		return sprite;
	}

	protected final ScoreText addNumber(int fontId) {
		ScoreText text = new ScoreText(ResLib.instance.getFont(fontId));
		text.setScaleCenter(0, 0);
		text.setScale(GameApp.sScaleFactor);
		mScene.getBottomLayer().addEntity(text);
		return text;
	}

	/** A button on the bottom layer; touches pass through it while a sub-dialog is shown. */
	protected final BubbleButton addButton(int texId, Runnable handle) {
		BubbleButton button = new BubbleButton(0, 0, TexLib.instance.getTextureRegin(texId), SPARK_COLOR_WHITE, handle) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				return !mIsSubDialogShown && super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		mScene.getBottomLayer().addEntity(button);
		mScene.registerTouchArea(button);
		return button;
	}

	/** Adds or removes the shapes (and the buttons' touch areas) on the layer. */
	protected final void setShown(boolean show, ILayer layer, Shape... shapes) {
		for (Shape shape : shapes) {
			layer.removeEntity(shape);
			mScene.unregisterTouchArea(shape);
			if (show) {
				layer.addEntity(shape);
				if (shape instanceof BubbleButton) {
					mScene.registerTouchArea(shape);
				}
			}
		}
	}

	/** Stacks the shapes centred from y down, gap apart; returns the y below the last. */
	protected final float column(float y, float gap, Shape... shapes) {
		for (Shape shape : shapes) {
			shape.setPosition((getDialogWidth() - shape.getWidthScaled()) / 2, y);
			y += shape.getHeightScaled() + gap;
		}
		return y;
	}
}
