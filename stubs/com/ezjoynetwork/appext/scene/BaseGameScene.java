// Stand-in for the maker's scene base. Scenes form a tree by their constructor parent; the root keeps
// the scene shown last. A scene counts as attached while it or one of its children is the one shown.
package com.ezjoynetwork.appext.scene;

import android.content.Context;
import android.view.KeyEvent;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;

public abstract class BaseGameScene implements IGameScene {
	protected final Engine mEngine;
	protected final Camera mCamera;
	protected final Context mContext;

	private final BaseGameScene mParentScene;
	/** Used on the root only. */
	private BaseGameScene mShownScene;
	private IGameScene mReturnScene;

	protected BaseGameScene(IGameScene pParentScene, Context pContext, Engine pEngine) {
		mParentScene = (BaseGameScene) pParentScene;
		mContext = pContext;
		mEngine = pEngine;
		mCamera = pEngine.getCamera();
	}

	protected abstract void onLoadResources();

	protected abstract void onLoadScene();

	protected abstract void onAttach();

	protected abstract void onDetach();

	protected abstract void onClearScene();

	protected abstract void onUnloadResources();

	public void loadResources() {
		onLoadResources();
	}

	public void loadScene() {
		onLoadScene();
	}

	public void clearScene() {
		onClearScene();
	}

	public void unloadResources() {
		onUnloadResources();
	}

	private BaseGameScene getRoot() {
		BaseGameScene root = this;
		while (root.mParentScene != null) {
			root = root.mParentScene;
		}
		return root;
	}

	/** The scene shown until now is detached, then this one is attached. */
	public void attachToEngine() {
		BaseGameScene root = getRoot();
		if (root.mShownScene != null) {
			root.mShownScene.onDetach();
		}
		root.mShownScene = this;
		onAttach();
	}

	/** As attachToEngine(), keeping pReturnScene as the scene to go back to. */
	public void attachToEngine(IGameScene pReturnScene) {
		mReturnScene = pReturnScene;
		attachToEngine();
	}

	public IGameScene getReturnScene() {
		return mReturnScene;
	}

	public boolean isAttached() {
		for (BaseGameScene s = getRoot().mShownScene; s != null; s = s.mParentScene) {
			if (s == this) {
				return true;
			}
		}
		return false;
	}

	/** True consumes the key. */
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		return false;
	}

	public void pauseGame() {
	}

	public void resumeGame() {
	}
}
