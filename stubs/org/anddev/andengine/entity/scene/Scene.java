// Stand-in for the AndEngine GLES1 engine: a scene of layers with touch areas and an optional child scene; draws nothing.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Layers update in index order. A touch goes to the child scene first, then to the touch areas
 * of the layers (top layer first) and of the scene, then to the scene touch listener.
 */
public class Scene {
	public interface IOnSceneTouchListener {
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}

	public interface ITouchArea {
		boolean contains(float pX, float pY);

		float[] convertSceneToLocalCoordinates(float pX, float pY);

		boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	public interface IBackground {
	}

	private final Layer[] mLayers;
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private IOnSceneTouchListener mOnSceneTouchListener;
	private Scene mChildScene;
	private boolean mChildSceneModalUpdate;
	private boolean mChildSceneModalTouch;

	public Scene(int pLayerCount) {
		mLayers = new Layer[pLayerCount];
		for (int i = 0; i < pLayerCount; i++) {
			mLayers[i] = new Layer();
		}
	}

	public ILayer getLayer(int pIndex) {
		return mLayers[pIndex];
	}

	public ILayer getBottomLayer() {
		return mLayers[0];
	}

	public ILayer getTopLayer() {
		return mLayers[mLayers.length - 1];
	}

	/**
	 * The background is dropped here, while AndEngine's Scene keeps it and draws it behind its
	 * layers.
	 */
	public void setBackground(IBackground pBackground) {
	}

	/**
	 * The flag is ignored here; in AndEngine it turns drawing of the background on or off.
	 */
	public void setBackgroundEnabled(boolean pEnabled) {
	}

	public void registerTouchArea(ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public void unregisterTouchArea(ITouchArea pTouchArea) {
		mTouchAreas.remove(pTouchArea);
	}

	public void setOnSceneTouchListener(IOnSceneTouchListener pListener) {
		mOnSceneTouchListener = pListener;
	}

	public void setChildScene(Scene pChildScene) {
		setChildScene(pChildScene, true, true, true);
	}

	/** Drawing is not done, so pModalDraw has no effect. */
	public void setChildScene(Scene pChildScene, boolean pModalDraw, boolean pModalUpdate,
			boolean pModalTouch) {
		clearChildScene();
		mChildScene = pChildScene;
		mChildSceneModalUpdate = pModalUpdate;
		mChildSceneModalTouch = pModalTouch;
	}

	public void clearChildScene() {
		mChildScene = null;
	}


	public void onUpdate(float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	protected void onManagedUpdate(float pSecondsElapsed) {
		final Scene childScene = mChildScene;
		if (childScene == null || !mChildSceneModalUpdate) {
			for (Layer layer : mLayers) {
				for (IEntity entity : layer.mEntities.toArray(new IEntity[layer.mEntities.size()])) {
					entity.onUpdate(pSecondsElapsed);
				}
			}
		}
		if (childScene != null) {
			childScene.onUpdate(pSecondsElapsed);
		}
	}

	protected void onManagedDraw(GL10 pGL, Camera pCamera) {
	}

	/** Returns true when a child scene, a touch area or the listener consumed the event. */
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		final Scene childScene = mChildScene;
		if (childScene != null && (childScene.onSceneTouchEvent(pSceneTouchEvent) || mChildSceneModalTouch)) {
			return true;
		}
		for (int i = mLayers.length - 1; i >= 0; i--) {
			if (touchAreas(mLayers[i].mTouchAreas, pSceneTouchEvent)) {
				return true;
			}
		}
		if (touchAreas(mTouchAreas, pSceneTouchEvent)) {
			return true;
		}
		return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	private static boolean touchAreas(ArrayList<ITouchArea> pTouchAreas, TouchEvent pEvent) {
		final float x = pEvent.getX();
		final float y = pEvent.getY();
		for (ITouchArea area : pTouchAreas.toArray(new ITouchArea[pTouchAreas.size()])) {
			if (area.contains(x, y)) {
				final float[] local = area.convertSceneToLocalCoordinates(x, y);
				if (area.onAreaTouched(pEvent, local[0], local[1])) {
					return true;
				}
			}
		}
		return false;
	}

	private static class Layer implements ILayer {
		final ArrayList<IEntity> mEntities = new ArrayList<IEntity>();
		final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();

		@Override
		public void addEntity(IEntity pEntity) {
			mEntities.add(pEntity);
		}

		@Override
		public void removeEntity(IEntity pEntity) {
			mEntities.remove(pEntity);
		}

		@Override
		public void registerTouchArea(ITouchArea pTouchArea) {
			mTouchAreas.add(pTouchArea);
		}
	}
}
