package com.evtalio.bubblepopinfinite;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.evtalio.bubblepopinfinite.dialog.BaseGameDialog;
import com.evtalio.bubblepopinfinite.scene.MainMenuScene;
import com.ezjoynetwork.appext.scene.IGameScene;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Runs the real GameApp under Robolectric on the 480x800 portrait screen and plays it as a phone
 * would: taps on the game view, the Back key to the activity, the main looper's clock advanced.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
	protected ActivityController<GameApp> mController;
	protected GameApp mApp;
	protected boolean mVerbose = false;
	private String mShowing = "";
	private long mMillis = 0;

	/** Builds, creates and resumes GameApp, then runs the given seconds of game time. */
	protected void startGame(float pSeconds) {
		ShadowLog.stream = mVerbose ? System.out : null;
		// Robolectric's MediaPlayer is told each clip lasts an hour, so looping music schedules no
		// completion events during a run.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource pSource) {
				return new ShadowMediaPlayer.MediaInfo(3600000, 0);
			}
		});
		mController = Robolectric.buildActivity(GameApp.class).setup();
		mApp = mController.get();
		run(pSeconds);
	}

	/** Advances the main looper's clock; verbose runs print what shows whenever it changes. */
	protected void run(float pSeconds) {
		for (long end = mMillis + (long) (pSeconds * 1000); mMillis < end; mMillis += 100) {
			String showing = showing();
			if (mVerbose && !showing.equals(mShowing)) {
				mShowing = showing;
				System.out.printf("[%5.1f s] showing: %s%n", mMillis / 1000f, showing);
			}
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}

	/** A finger down and up at a screen point. */
	protected void tap(float pX, float pY) {
		View view = mApp.findViewById(R.id.game_view);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pX, pY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, pX, pY, 0));
	}

	/** Taps the centre of a shape on the screen and lets the game react for one second. */
	protected void tap(Shape pShape) {
		tap(pShape.getX() + pShape.getWidthScaled() / 2, pShape.getY() + pShape.getHeightScaled() / 2);
		run(1);
	}

	protected void back() {
		mApp.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		mApp.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		run(1);
	}

	/** The game scene whose Scene is on the engine, and its open dialogs by field, e.g. "GameLevelScene + PauseGameDialog". */
	protected String showing() {
		Scene top = ((Engine) field(mApp, "mEngine")).getScene();
		List<Object> scenes = new ArrayList<Object>();
		scenes.add(field(mApp, "mMainScene"));
		if (MainMenuScene.instance != null) {
			scenes.add(MainMenuScene.instance);
			for (Field f : MainMenuScene.class.getDeclaredFields()) {
				if (IGameScene.class.isAssignableFrom(f.getType()) && !Modifier.isStatic(f.getModifiers())) {
					scenes.add(field(MainMenuScene.instance, f.getName()));
				}
			}
		}
		String name = "?";
		StringBuilder dialogs = new StringBuilder();
		for (Object o : scenes) {
			if (o == null) {
				continue;
			}
			if (top != null && ((IGameScene) o).getScene() == top) {
				name = o.getClass().getSimpleName();
			}
			for (Field f : o.getClass().getDeclaredFields()) {
				Object d = BaseGameDialog.class.isAssignableFrom(f.getType()) ? field(o, f.getName()) : null;
				if (d != null && ((BaseGameDialog) d).isAttached()) {
					dialogs.append(" + ").append(f.getName().substring(1));
				}
			}
		}
		return name + dialogs;
	}

	/** Reads a field of the game's own objects, private ones included. */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object pObject, String pName) {
		for (Class<?> c = pObject.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(pName);
				f.setAccessible(true);
				return (T) f.get(pObject);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + pName);
	}
}
