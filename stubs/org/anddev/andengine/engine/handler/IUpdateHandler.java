// Stand-in for the AndEngine GLES1 engine: something the engine updates every tick.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);
}
