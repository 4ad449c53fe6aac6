// Stand-in for the maker's game activity: runs the engine through the game's load callbacks.
package com.ezjoynetwork.appext.activity;

import android.app.Activity;
import android.os.Bundle;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.view.RenderSurfaceView;

public abstract class BaseGameApp extends Activity {
	/** The activity created last; the helpers that get no Context use it. */
	public static BaseGameApp sCurrent;

	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;

	public abstract Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();

	public void onUnloadResources() {
	}

	/** The game sets its own content view. */
	protected void onSetContentView() {
	}

	/** An exception thrown out of an engine tick. */
	public void onError(Exception pException) {
	}

	public void runOnUpdateThread(Runnable pRunnable) {
		mEngine.runOnUpdateThread(pRunnable);
	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		sCurrent = this;
		mEngine = onLoadEngine();
		onSetContentView();
		onLoadResources();
		mEngine.setScene(onLoadScene());
		onLoadComplete();
		mEngine.setErrorHandler(new Engine.IErrorHandler() {
			@Override
			public void onError(Exception pException) {
				BaseGameApp.this.onError(pException);
			}
		});
		mEngine.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mEngine.start();
	}

	@Override
	protected void onPause() {
		mEngine.stop();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mEngine.stop();
		onUnloadResources();
		super.onDestroy();
	}
}
