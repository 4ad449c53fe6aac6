/*
 * Runs one round of a bubble shooter as a three-layer AndEngine scene: background, the BubbleList
 * that holds the bubbles and game rules, and a frame layer with the HUD, pause button and optional
 * ad banner. BubbleList reports back through callbacks that raise the score text, fly coins to the
 * coin counter, or end the round. Touches become shots and the back key or pause button opens the
 * pause dialog, all queued onto the update thread. Coin sprites come from a pool and live in a
 * managed list whose additions and removals are deferred to the end of each update. onLoadScene
 * must run before loadNewGame, continueGame or saveGameStatus, because those use the logic object,
 * dialogs and level maps it creates.
 */
package com.evtalio.bubblepopinfinite.scene;

import android.content.Context;
import android.view.KeyEvent;

import com.ezjoynetwork.appext.coin.CoinBox;
import com.ezjoynetwork.appext.font.ScoreText;
import com.ezjoynetwork.appext.gamescore.LocalScoreHelper;
import com.ezjoynetwork.appext.gamescore.ScoreValue;
import com.ezjoynetwork.appext.scene.BaseGameScene;
import com.ezjoynetwork.appext.scene.IGameScene;
import com.ezjoynetwork.appext.ui.ScaledSprite;
import com.ezjoynetwork.appext.update.AppCase;
import com.ezjoynetwork.appext.update.GameItem;
import com.mobclick.android.MobclickAgent;
import com.openfeint.api.resource.Achievement;
import com.evtalio.bubblepopinfinite.GameApp;
import com.evtalio.bubblepopinfinite.bubbles.BubbleList;
import com.evtalio.bubblepopinfinite.dialog.LevelPassedDialog;
import com.evtalio.bubblepopinfinite.dialog.PauseGameDialog;
import com.evtalio.bubblepopinfinite.elements.Coin;
import com.evtalio.bubblepopinfinite.elements.FloatingBubbles;
import com.evtalio.bubblepopinfinite.levels.Level;
import com.evtalio.bubblepopinfinite.levels.Levels;
import com.evtalio.bubblepopinfinite.map.BMLoader;
import com.evtalio.bubblepopinfinite.map.BubbleMap;
import com.evtalio.bubblepopinfinite.ui.MoreGamesBanner;
import com.evtalio.bubblepopinfinite.util.Preference;
import com.evtalio.bubblepopinfinite.util.ResConst;
import com.evtalio.bubblepopinfinite.util.ResLib;
import com.evtalio.bubblepopinfinite.util.TexLib;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXLoadException;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.FadeInModifier;
import org.anddev.andengine.entity.shape.modifier.FadeOutModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveXModifier;
import org.anddev.andengine.entity.shape.modifier.MoveYModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.modifier.IModifier;

public class GameLevelScene extends BaseGameScene implements Scene.IOnSceneTouchListener, ResConst {

	/**
	 * Set by the constructor, so it points at the most recently constructed scene and stays null
	 * until one exists.
	 */
	static public GameLevelScene instance = null;
	
	// ===========================================================
	// Constants
	// ===========================================================
	
	/** 预先保留金币数目，对象池大小 */
	private static final int RESERVED_COIN_CAPACITY				= 6;	
	/**
	 * Multiplies the global scale factor for both HUD score texts, so with sScaleFactor 2.0 they
	 * are drawn at scale 1.0.
	 */
	private static final float TITLE_FONT_SCALE_SIZE			= 0.5f;

	/** 预计场景中的对象总数，由此计算场景对象容器初始容量 */
	private static final int DEFAULT_ENTITY_CAPACITY			= 10;
	
	// ===========================================================
	// Fields
	// ===========================================================
	
	/** 关卡ID */
	private int mLevelID = 0;
	
	/**
	 * Built with three layers in onLoadScene (0 background, 1 bubbles, 2 frame) and set to null
	 * again by onClearScene, after which getScene returns null.
	 */
	private Scene	mMainScene;
	private ILayer  mLayerBg;
	private ILayer  mLayerBubbles;
	private ILayer  mLayerFrame;
	
	private Sprite	mAdMoreGame;
	private Sprite	mBackground;		//背景
	private Sprite	mFrameBottom;
	private Sprite	mFrameTop;
	private Sprite	mBtPause;
	private Sprite	mTitleScore;
	private AnimatedSprite mCriticalLine;  //红色警戒线
	
	/**
	 * Shows the coin box total plus the coins earned this round; updateCoinBox derives the amount
	 * to store from the gap between this value and the box.
	 */
	private ScoreText mCoinCount;  //当方关卡金币数目
	/**
	 * Mirrors BubbleList's score through the add-score callback and is the value that
	 * decideStarAwarded rates.
	 */
	private ScoreText mTotalScore; //关卡总分数
	
