// Stand-in for the AndEngine GLES1 engine: a scene layer (Scene holds the implementation).
package org.anddev.andengine.entity.layer;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;

public interface ILayer {
	void addEntity(IEntity pEntity);

	void removeEntity(IEntity pEntity);

	void registerTouchArea(Scene.ITouchArea pTouchArea);
}
