/*
 * Runs the game's Android activity on AndEngine. onLoadEngine builds a portrait camera sized to
 * the screen and a frame-capped engine that counts play time. onLoadResources and onLoadScene
 * start on the splash scene, and onSetContentView attaches the render view and creates the score,
 * coin and optional ad helpers. The play-time counter is added to on each engine update and passed
 * to Preference in onPause, while sound and music switches are kept in the same SharedPreferences
 * file. Errors raise a dialog that finishes the activity, and OpenFeint starts only when
 * initOpenFeint is called.
 */
package com.evtalio.bubblepopinfinite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.ezjoynetwork.appext.activity.BaseGameApp;
import com.ezjoynetwork.appext.coin.CoinBox;
import com.ezjoynetwork.appext.gamescore.LocalScoreHelper;
import com.ezjoynetwork.appext.scene.IGameScene;
import com.ezjoynetwork.appext.ui.AdStaticPresenter;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.resource.CurrentUser;
import com.evtalio.bubblepopinfinite.scene.SplashLogoScene;
import com.evtalio.bubblepopinfinite.util.Preference;
import com.evtalio.bubblepopinfinite.util.ResLib;
import com.evtalio.bubblepopinfinite.util.TexLib;

import java.util.HashMap;
import java.util.Map;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.LimitedFPSEngine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.util.Debug;

public class GameApp extends BaseGameApp {
	/**
	 * Set by the constructor, so it refers to the most recently constructed activity and stays
	 * null before that.
	 */
	public static GameApp instance;
	
	public static final int APP_TYPE = 0;	
	public static final int APP_ID = 7;
	private static final String AD_UNIT_ID = "YOUR_ADMOB_PUBLISHER_ID";   // The ID string provided by AdMob
	public static final String COIN_LEAD_BOARD_ID = "880107";
	
	public static final String PREFERENCE_STATE_KEY = "Ezjoy.BubblePopInfinite";
	private static final String PREFERENCE_SOUND_SWITCH = "SoundSwitch";
	private static final String PREFERENCE_MUSIC_SWITCH = "MusicSwitch";	
		
	private static final int DIALOG_ON_ERROR_EXIT = 101;
	
	private Camera mCamera;
	private IGameScene mMainScene;	
	
	//for android market fan link	
	public static final String URI_APP_IN_WEB_MARKET = "https://market.android.com/details?id=com.evtalio.bubblepopinfinite";
	public static final String APP_PACKAGE = "com.evtalio.bubblepopinfinite";
	public static final String GAME_NAME = "Bubble Pop Infinite";	
	
	private AdStaticPresenter mAdPresenter = null;
	private LocalScoreHelper mLocalScoreHelper = null;		
	private CoinBox mCoinBox = null;
		
	private static final String GAME_OP_KEY = "YOUR_OPENFEINT_PRODUCT_KEY";
	private static final String GAME_OP_SECRET = "YOUR_OPENFEINT_PRODUCT_SECRET";
	private static final String GAME_OP_ID = "YOUR_OPENFEINT_APP_ID";  
	
	private boolean mIsOpenFeintInitialized = false;

	public final static  float sScaleFactor = 1.0f;
	
	/**
	 * Nanoseconds of engine updates this session; volatile because the update callback adds to it
	 * while onPause and getAppTotalRunningTime read it on the UI thread.
	 */
	private volatile long mRunningNanoSeconds = 0;
	
	public GameApp(){
		super();
		instance = this;
	}
	
	public final AdStaticPresenter getAdPresenter(){
		return mAdPresenter;		
	}
	
	public final LocalScoreHelper getLocalScoreHelper(){
		return mLocalScoreHelper;		
	}
	
	public final CoinBox getCoinBox(){
		return mCoinBox;
	}
	
	public final boolean isShowAD(){
		return mCoinBox.isShowAD();
	}
	
	public final boolean isOpenFeintInitialized(){
		return mIsOpenFeintInitialized;
	}
	
