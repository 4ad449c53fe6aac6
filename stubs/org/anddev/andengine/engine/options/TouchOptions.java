// Stand-in for the AndEngine GLES1 engine: touches always run on the update tick, so there is nothing to set.
package org.anddev.andengine.engine.options;

public class TouchOptions {
	public void enableRunOnUpdateThread() {
	}
}
