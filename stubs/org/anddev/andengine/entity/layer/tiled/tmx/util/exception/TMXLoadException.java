// Stand-in for the AndEngine GLES1 engine: a map failed to load.
package org.anddev.andengine.entity.layer.tiled.tmx.util.exception;

public class TMXLoadException extends Exception {
	private static final long serialVersionUID = 1L;

	public TMXLoadException(Throwable pThrowable) {
		super(pThrowable);
	}
}
