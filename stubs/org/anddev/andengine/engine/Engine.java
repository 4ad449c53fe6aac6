// Stand-in for the AndEngine GLES1 engine: ticks on the main looper, so Robolectric's clock drives it; draws nothing.
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureManager;

/**
 * Each tick runs the queued runnables, then the update handlers, then the current scene. An
 * exception thrown by a tick stops the engine and goes to the error handler.
 */
public class Engine {
	public interface IErrorHandler {
		void onError(Exception pException);
	}

	private final EngineOptions mEngineOptions;
	private final int mFramesPerSecond;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final TextureManager mTextureManager = new TextureManager();
	private final ArrayList<Runnable> mRunnables = new ArrayList<Runnable>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private Scene mScene;
	private IErrorHandler mErrorHandler;
	private boolean mRunning;
	private long mStartTime;
	private long mLastTickTime;
	private long mTickCount;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			final long elapsed = now - mLastTickTime;
			mLastTickTime = now;
			scheduleTick();
			try {
				onUpdate(elapsed * 1000000L);
			} catch (Exception e) {
				stop();
				if (mErrorHandler == null) {
					throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
				}
				mErrorHandler.onError(e);
			}
		}
	};

	public Engine(EngineOptions pEngineOptions) {
		this(pEngineOptions, 60);
	}

	Engine(EngineOptions pEngineOptions, int pFramesPerSecond) {
		mEngineOptions = pEngineOptions;
		mFramesPerSecond = pFramesPerSecond;
	}

	public void start() {
		if (!mRunning) {
			mRunning = true;
			mStartTime = mLastTickTime = SystemClock.uptimeMillis();
			mTickCount = 0;
			scheduleTick();
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mTick);
	}

	/** Ticks fall on the looper clock at start + n/fps seconds. */
	private void scheduleTick() {
		mTickCount++;
		mHandler.postAtTime(mTick, mStartTime + mTickCount * 1000 / mFramesPerSecond);
	}

	public void setErrorHandler(IErrorHandler pErrorHandler) {
		mErrorHandler = pErrorHandler;
	}

	public void onUpdate(long pNanosecondsElapsed) throws InterruptedException {
		final float secondsElapsed = pNanosecondsElapsed / 1E9f;

		// Runnables queued while these run wait for the next tick.
		final Runnable[] runnables;
		synchronized (mRunnables) {
			runnables = mRunnables.toArray(new Runnable[mRunnables.size()]);
			mRunnables.clear();
		}
		for (Runnable runnable : runnables) {
			runnable.run();
		}

		for (IUpdateHandler handler : mUpdateHandlers.toArray(new IUpdateHandler[mUpdateHandlers.size()])) {
			handler.onUpdate(secondsElapsed);
		}

		final Scene scene = mScene;
		if (scene != null) {
			scene.onUpdate(secondsElapsed);
		}
	}

	/** Queues the runnable for the next tick; any thread may call it. */
	public void runOnUpdateThread(Runnable pRunnable) {
		synchronized (mRunnables) {
			mRunnables.add(pRunnable);
		}
	}

	/** The event goes to the current scene on the next tick, in camera coordinates. */
	public boolean onTouch(View pView, MotionEvent pEvent) {
		final Camera camera = getCamera();
		float x = pEvent.getX();
		float y = pEvent.getY();
		if (pView.getWidth() > 0 && pView.getHeight() > 0) {
			x = x * camera.getWidth() / pView.getWidth();
			y = y * camera.getHeight() / pView.getHeight();
		}
		final TouchEvent touchEvent = new TouchEvent(pEvent.getActionMasked(), x, y);
		runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				final Scene scene = mScene;
				if (scene != null) {
					scene.onSceneTouchEvent(touchEvent);
				}
			}
		});
		return true;
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.remove(pUpdateHandler);
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(Scene pScene) {
		mScene = pScene;
	}

	public Camera getCamera() {
		return mEngineOptions.getCamera();
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}
}
