// Stand-in for the maker's particle effect base: while switched on it spawns particles at a steady rate;
// each update moves and ages them, and they are drawn with one shared sprite that fades with age.
package com.ezjoynetwork.appext.partical;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public abstract class BaseParticleEffect implements IEntity {
	/** A particle: top left, velocity per second and age in seconds. */
	protected static class Particle {
		public float x;
		public float y;
		public float velocityX;
		public float velocityY;
		public float age;
	}

	/** Drawn at each particle; subclasses may colour or scale it. */
	protected final Sprite mSprite;
	private final float mRate;
	private final float mLifeTime;
	private final ArrayList<Particle> mParticles = new ArrayList<Particle>();
	private boolean mOn = true;
	private float mToSpawn;

	/** pRate particles a second while on, each living pLifeTime seconds. It starts switched on. */
	protected BaseParticleEffect(TextureRegion pTextureRegion, float pRate, float pLifeTime) {
		mSprite = new Sprite(0, 0, pTextureRegion);
		mRate = pRate;
		mLifeTime = pLifeTime;
	}

	/** Sets a new particle's position and velocity. */
	protected abstract void onSpawn(Particle pParticle);

	public void switchOn() {
		mOn = true;
	}

	/** No new particles; those alive live on. */
	public void switchOff() {
		mOn = false;
	}

	/** Spawns pCount particles at once, on or off. */
	public void emit(int pCount) {
		for (int i = 0; i < pCount; i++) {
			Particle particle = new Particle();
			onSpawn(particle);
			mParticles.add(particle);
		}
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		for (int i = mParticles.size() - 1; i >= 0; i--) {
			Particle p = mParticles.get(i);
			p.age += pSecondsElapsed;
			if (p.age >= mLifeTime) {
				mParticles.remove(i);
			} else {
				p.x += p.velocityX * pSecondsElapsed;
				p.y += p.velocityY * pSecondsElapsed;
			}
		}
		if (mOn) {
			mToSpawn += pSecondsElapsed * mRate;
			emit((int) mToSpawn);
			mToSpawn -= (int) mToSpawn;
		}
	}

	@Override
	public void onDraw(GL10 pGL, Camera pCamera) {
		for (Particle p : mParticles) {
			mSprite.setPosition(p.x, p.y);
			mSprite.setAlpha(1 - p.age / mLifeTime);
			mSprite.onDraw(pGL, pCamera);
		}
	}

	/** Drops every particle. */
	public void reset() {
		mParticles.clear();
		mToSpawn = 0;
	}
}
