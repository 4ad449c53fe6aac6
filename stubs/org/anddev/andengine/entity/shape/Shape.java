// Stand-in for the AndEngine GLES1 engine: position, motion, size, scale and modifiers of a shape; draws nothing.
package org.anddev.andengine.entity.shape;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Each update moves the shape by its vertical velocity (after adding its acceleration), then
 * advances its own modifiers; a finished modifier is dropped. Scaling is about the scale centre,
 * which starts at the middle of the shape.
 */
public abstract class Shape implements IShape, Scene.ITouchArea {
	protected float mX;
	protected float mY;
	private float mVelocityY;
	private float mAccelerationY;
	private final float mBaseWidth;
	private final float mBaseHeight;
	private float mWidth;
	private float mHeight;
	private float mScale = 1;
	private float mScaleCenterX;
	private float mScaleCenterY;
	private boolean mVisible = true;
	private int mZIndex;
	private final ArrayList<IShapeModifier> mShapeModifiers = new ArrayList<IShapeModifier>();

	public Shape(float pX, float pY) {
		this(pX, pY, 0, 0);
	}

	public Shape(float pX, float pY, float pWidth, float pHeight) {
		mX = pX;
		mY = pY;
		mBaseWidth = mWidth = pWidth;
		mBaseHeight = mHeight = pHeight;
		mScaleCenterX = pWidth / 2;
		mScaleCenterY = pHeight / 2;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	protected void onManagedUpdate(float pSecondsElapsed) {
		mVelocityY += mAccelerationY * pSecondsElapsed;
		mY += mVelocityY * pSecondsElapsed;

		if (!mShapeModifiers.isEmpty()) {
			// A listener may add or clear modifiers, so a copy is walked.
			for (IShapeModifier modifier : mShapeModifiers.toArray(new IShapeModifier[mShapeModifiers.size()])) {
				if (mShapeModifiers.contains(modifier)) {
					modifier.onUpdate(pSecondsElapsed, this);
					if (modifier.isFinished()) {
						mShapeModifiers.remove(modifier);
					}
				}
			}
		}
	}

	@Override
	public void onDraw(GL10 pGL, Camera pCamera) {
	}

	protected void onManagedDraw(GL10 pGL, Camera pCamera) {
	}

	protected void onInitDraw(GL10 pGL) {
	}

	protected void onApplyTransformations(GL10 pGL) {
	}

	protected void onApplyVertices(GL10 pGL) {
	}

	protected void drawVertices(GL10 pGL, Camera pCamera) {
	}

	/**
	 * Never culled in this stub, while AndEngine leaves out shapes outside the camera's view.
	 */
	protected boolean isCulled(Camera pCamera) {
		return false;
	}

	protected void onManagedPositionChanged(float pOffsetX, float pOffsetY) {
	}

	/** Stops the shape. */
	public void reset() {
		// Only velocity and acceleration are cleared here, while AndEngine's reset also puts the
		// shape back at its start position and scale.
		mVelocityY = mAccelerationY = 0;
	}

	@Override
	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	@Override
	public float getX() {
		return mX;
	}

	@Override
	public float getY() {
		return mY;
	}

	public void setVelocityY(float pVelocityY) {
		mVelocityY = pVelocityY;
	}

	public float getVelocityY() {
		return mVelocityY;
	}

	public void setAccelerationY(float pAccelerationY) {
		mAccelerationY = pAccelerationY;
	}

	public float getBaseWidth() {
		return mBaseWidth;
	}

	public float getBaseHeight() {
		return mBaseHeight;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setSize(float pWidth, float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidthScaled() {
		return getWidth() * mScale;
	}

	public float getHeightScaled() {
		return getHeight() * mScale;
	}

	@Override
	public void setScale(float pScale) {
		mScale = pScale;
	}

	@Override
	public void setScaleCenter(float pScaleCenterX, float pScaleCenterY) {
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}

	public float[] convertLocalToSceneCoordinates(float pX, float pY) {
		return new float[] { mX + mScaleCenterX + (pX - mScaleCenterX) * mScale,
				mY + mScaleCenterY + (pY - mScaleCenterY) * mScale };
	}

	@Override
	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		return new float[] { mScaleCenterX + (pX - mX - mScaleCenterX) / mScale,
				mScaleCenterY + (pY - mY - mScaleCenterY) / mScale };
	}

	public float[] getSceneCenterCoordinates() {
		return convertLocalToSceneCoordinates(getWidth() / 2, getHeight() / 2);
	}

	@Override
	public boolean contains(float pX, float pY) {
		final float[] local = convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] < getWidth() && local[1] >= 0 && local[1] < getHeight();
	}

	/** Overlap of the two scaled bounding boxes. */
	public boolean collidesWith(IShape pOtherShape) {
		final Shape other = (Shape) pOtherShape;
		final float[] a = convertLocalToSceneCoordinates(0, 0);
		final float[] b = other.convertLocalToSceneCoordinates(0, 0);
		return a[0] < b[0] + other.getWidthScaled() && b[0] < a[0] + getWidthScaled()
				&& a[1] < b[1] + other.getHeightScaled() && b[1] < a[1] + getHeightScaled();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		return false;
	}

	/** Nothing is drawn, so colour and alpha are not kept. */
	@Override
	public void setAlpha(float pAlpha) {
	}

	public void setColor(float pRed, float pGreen, float pBlue) {
	}

	public void setColor(float pRed, float pGreen, float pBlue, float pAlpha) {
	}

	/**
	 * The blend function is ignored here, while AndEngine applies it when the shape is drawn.
	 */
	public void setBlendFunction(int pSourceBlendFunction, int pDestinationBlendFunction) {
	}

	public void setVisible(boolean pVisible) {
		mVisible = pVisible;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setZIndex(int pZIndex) {
		mZIndex = pZIndex;
	}

	public int getZIndex() {
		return mZIndex;
	}

	public void addShapeModifier(IShapeModifier pShapeModifier) {
		mShapeModifiers.add(pShapeModifier);
	}

	public void removeShapeModifier(IShapeModifier pShapeModifier) {
		mShapeModifiers.remove(pShapeModifier);
	}

	/** Drops every modifier without calling its listener. */
	public void clearShapeModifiers() {
		mShapeModifiers.clear();
	}
}
