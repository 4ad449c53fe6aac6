// Stand-in for the AndEngine GLES1 engine: a vertex buffer holds nothing; it counts as loaded once made.
package org.anddev.andengine.opengl.vertex;

import org.anddev.andengine.opengl.buffer.BufferObjectManager;

public class RectangleVertexBuffer {
	public RectangleVertexBuffer() {
		BufferObjectManager.getActiveInstance().loadBufferObject(this);
	}
}
