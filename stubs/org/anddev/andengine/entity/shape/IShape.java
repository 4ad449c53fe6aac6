// Stand-in for the AndEngine GLES1 engine: what modifiers and their listeners change on a shape.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.IEntity;

public interface IShape extends IEntity {
	void setPosition(float pX, float pY);

	float getX();

	float getY();

	void setAlpha(float pAlpha);

	void setScale(float pScale);

	void setScaleCenter(float pScaleCenterX, float pScaleCenterY);
}