	private BubbleList     mBubbleList;
	private Levels			mLevels;
	/**
	 * One map per level in the level list, filled by loadLevels; while it is null
	 * decideStarAwarded returns 0.
	 */
	private BubbleMap[]		mBubbleMap = null;
	
	/** 浮动气泡动画 */
	private FloatingBubbles mFloatingBubbles;
	
	/** 过关结果面板 */
	private LevelPassedDialog mLevelPassedDialog;
	/**
	 * Same dialog class as the pass dialog, built with the failed title texture so it can show a
	 * zero-star result.
	 */
	private LevelPassedDialog mLevelFailedDialog;
	
	/** 游戏暂停面板 */
	private PauseGameDialog   mPauseGameDialog;
	
	
	/** 金币对象池 */
	private final Queue<Coin> mCoinPool = new LinkedList<Coin>();
	
	/** 场景额外管理的Entities，以及待移除、待添加的Entities */
	private final List<IEntity> mEntitiesManaged = new ArrayList<IEntity>(DEFAULT_ENTITY_CAPACITY);
	/**
	 * Coins whose animation has ended are queued here and taken out only after the update loop, so
	 * the index loop in onManagedUpdate never skips or repeats an entry.
	 */
	private final List<IEntity> mEntitiesToBeRemoved = new ArrayList<IEntity>();
	/**
	 * New coins wait here for the same reason and join the managed list at the end of the next
	 * scene update.
	 */
	private final List<IEntity> mEntitiesToBeAdded = new ArrayList<IEntity>();
	
	/** 定时器，每3秒产生一次随机作用力效果 */
	private FPSLogger mRandomForceTimer = new FPSLogger(3.0f){
		// The logger serves as an interval timer: once registered in onAttach, this runs after
		// every 3 seconds of engine updates and asks BubbleList for a random push on the bubbles.
		@Override
		protected void onLogFPS() {
			mBubbleList.generateRandomForceEffect();
		}		
	};
	
	// ===========================================================
	// Constructors
	// ===========================================================

	public GameLevelScene(IGameScene parentGameScene, Context context,
			Engine engine) {
		super(parentGameScene, context, engine);
		// Publishes this scene through the static field for code that cannot get a reference
		// passed in.
		instance = this;
	}
	
	// ===========================================================
	// Getter & Setter
	// ===========================================================
	
	public final int getLevelID() {
		return mLevelID;
	}
	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected void onAttach() {
		// The timer is registered only while the scene is attached; onDetach removes it, so no
		// forces are produced while another scene shows.
		this.mEngine.setScene(mMainScene);
		
		/** 注册定时刷新 */
		mEngine.registerUpdateHandler(mRandomForceTimer);
	}

	@Override
	protected void onClearScene() {
		// Only the reference is dropped; dialogs, pool and maps stay until the scene is loaded
		// again.
		mMainScene = null;
	}

	@Override
	protected void onDetach() {
		// Stops the force timer first, then pauses the level music, then checks the play-time
		// achievements using the app's running time as it stands at detach.
		mEngine.unregisterUpdateHandler(mRandomForceTimer);
		
		ResLib.instance.pauseMusic(MUSIC_LEVEL_BG);
		
		// 游戏总在线时间成就检测
		updateTotalRunningTimeAchievements();
	}

	@Override
	protected void onLoadResources() {

	}