	public int getAppTotalRunningTime(){
		// Stored seconds plus this session's whole seconds, truncated: with 120 stored and 2.5E9
		// ns counted, it returns 120 + 2 = 122.
		return Preference.getTotalRunningTime() + (int)(mRunningNanoSeconds / 1E9f);
	} 

	@Override
	public Engine onLoadEngine() {
		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();		
		
		float cameraWidth = dm.widthPixels;
		float cameraHeight = dm.heightPixels;
		
		// The camera is the device's pixel size, which matches sScaleFactor of 1.0.
		mCamera = new Camera(0, 0, cameraWidth, cameraHeight);
		mCamera.setZClippingPlanes(-100, 100);
		// FillResolutionPolicy stretches the camera over the surface, and the portrait setting
		// matches the orientation OpenFeint is given in initOpenFeint.
		EngineOptions engineOption = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new FillResolutionPolicy(), mCamera)
			.setNeedsMusic(true).setNeedsSound(true);
				
		// Touch events are handled on the update thread, so scene touch code does not run at the
		// same time as scene updates.
		engineOption.getTouchOptions().enableRunOnUpdateThread();
	    // Frames are capped at 36 per second; each update's elapsed time is added to the play-time
	    // counter after the engine's own update.
	    Engine engine = new LimitedFPSEngine(engineOption, 36){
			@Override
			public void onUpdate(long pNanosecondsElapsed)
					throws InterruptedException {
				super.onUpdate(pNanosecondsElapsed);
				
				GameApp.this.mRunningNanoSeconds += pNanosecondsElapsed; 
			}	    	
	    };
		
		Debug.setDebugLevel(Debug.DebugLevel.NONE);
		
