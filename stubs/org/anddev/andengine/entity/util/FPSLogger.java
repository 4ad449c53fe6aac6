// Stand-in for the AndEngine GLES1 engine: calls onLogFPS once every given number of seconds of update time.
package org.anddev.andengine.entity.util;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class FPSLogger implements IUpdateHandler {
	private final float mAverageDuration;
	private float mSecondsElapsed;

	public FPSLogger(float pAverageDuration) {
		mAverageDuration = pAverageDuration;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		mSecondsElapsed += pSecondsElapsed;
		if (mSecondsElapsed >= mAverageDuration) {
			mSecondsElapsed -= mAverageDuration;
			onLogFPS();
		}
	}

	/** Logs nothing here; callers override it. */
	protected void onLogFPS() {
	}
}
