// Stand-in for the AndEngine GLES1 engine: a plain rectangle shape.
package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

public class Rectangle extends Shape {
	public Rectangle(float pX, float pY, float pWidth, float pHeight,
			RectangleVertexBuffer pVertexBuffer) {
		super(pX, pY, pWidth, pHeight);
	}
}
