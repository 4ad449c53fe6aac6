// Stand-in for the AndEngine GLES1 engine: a shape the size of its texture region; draws nothing.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

public class Sprite extends Shape {
	private final RectangleVertexBuffer mVertexBuffer;

	public Sprite(float pX, float pY, TextureRegion pTextureRegion) {
		this(pX, pY, pTextureRegion, new RectangleVertexBuffer());
	}

	public Sprite(float pX, float pY, TextureRegion pTextureRegion,
			RectangleVertexBuffer pVertexBuffer) {
		super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight());
		mVertexBuffer = pVertexBuffer;
	}

	/** A sprite of the given size, whatever the region's size. */
	public Sprite(float pX, float pY, float pWidth, float pHeight,
			TextureRegion pTextureRegion) {
		super(pX, pY, pWidth, pHeight);
		mVertexBuffer = new RectangleVertexBuffer();
	}

	public RectangleVertexBuffer getVertexBuffer() {
		return mVertexBuffer;
	}
}
