// Stand-in for the AndEngine GLES1 engine: a modifier that runs once until it is reset.
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
	void reset();

	boolean isFinished();
}