		return engine;
	}

	@Override
	public void onLoadResources() {		
		// The splash scene is always the first scene; onLoadScene relies on its resources being
		// loaded here.
		mMainScene = new SplashLogoScene(null, this, mEngine);
		mMainScene.loadResources();
			
		// Preference must be set up before onPause calls savePreferences and before
		// getAppTotalRunningTime reads the stored total.
		Preference.initPreferences(this, PREFERENCE_STATE_KEY);
	}

	@Override
	public Scene onLoadScene() {		
		mMainScene.loadScene();		
		return mMainScene.getScene();
	}

	@Override
	public void onUnloadResources() {
		try {
			super.onUnloadResources();
			
			// Clearing the field makes onKeyDown fall through to the default handling and makes
			// onPause skip saving game status after unload.
			if(mMainScene != null){
				mMainScene.unloadResources();
				mMainScene = null;
			}
			
			ResLib.instance.unloadResource(mEngine);		
			TexLib.instance.unloadResource(mEngine.getTextureManager());
			
			// Each helper is null-checked because onSetContentView may not have created it, and
			// the ad presenter is only created when ads are shown.
			if(mAdPresenter != null){
				mAdPresenter.shutdown();	
			}
			if(mLocalScoreHelper != null){
				mLocalScoreHelper.closeDatabase();
			}
			
			if(mCoinBox != null){
				mCoinBox.closeDatabase();
			}
		    
			// Writes ResLib's current sound and music switches so that loadSoundAndMusicStatus can
			// restore them on the next run.
			saveSoundAndMusicStatus();
			
			Debug.d("Unload system resources!");
			Debug.d("[EXIT GAME] Loaded Texture Count : " + mEngine.getTextureManager().getLoadedTextureCount());
			Debug.d("[EXIT GAME] Loaded Buffer Object Count : " + BufferObjectManager.getActiveInstance().getLoadedBufferObjectCount());
		} catch (Exception e) {

		}			
	}

	@Override
	public void onLoadComplete() {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		// A scene that returns true has consumed the key, and the activity's default handling is
		// skipped.
		if(mMainScene != null){
			if(mMainScene.onKeyDown(keyCode, event)){
				return true;
			}
		}
			
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onSetContentView() {
		super.onSetContentView();
		
		setContentView(R.layout.main);
		
		// The engine renders into the view from the main layout; mEngine must already exist, so
		// onLoadEngine has to run first.
		mRenderSurfaceView = findViewById(R.id.game_view);
		mRenderSurfaceView.setEGLConfigChooser(false);
		mRenderSurfaceView.setRenderer(mEngine);
		
		mLocalScoreHelper = new LocalScoreHelper(this);	
		
		mCoinBox = new CoinBox(this, COIN_LEAD_BOARD_ID);
		mCoinBox.load();
		
		// Ads are created only when the coin box allows them, so getAdPresenter can return null.
		// The ad size is taken from mCamera, which onLoadEngine sets.
		if(mCoinBox.isShowAD()){
			mAdPresenter = new AdStaticPresenter(AD_UNIT_ID, this, R.id.ad_layout_top, R.id.ad_layout_bottom, (int)mCamera.getWidth(), (int)mCamera.getHeight());
		}	
	}

	@Override
	protected void onPause() {
		// Game status is saved only while the current scene is the splash scene; any other scene,
		// or null, saves nothing here.
		if(mMainScene instanceof SplashLogoScene){
			((SplashLogoScene)mMainScene).saveGameStatus();
		}
		
		Preference.savePreferences(mRunningNanoSeconds);
		
		super.onPause();
	}

	@Override
	public final void onError(Exception e) {	
		// onError can be reached off the UI thread, so the dialog is posted to the UI thread.
		runOnUiThread(new Runnable(){
			@Override
			public void run(){
				showDialog(DIALOG_ON_ERROR_EXIT);
			}					
		});
	}
	
	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;
		// Any id other than DIALOG_ON_ERROR_EXIT yields a null dialog.
		switch(id) {
			case DIALOG_ON_ERROR_EXIT:
				AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle(R.string.on_error_text)
					.setPositiveButton(R.string.on_exit, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int which) {
							GameApp.this.finish();
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener(){
						@Override
						public void onCancel(DialogInterface dialog) {
							GameApp.this.finish();
						}						
					});
			    
				dialog = builder.create();
				break;
		}
		
		return dialog;
	}	
	
	public final void loadSoundAndMusicStatus(){
		SharedPreferences settings = getSharedPreferences(PREFERENCE_STATE_KEY, MODE_PRIVATE);
	
	    // Both switches default to on; ResLib is toggled only for a switch saved as off. Each call
	    // toggles again, so calling it twice flips an off switch back on.
	    boolean isSoundOn = settings.getBoolean(PREFERENCE_SOUND_SWITCH, true);
	    if(!isSoundOn){
	    	ResLib.instance.toggleSound();
	    }
	    
	    boolean isMusicOn = settings.getBoolean(PREFERENCE_MUSIC_SWITCH, true);
	    if(!isMusicOn){
	    	ResLib.instance.toggleMusic();
	    }
	}
	
	private void saveSoundAndMusicStatus(){
		SharedPreferences settings = getSharedPreferences(PREFERENCE_STATE_KEY, MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
		    
	    boolean isSoundOn = ResLib.instance.isSoundOn();
	    editor.putBoolean(PREFERENCE_SOUND_SWITCH, isSoundOn);
	    	    
	    boolean isMusicOn = ResLib.instance.isMusicOn();
	    editor.putBoolean(PREFERENCE_MUSIC_SWITCH, isMusicOn);
	   
	    // commit writes the file synchronously before returning, during unload.
	    editor.commit();
	}
	
	public final void initOpenFeint(){
		// The flag is set only in userLoggedIn, so until a user logs in every call runs initialize
		// again.
		if(!mIsOpenFeintInitialized){
			Map<String,Object> options = new HashMap<String,Object>();
			
			options.put("SettingCloudStorageCompressionStrategy", "CloudStorageCompressionStrategyDefault");
			options.put("RequestedOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			OpenFeintSettings settings = new OpenFeintSettings(GAME_NAME, GAME_OP_KEY, GAME_OP_SECRET,
					GAME_OP_ID, options);		
									
			OpenFeint.initialize(this, settings, new OpenFeintDelegate(){
				@Override
			  	public void userLoggedIn(CurrentUser user) {
					  // Runs when OpenFeint reports a logged-in user, and it is the only place the
					  // flag becomes true.
					  mIsOpenFeintInitialized = true;
	    		}
			});
		}
	}
}
