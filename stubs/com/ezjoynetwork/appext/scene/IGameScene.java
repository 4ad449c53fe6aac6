// Stand-in for the maker's scene interface: a game screen with its own load, attach and key handling.
package com.ezjoynetwork.appext.scene;

import android.view.KeyEvent;

import org.anddev.andengine.entity.scene.Scene;

public interface IGameScene {
	void loadResources();

	void loadScene();

	void clearScene();

	void unloadResources();

	void attachToEngine();

	void attachToEngine(IGameScene pReturnScene);

	boolean isAttached();

	boolean onKeyDown(int pKeyCode, KeyEvent pEvent);

	Scene getScene();
}