	@Override
	protected void onLoadScene() {
		// The overrides run the managed coin entities after the scene's own layers, so coins are
		// drawn above the frame layer and HUD.
		mMainScene = new Scene(3){
			/** 绘制并更新场景额外管理的Entities */
		    @Override
		    protected void onManagedDraw(GL10 pGL, Camera pCamera) {
		            super.onManagedDraw(pGL, pCamera);
		            // Index loop over the live list; the list is changed only at the end of
		            // onManagedUpdate.
		            for(int i = 0; i < mEntitiesManaged.size(); i++) {
		                    mEntitiesManaged.get(i).onDraw(pGL, pCamera);
		            }
		    }

		    @Override
		    protected void onManagedUpdate(float pSecondsElapsed) {
		            super.onManagedUpdate(pSecondsElapsed);
		            for(int i = 0; i < mEntitiesManaged.size(); i++) {
		                    mEntitiesManaged.get(i).onUpdate(pSecondsElapsed);
		            }

		            // Removals run before additions: a coin that finished and was drawn from the
		            // pool again within one update is removed and then re-added, so it ends up in
		            // the list exactly once.
		            if(mEntitiesToBeRemoved.size() > 0) {
		                    mEntitiesManaged.removeAll(mEntitiesToBeRemoved);
		                    mEntitiesToBeRemoved.clear();
		            }

		            if(mEntitiesToBeAdded.size() > 0) {
		                    mEntitiesManaged.addAll(mEntitiesToBeAdded);
		                    mEntitiesToBeAdded.clear();
		            }                  
		    }
		};

		// Layer order fixes draw order: background, then bubbles, then the frame layer on top.
		mLayerBg = mMainScene.getLayer(0);
		mLayerBubbles = mMainScene.getLayer(1);
		mLayerFrame = mMainScene.getLayer(2);
		
		/** 游戏界面背景 */
		mBackground = new ScaledSprite(
				0,
				0,
				TexLib.instance.getTextureRegin(TEX_BG_LEVEL));
		mLayerBg.addEntity(mBackground);
		
		/** 浮动气泡动画及背景 */
		mFloatingBubbles = new FloatingBubbles(mCamera);
		mLayerBg.addEntity(mFloatingBubbles);

		/** 底部广告 */
		mAdMoreGame = new MoreGamesBanner(this);
		// The banner is always created because later layout code reads its height, but it is shown
		// and made touchable only when ads are on.
		if (GameApp.instance.isShowAD()) {
			mAdMoreGame.setPosition(0, mCamera.getHeight()
					- mAdMoreGame.getHeightScaled());
			mLayerFrame.addEntity(mAdMoreGame);
			mLayerFrame.registerTouchArea(mAdMoreGame);
		}
		
		/** 警戒线 */
		mCriticalLine = new AnimatedSprite(
				0,
				0,
				TexLib.instance.getTiledTextureRegin(TEX_CRITICAL_LINE));
		// Scaling from the top-left corner keeps the set position as the sprite's top-left edge at
		// any scale factor.
		mCriticalLine.setScaleCenter(0.0f, 0.0f);
		mCriticalLine.setScale(GameApp.sScaleFactor);
		mCriticalLine.animate(150);			//动画帧延时
		mCriticalLine.setColor(1.0f,1.0f,0.5f);
		mLayerFrame.addEntity(mCriticalLine);
		
		/** 底端面板 */
		mFrameBottom = new ScaledSprite(
				0,
				0,
				TexLib.instance.getTextureRegin(TEX_FRAME_BOTTOM));
		mLayerFrame.addEntity(mFrameBottom);

		/** 顶端面板 */
		TextureRegion texFrameTop = TexLib.instance.getTextureRegin(TEX_FRAME_TOP);
		// Gives the top frame the height left after the bottom frame and banner, in unscaled
		// units; e.g. camera 800, bottom frame 200, banner 50, scale 1.5 gives (800-200-50)/1.5 =
		// 366 after truncation.
		int frameTopHeight = (int)((mCamera.getHeight() - mFrameBottom.getHeightScaled() 
				- (GameApp.instance.isShowAD() ? mAdMoreGame.getHeightScaled() : 0))
				/ GameApp.sScaleFactor);
		texFrameTop.setHeight(frameTopHeight);
		mFrameTop = new ScaledSprite( 0, 0, texFrameTop);
		mLayerFrame.addEntity(mFrameTop);

		/** 标题“总分数:” */
		mTitleScore = new ScaledSprite(
				0,
				0,
				TexLib.instance.getTextureRegin(TEX_TEXT_SCORE));
		mLayerFrame.addEntity(mTitleScore);

		/** 关卡总分数 */
		mTotalScore = new ScoreText(ResLib.instance.getFont(FONT_GREEN_SCORE));
		// Scaling about the origin keeps the text's left edge where updatePositions puts it.
		mTotalScore.setScaleCenter(0.0f, 0.0f);
		mTotalScore.setScale(GameApp.sScaleFactor * TITLE_FONT_SCALE_SIZE);
		mLayerFrame.addEntity(mTotalScore);
		
		/** 当前多关卡金币数目 */
		mCoinCount = new ScoreText(ResLib.instance.getFont(FONT_GOLD_SCORE), "x");
		mCoinCount.setScaleCenter(0.0f, 0.0f);
		mCoinCount.setScale(GameApp.sScaleFactor * TITLE_FONT_SCALE_SIZE);
		mLayerFrame.addEntity(mCoinCount);
		
		/** 暂停按钮 */
		mBtPause = new ScaledSprite( 
				0,
				0,
				TexLib.instance.getTextureRegin(TEX_BT_PAUSE)) {
			@Override
			public boolean onAreaTouched( TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only the press opens the dialog, but returning true for every action also
				// consumes moves and releases over the button, so they are not turned into shots
				// by the scene listener.
				if (pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {

					/** 显示游戏暂停面板 */
					GameApp.instance.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							// Attaching the dialog changes the scene graph, hence the trip through
							// the update thread.
							mPauseGameDialog.attach();
						}
					});
				}
				return true;
			}
		};
		mBtPause.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mLayerFrame.addEntity(mBtPause);
		// Registered on the main scene so the button's touch area is checked before the scene's
		// touch listener fires.
		mMainScene.registerTouchArea(mBtPause);

		/** 游戏逻辑对象 */
		mBubbleList = new BubbleList(
				mCamera.getWidth() / 2.0f,
				mCamera.getHeight() - (GameApp.instance.isShowAD() ? mAdMoreGame.getHeightScaled() : 0)
					- BUBBLE_LEN * GameApp.sScaleFactor * 1.3f,
				getCriticalLinePosY(),
				mCamera);
		// Adds only the difference between BubbleList's score and the shown value; e.g. text at
		// 120 and list at 150 gives addScore(30).
		mBubbleList.setOnAddScoreHandle(new Runnable(){
			@Override
			public void run() {
				mTotalScore.addScore(mBubbleList.getScore() - mTotalScore.getScore());
			}			
		});
	
		// Each coin earned starts a flight from where the bubble popped; the counter itself rises
		// only when that coin arrives.
		mBubbleList.setOnAddCoinHandle(new BubbleList.IOnAddCoinListener() {
			@Override
			public void onAddCoin(float fromX, float fromY) {
				showCoinAnimation(fromX, fromY);
				ResLib.instance.playSound(SOUND_COIN_ADDED);
			}					
		});
		// Records the pass and shows results, then unlocks the level-passed achievement and sends
		// an analytics event tagged with the level ID.
		mBubbleList.setOnLevelPassedHandle(new Runnable() {
			@Override
			public void run() {
				onLevelPassed();
				
				/** 关卡通过成就 */
				new Achievement("1201012").unlock(null);
				
				/** 友盟 */
				MobclickAgent.onEvent(GameApp.instance, "level_pass", "level-"+mLevelID);
			}			
		});
		// A failure goes through onLevelFailed, which shows the failed dialog with zero stars.
		mBubbleList.setOnLevelFailedHandle(new Runnable() {
			@Override
			public void run() {
				onLevelFailed();
			}			
		});

		// The logic object lives on the bubble layer, so it is drawn between background and frame.
		mLayerBubbles.addEntity(mBubbleList);
		
		/** 金币对象池 */
		for(int i = 0; i < RESERVED_COIN_CAPACITY; i++) {
			// Six coins are made ahead of time; getPooledCoin makes more when all are in flight,
			// and those also return to the pool.
			Coin coin = new Coin();
			coin.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			mCoinPool.offer(coin);
		}
		
		// This scene's onSceneTouchEvent receives every touch the registered touch areas do not
		// consume.
		mMainScene.setOnSceneTouchListener(this);

		
		/** 创建游戏暂停面板 */
		mPauseGameDialog = new PauseGameDialog(this, mCamera);
		// Each dialog is built once here and later only attached, detached or given new results.
		mPauseGameDialog.create();

		/** 创建关卡通过面板 */
		mLevelPassedDialog = new LevelPassedDialog(this, mCamera);
		mLevelPassedDialog.create();
		
		/** 游戏失败面板 */
		mLevelFailedDialog = new LevelPassedDialog(this, mCamera, TEX_TITLE_LEVEL_FAILED);
		mLevelFailedDialog.create();
		
		/** 更新元素位置 */
		updatePositions();
		
		/** 加载多关关卡 */
		mLevels = new Levels();
		// The level list must be loaded before loadLevels, which sizes the map array from its
		// level count.
		mLevels.loadFromAsset(GameApp.instance, "levels/level_list.def");
		
		/** 取出关卡以前得分 */
		LocalScoreHelper localScoreHelper = GameApp.instance.getLocalScoreHelper();
		// Without a local score helper the stored best score is not restored and the Levels object
		// keeps its own value.
		if(localScoreHelper != null) {
			ScoreValue lastScore = localScoreHelper.getLevelScore(mLevelID);
			if(lastScore != null) {
				mLevels.setBestScore(lastScore.bestscore);
			}
		}
		
		/** 导入游戏关卡地图，场景加载仅加载一次，避免释放后重载 */
		loadLevels();
	}

	@Override
	protected void onUnloadResources() {
		// Frees the background's vertex buffer and releases the three dialogs; the other sprites
		// are not unloaded here.
		BufferObjectManager bufferObjectManager = BufferObjectManager.getActiveInstance();
		bufferObjectManager.unloadBufferObject(mBackground.getVertexBuffer());
		
		/** 释放对话框 */
		mPauseGameDialog.release();
		mLevelPassedDialog.release();
		mLevelFailedDialog.release();
	}
	
	// ===========================================================
	// Public methods
	// ===========================================================
	
	@Override
	public Scene getScene() {
		return mMainScene;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		/** 优先让弹出对话框处理 */
		boolean handled = false;
		// Open dialogs get the key first, in the order pause, passed, failed; the first that
		// reports it handled stops the chain.
		if (!handled && (mPauseGameDialog != null) 
				&& mPauseGameDialog.isAttached()) {
			handled = mPauseGameDialog.onKeyDown(keyCode, event);
		}
		if (!handled && (mLevelPassedDialog != null) 
				&& mLevelPassedDialog.isAttached()) {
			handled = mLevelPassedDialog.onKeyDown(keyCode, event);
		}
		if (!handled && (mLevelFailedDialog != null) 
				&& mLevelFailedDialog.isAttached()) {
			handled = mLevelFailedDialog.onKeyDown(keyCode, event);
		}
		
		// With no dialog taking it, Back opens the pause dialog, but only while this scene is
		// attached; any other key goes to the base class.
		if(!handled && isAttached()) {
			if(keyCode == KeyEvent.KEYCODE_BACK) {
				/** 显示游戏暂停面板 */
				GameApp.instance.runOnUpdateThread(new Runnable(){
					@Override
					public void run() {
						mPauseGameDialog.attach();
					}				
				});
				handled = true;
			}
		}
		
		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Coordinates are copied into finals so the queued runnable fires at the point of the
		// press even though it runs later.
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		boolean result = false;

		// Only a press fires a shot; the runnable makes BubbleList change on the update thread
		// instead of the input thread.
		if ((pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN)) {

			if (mBubbleList != null) {

				GameApp.instance.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						mBubbleList.shot(x, y);
					}
				});
				result = true;
			}

		}
		return result;
	}
	
	@Override
	public void pauseGame() {
		// Pause and resume only touch the level music; game state is paused elsewhere.
		ResLib.instance.pauseMusic(MUSIC_LEVEL_BG);
	}

	@Override
	public void resumeGame() {
		ResLib.instance.continueMusic(MUSIC_LEVEL_BG);
	}

	// ===========================================================
	// Private methods
	// ===========================================================
	
	/** 从对象池中获取金币对象  */
	private Coin getPooledCoin() {
		Coin coin = null;
		// Reuses a pooled coin if one is waiting, otherwise makes one with the same blend setting
		// as the pool's coins.
		if(!mCoinPool.isEmpty()) {
			coin = mCoinPool.poll();
		} else {
			coin = new Coin();
			coin.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
		
		// A reused coin ends its last flight at 0.75 scale and faded out, so scale and alpha are
		// reset before it flies again.
		coin.setScale(GameApp.sScaleFactor);
		coin.setAlpha(0.0f);
		return coin;
	}
	
	
	/** 金币从消除位置飞向金币计数处的动画 */
	private void showCoinAnimation(float fromX, float fromY) {
		final Coin coin = getPooledCoin();
		coin.setPosition(fromX, fromY);
		
		// The target sits a little left of and below the counter's origin, offsets scaled with the
		// screen.
		float toCoinX = mCoinCount.getX() - 20 * GameApp.sScaleFactor;
		float toCoinY = mCoinCount.getY() + 3 * GameApp.sScaleFactor;
		
		float disX = toCoinX - fromX;
		float disY = toCoinY - fromY;
		float dist = (float) Math.sqrt(disX * disX + disY * disY); 
		float velocity = 500 * GameApp.sScaleFactor;
		// Flight time keeps speed constant; e.g. 300 units at scale 1.5 gives speed 750 and 0.4 s,
		// plus 0.2 s fade in and 0.2 s fade out.
		float time = dist / velocity;
		
		// When the sequence ends the coin is queued for removal, returned to the pool and counted,
		// so the counter rises at arrival.
		coin.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) 
			{
				mEntitiesToBeRemoved.add(coin);
				mCoinPool.offer(coin);
				mCoinCount.addScore(1);
			}
		},
		new FadeInModifier(0.2f),
		new ParallelShapeModifier(
				new MoveXModifier(time, fromX, toCoinX),
				new MoveYModifier(time, fromY, toCoinY),
				new ScaleModifier(time, GameApp.sScaleFactor, GameApp.sScaleFactor * 0.75f)),
		new FadeOutModifier(0.2f)));
		
		// Joins the managed list at the end of the next update, not at once.
		mEntitiesToBeAdded.add(coin);
	}
	
	/**
	 * 重新加载游戏
	 */
	public final void loadNewGame() {
		
		// Nothing below runs if BubbleList fails to load the maps, so the HUD and dialogs keep
		// their old state.
		System.gc();
		if(mBubbleList.load(mBubbleMap)) {
			
			mTotalScore.reset();
			// A new round starts the counter from the coin box total, so coins earned are the gap
			// above it.
			mCoinCount.setScore(GameApp.instance.getCoinBox().getCoinCount());
			mPauseGameDialog.setShowRestartButton(true);
			mPauseGameDialog.setLevelOPID(mLevels.getOPID());
			mLevelFailedDialog.setShowRestartButton(true);
			mLevelFailedDialog.setShowContinueButton(false);
			mLevelPassedDialog.setShowRestartButton(true);
			mLevelPassedDialog.setShowContinueButton(false);
			
			ResLib.instance.continueMusic(MUSIC_LEVEL_BG);
			
			/** 标记为新游戏，不保留上次数据 */
			Preference.setLastPlayActiveRowNum(-1);
			
			// Debug logging of texture and buffer counts as the round begins.
			Debug.d("[BEFORE GAME] Loaded Texture Count : " + 
					mEngine.getTextureManager().getLoadedTextureCount());
			Debug.d("[BEFORE GAME] Loaded Buffer Object Count : " + 
					BufferObjectManager.getActiveInstance().getLoadedBufferObjectCount());
		}
	}
	
	/**
	 * 尝试读取上次游戏状态继续游戏
	 * 有存储数据：继续上次游戏
	 * 没有存储数据：什么都不做
	 */
	public final void continueGame() {
		
		System.gc();
		// Restores the saved round only when BubbleList finds stored state; otherwise nothing
		// changes.
		if(mBubbleList.continueGame(mBubbleMap)) {
			
			mTotalScore.setScore(Preference.getLastPlayScore());
			// Saved coins from the interrupted round are added back on top of the box total, so
			// updateCoinBox later stores them too.
			mCoinCount.setScore(GameApp.instance.getCoinBox().getCoinCount()
					+ Preference.getLastPlayCoins());
			mPauseGameDialog.setShowRestartButton(true);
			mPauseGameDialog.setLevelOPID(mLevels.getOPID());
			mLevelFailedDialog.setShowRestartButton(true);
			mLevelFailedDialog.setShowContinueButton(false);
			mLevelPassedDialog.setShowRestartButton(true);
			mLevelPassedDialog.setShowContinueButton(false);
			
			ResLib.instance.continueMusic(MUSIC_LEVEL_BG);
			
			Debug.d("[BEFORE GAME] Loaded Texture Count : " + 
					mEngine.getTextureManager().getLoadedTextureCount());
			Debug.d("[BEFORE GAME] Loaded Buffer Object Count : " + 
					BufferObjectManager.getActiveInstance().getLoadedBufferObjectCount());
		}
	}
	
	public final void saveGameStatus() {
		
		// A round that already has a result clears the saved-row marker instead of saving, so it
		// cannot be continued.
		if(mBubbleList.isGameHasResult()) {
			Preference.setLastPlayActiveRowNum(-1);	
		} else {
			mBubbleList.saveGameStatus();
		}
	}

	/**
	 * 加载游戏地图
	 */
	public final boolean loadLevels() {
		
		/** 关卡数目 */
		final int levelCount = mLevels.getLevelCount();
		// One slot per level in the list; entries fill in list order.
		mBubbleMap = new BubbleMap[levelCount];

		BMLoader loader = new BMLoader();


		try {
			for (int i = 0; i < levelCount; ++i) {
				Level level = mLevels.getLevel(i);
				// The level's path is used as a format pattern and given the 1-based level number,
				// so the first level receives 1.
				mBubbleMap[i] = loader.load(mContext,
						String.format(level.getFilePath(), i + 1));
			}
		} catch (final TMXLoadException tmxle) {
			// The first failed map stops the loop: earlier maps stay loaded, later slots stay
			// null, and the method returns false.
			Debug.e(tmxle);

			return false;
		}
		return true;
	}
	
	/**
	 *  重新读取当关数据，重新开始游戏
	 */
	public final void reloadLevel() {
		
		// Restarting is the same as a new game on the maps already loaded.
		loadNewGame();
	}

	public final void loadNextLevel() {
		
	}
	
	/** 是否还有下一关 */
	public boolean hasNextLevel() {
		return false;
	}
	
	
	/** 过关后评分 
	 * @return 返回0-3的数 */
	public final int decideStarAwarded() {
		
		/** 关卡地图尚未加载 */
		if(mBubbleMap == null) {
			return 0;
		}
		
		// Thresholds are checked in order, each only after the one below is met; e.g. thresholds
		// 1000, 2000, 3000 and score 2500 give 2 stars.
		int totalScore = mTotalScore.getScore();
		if(totalScore >= mLevels.getScoreThreshold1()) {
			if(totalScore >= mLevels.getScoreThreshold2()) {
				if(totalScore >= mLevels.getScoreThreshold3()) {
					return 3;
				}
				return 2;
			}
			return 1;
		}
		return 0;
	}
	

	public final void setLevels(Levels levels) {
		// Replaces the level list used for scores, stars and IDs; maps already loaded are not
		// reloaded.
		this.mLevels = levels;
	}
	
	/***
	 * 更新多关金币到金币箱子
	 */
	private void updateCoinBox() {
		
		// Stores only the gap between shown coins and the box; e.g. counter 57 and box 50 adds 7.
		int coinCount = mCoinCount.getScore();
		CoinBox coinbox = GameApp.instance.getCoinBox();
		int coinAdded = coinCount - coinbox.getCoinCount();
		coinbox.addCoin(coinAdded);
	}
	
	/** 警戒线纵坐标 */
	private float getCriticalLinePosY() {
		// The line sits 150 scaled units above the bottom of the area left by the banner; e.g.
		// camera 800, banner 50, scale 1.5 gives 750 - 225 = 525.
		float adHeight = GameApp.instance.isShowAD() ? mAdMoreGame.getHeightScaled() : 0;
		float cameraHeight = mCamera.getHeight() - adHeight;
		return cameraHeight - 150.0f * GameApp.sScaleFactor;
	}
	
	/** 更新显示元素位置 */
	private void updatePositions() {
		float adHeight = GameApp.instance.isShowAD() ? mAdMoreGame.getHeightScaled() : 0;
		float cameraHeight = mCamera.getHeight() - adHeight;
		float criticalLinePosY = getCriticalLinePosY();
		// Bottom frame rests on the banner, or on the screen bottom when ads are off.
		mFrameBottom.setPosition(0, cameraHeight - mFrameBottom.getHeightScaled());
		mCriticalLine.setPosition(0, criticalLinePosY - mCriticalLine.getHeightScaled() / 2.0f);
		mBtPause.setPosition(0, 0);
		float coinMarginLeft = mBtPause.getWidthScaled() * 0.46f;
		// The coin counter sits just below the critical line, indented by part of the pause
		// button's width.
		float coinMarginTop = criticalLinePosY + mBtPause.getHeightScaled() * 0.2f;
		mCoinCount.setPosition(coinMarginLeft, coinMarginTop);
		float titleMarginLeft = mBtPause.getWidthScaled() * 0.2f;
		// The score title goes under the coin counter, and the score itself directly to its right.
		float titleMarginTop = mCoinCount.getHeightScaled() + coinMarginTop + mBtPause.getHeightScaled() * 0.05f;
		mTitleScore.setPosition(titleMarginLeft, titleMarginTop);
		mTotalScore.setPosition(mTitleScore.getX() + mTitleScore.getWidthScaled(), titleMarginTop);
	}
	
	/**
	 * 过关后设置得分结果
	 */
	private void onLevelPassed() {
		
		/** 过关要无条件清除主程序生存标识 */
		Preference.setLastPlayActiveRowNum(-1);
		
		// The previous best is read before it is raised, so the dialog shows the best from before
		// this round.
		final int bestScore =  mLevels.getBestScore();
		final int yourScore =  mTotalScore.getScore();
		final int starCount = decideStarAwarded();
		// The next round in this scene compares with this one too.
		mLevels.setBestScore(Math.max(bestScore, yourScore));
		
		/** 在UI线程中更新关卡本地数据 */
		GameApp.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				/** 更新关卡分数 */
				LocalScoreHelper localScoreHelper = GameApp.instance.getLocalScoreHelper();
				// Keeps the higher of old and new best score and stars; a first pass stores this
				// score as both last and best.
				ScoreValue  lastScore = localScoreHelper.getLevelScore(mLevelID);
				if(lastScore != null) {
					localScoreHelper.updateLevel(
							mLevelID, 
							yourScore, 
							yourScore > lastScore.bestscore ? yourScore : lastScore.bestscore,
							starCount > lastScore.stars ? starCount : lastScore.stars);
				} else {
					localScoreHelper.passedLevel(
							mLevelID, 
							yourScore, 
							yourScore,
							starCount);
				}
				
				/** 成就 */
				updateLevelAchievements();
				
				/** 更新宝盒存储 */
				updateCoinBox();
			}
		});
		
		/** 设置过关界面显示数据 */
		mLevelPassedDialog.setResult(
				mLevels.getOPID(), 
				yourScore,
				starCount,  
				bestScore);
		// The dialog gets its result before it is attached, and the score upload follows.
		mLevelPassedDialog.attach();
		
		/** 上传关卡数据 */
		mLevelPassedDialog.sendLevelScore(mLevels, yourScore);
	}
	
	/**
	 * A lost round shows its result with no stars and is not recorded as passed; its coins and
	 * cleared rows are kept as after a pass.
	 */
	private void onLevelFailed() {
		
		// A fail also clears the saved-row marker, so the lost round cannot be continued.
		Preference.setLastPlayActiveRowNum(-1);
		final int yourScore =  mTotalScore.getScore();
		GameApp.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateLevelAchievements();
				updateCoinBox();
			}
		});
		// Zero stars and the unchanged best score; the best is not raised on a fail.
		mLevelFailedDialog.setResult(mLevels.getOPID(), yourScore, 0, mLevels.getBestScore());
		mLevelFailedDialog.attach();
		mLevelFailedDialog.sendLevelScore(mLevels, yourScore);
	}
	
	private void updateLevelAchievements() {
		/** 按消除行数成就 */
		final int clearedRowsNum = mBubbleList.getClearedRowsCount();
		if(clearedRowsNum > Preference.getRowsClearedNum()) {
			Preference.setRowsClearedNum(clearedRowsNum);
		}
		if(GameApp.instance.isOpenFeintInitialized()) {
			int totalClearedRowsNum = Preference.getRowsClearedNum();
			// Exactly one achievement is unlocked per call, the one for the band the count falls
			// in (50, 100, 200, 500 or 800 rows); e.g. 150 unlocks only the 100-row one.
			if(totalClearedRowsNum >= 50) {
				if(totalClearedRowsNum < 100) {
					/** 消除50行 */
					new Achievement("1200672").unlock(null);
				} else if(totalClearedRowsNum < 200) {
					/** 消除100行 */
					new Achievement("1200682").unlock(null);
				} else if(totalClearedRowsNum < 500) {
					/** 消除200行 */
					new Achievement("1200692").unlock(null);
				} else if(totalClearedRowsNum < 800) {
					/** 消除500行 */
					new Achievement("1200702").unlock(null);
				} else {
					/** 消除800行 */
					new Achievement("1200712").unlock(null);
				}
			}
		}
	}
	
	/***
	 * 游戏在线总时间成就保存
	 */
	private void updateTotalRunningTimeAchievements() {
		

		if(GameApp.instance.isOpenFeintInitialized()) {
			// Running time is in seconds, per the 10*60 and 3600 bands; e.g. 7200 falls in the
			// band for one hour.
			int totalRunningTime = GameApp.instance.getAppTotalRunningTime();
			if(totalRunningTime >= 10 * 60) {
				if(totalRunningTime < 1 * 3600) {
					/** 10分钟 */
					new Achievement("1200722").unlock(null);
				} else if(totalRunningTime < 3 * 3600) {
					/** 1小时 */
					new Achievement("1200732").unlock(null);
				} else if(totalRunningTime < 6 * 3600) {
					/** 3小时 */
					new Achievement("1200752").unlock(null);
				} else if(totalRunningTime < 12 * 3600) {
					/** 6小时 */
					new Achievement("1200762").unlock(null);
				} else if(totalRunningTime < 24 * 3600) {
					/** 12小时 */
					new Achievement("1200782").unlock(null);
				} else {
					/** 24小时 */
					new Achievement("1200792").unlock(null);
				}
			}
		}
	}
	
	/**
	 * 下一关 推荐其它游戏
	 */
	public final void loadNewGameSuggestionDialog(AppCase appCase) {
		
		// Picks the suggested game with the highest positive suggestion value that is not this app
		// and has normal status; on a tie the earlier item stays.
		GameItem currentSelectedGame = null;
		List<GameItem> allGames = AppCase.instance.getGameItems();
		
		for(int i = 0; i < allGames.size(); i++) {
			GameItem item = allGames.get(i);
			
			/** 选出推荐值最高、状态正常且ID不为7的游戏 */
			if(item.appDef.gameSuggestion > 0 && item.appDef.appID != GameApp.APP_ID
					&& item.gameStatus == GameItem.STATUS_NORMAL
					&& (currentSelectedGame == null
					|| item.appDef.gameSuggestion > currentSelectedGame.appDef.gameSuggestion)) {
				currentSelectedGame = item;
			}
		}
		
		// If no game qualifies, the pass dialog gets no suggestion sub-dialog.
		if(currentSelectedGame != null) {
			mLevelPassedDialog.loadNewGameSuggestionSubDialog(currentSelectedGame);
		}
	}
}
