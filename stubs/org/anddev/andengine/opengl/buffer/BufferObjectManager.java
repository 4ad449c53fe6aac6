// Stand-in for the AndEngine GLES1 engine: only counts the vertex buffers that are loaded.
package org.anddev.andengine.opengl.buffer;

import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

public class BufferObjectManager {
	private static final BufferObjectManager sActiveInstance = new BufferObjectManager();

	private int mLoadedBufferObjectCount;

	public static BufferObjectManager getActiveInstance() {
		return sActiveInstance;
	}

	/**
	 * Counts every call, even repeats, unlike AndEngine, which manages each buffer once.
	 */
	public synchronized void loadBufferObject(RectangleVertexBuffer pBufferObject) {
		mLoadedBufferObjectCount++;
	}

	public synchronized void unloadBufferObject(RectangleVertexBuffer pBufferObject) {
		mLoadedBufferObjectCount--;
	}

	public synchronized int getLoadedBufferObjectCount() {
		return mLoadedBufferObjectCount;
	}
}
