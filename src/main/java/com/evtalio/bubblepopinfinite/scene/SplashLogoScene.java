/*
 * Shows a centred logo on a white background, then loads the shared texture and sound libraries
 * and hands over to the main menu. onLoadResources installs a decompressing stream translator on
 * the texture factory and loads the one logo texture. onLoadScene builds the logo scene and
 * immediately posts the main-menu start-up to the update thread. The main menu is this scene's
 * child, created in the constructor; key presses and save requests are forwarded to it while it is
 * attached.
 */
package com.evtalio.bubblepopinfinite.scene;

import android.content.Context;
import android.view.KeyEvent;

import com.ezjoynetwork.appext.scene.BaseGameScene;
import com.ezjoynetwork.appext.scene.IGameScene;
import com.ezjoynetwork.appext.ui.ScaledSprite;
import com.ezjoynetwork.appext.util.ZipTexCompressor;
import com.evtalio.bubblepopinfinite.GameApp;
import com.evtalio.bubblepopinfinite.util.ResLib;
import com.evtalio.bubblepopinfinite.util.TexLib;

import java.io.InputStream;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.source.ITextureSourceTranslator;

public class SplashLogoScene extends BaseGameScene {

	private Sprite mLogo;

	private Scene mMainScene;

	private Texture mTexture;
	private TextureRegion mLogoTextureRegion;

	private MainMenuScene mMainMenuScene;

	public SplashLogoScene(IGameScene parentScene, Context parentContext, Engine engine) {
		super(parentScene, parentContext, engine);

		mMainMenuScene = new MainMenuScene(this, GameApp.instance, mEngine);
	}

	@Override
	protected void onLoadResources() {
		// The translator is set on the factory as a whole, so every asset region the factory
		// creates after this passes through ZipTexCompressor's decompression.
		TextureRegionFactory.setTranslator(new ITextureSourceTranslator() {
			@Override
			public InputStream translate(InputStream inputStream) {
				return ZipTexCompressor.getDecompressedStream(inputStream);
			}
		});
		TextureRegionFactory.setAssetBasePath("texes/");

		mTexture = new Texture(512, 512, TextureOptions.BILINEAR);
		// The logo region occupies the 512x512 texture from its top-left corner.
		mLogoTextureRegion = TextureRegionFactory.createFromAsset(mTexture, mContext, "logo_splash.tex", 0, 0);

		mEngine.getTextureManager().loadTextures(mTexture);
	}

	@Override
	protected void onUnloadResources() {
		// mLogo is only created in onLoadScene, so this requires the scene to have been loaded
		// before resources are unloaded.
		BufferObjectManager.getActiveInstance().unloadBufferObject(mLogo.getVertexBuffer());
		mLogoTextureRegion.release();
		mEngine.getTextureManager().unloadTextures(mTexture);
	}

	@Override
	protected void onLoadScene() {
		mMainScene = new Scene(1);

		mMainScene.setBackground(new ColorBackground(1f, 1f, 1f));

		mLogo = new ScaledSprite(0, 0, mLogoTextureRegion);
		mLogo.setPosition((mCamera.getWidth() - mLogo.getWidthScaled()) / 2, (mCamera.getHeight() - mLogo.getHeightScaled()) / 2);
		mMainScene.getTopLayer().addEntity(mLogo);

		switchToMainMenu();
	}

	@Override
	protected void onClearScene() {
		mMainScene = null;
	}

	@Override
	protected void onAttach() {
		mEngine.setScene(mMainScene);
	}

	@Override
	protected void onDetach() {

	}

	@Override
	public Scene getScene() {
		return mMainScene;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mMainMenuScene != null && mMainMenuScene.isAttached() && mMainMenuScene.onKeyDown(keyCode, event)) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void saveGameStatus() {
		if (mMainMenuScene != null && mMainMenuScene.isAttached()) {
			mMainMenuScene.saveGameStatus();
		}
	}

	private void switchToMainMenu() {
		// The order matters. ResLib is loaded with the already-loaded TexLib, and the main menu's
		// scene building reads textures from TexLib. The sound and music status must be loaded
		// before attachToEngine, whose onAttach syncs the toggle buttons with ResLib. Loading
		// resources, loading the scene and attaching follow the base scene lifecycle in that
		// order.
		GameApp.instance.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				TexLib.instance.load(GameApp.instance, mEngine.getTextureManager(), "texes/");
				ResLib.instance.load(GameApp.instance, mEngine, TexLib.instance, "sounds/");
				GameApp.instance.loadSoundAndMusicStatus();

				mMainMenuScene.loadResources();
				mMainMenuScene.loadScene();
				mMainMenuScene.attachToEngine();
			}
		});
	}

}
