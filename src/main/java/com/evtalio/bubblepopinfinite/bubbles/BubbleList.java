/*
 * Runs one session of a scrolling bubble shooter. A grid of Bubble objects is built from BubbleMap
 * levels and scrolls downward, while a Shot fired from a fixed shooter point is tested against the
 * grid and turned into a grid bubble where it lands. Play is won when onHeartBubbleBursted is
 * called during play and lost when the lowest live row crosses the critical line. load or
 * continueGame must run before the first update, since they allocate the grid, reset state and set
 * the status that onManagedUpdate advances to RUN. Each frame recomputes the visible rows, updates
 * bubbles, shots and effect entities, tests a flying shot for collisions, then runs
 * onCheckGameStatus, with most effect entities added and removed through pending lists and score,
 * coin, win and loss reported through registered callbacks.
 */
package com.evtalio.bubblepopinfinite.bubbles;

import com.ezjoynetwork.appext.font.TexFont;
import com.ezjoynetwork.appext.font.TexText;
import com.evtalio.bubblepopinfinite.GameApp;
import com.evtalio.bubblepopinfinite.effects.BubbleDestroyedParticles;
import com.evtalio.bubblepopinfinite.effects.ShotParticles;
import com.evtalio.bubblepopinfinite.effects.WaterBubbleParticles;
import com.evtalio.bubblepopinfinite.elements.BombFlame;
import com.evtalio.bubblepopinfinite.elements.MineFlame;
import com.evtalio.bubblepopinfinite.elements.PraiseText;
import com.evtalio.bubblepopinfinite.map.BubbleMap;
import com.evtalio.bubblepopinfinite.util.Preference;
import com.evtalio.bubblepopinfinite.util.ResConst;
import com.evtalio.bubblepopinfinite.util.ResLib;
import com.evtalio.bubblepopinfinite.util.TexLib;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.shape.modifier.DelayModifier;
import org.anddev.andengine.entity.shape.modifier.FadeInModifier;
import org.anddev.andengine.entity.shape.modifier.FadeOutModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.MoveXModifier;
import org.anddev.andengine.entity.shape.modifier.MoveYModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleAtModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.IModifier;

public class BubbleList extends Shape implements ResConst {
	/**
	 * Callback that receives the scene position of a collected coin; addCoin converts the
	 * list-local bubble position by adding the frame border and the list's current y.
	 */
	public interface IOnAddCoinListener {
		void onAddCoin(float x, float y);
	}

	/**
	 * Holds the bubble hit by the shot and how deep the overlap is; computeCollisionResult reuses
	 * one instance, so a returned result is valid only until the next call.
	 */
	public class CollisionResult {
		public Bubble bubble;

		public float collisionPercent;

		public CollisionResult() {
			bubble = null;
			collisionPercent = 0f;
		}

		public CollisionResult(Bubble bubble, float collisionPercent) {
			this.bubble = bubble;
			this.collisionPercent = collisionPercent;
		}
	}

	private static final float ANIMATION_TIME_BOMB = 1.0f;

	private static final float ANIMATION_TIME_BUBBLE_POP = 0.5f;

	private static final float ANIMATION_TIME_MINE = 0.6f;

	private static final float ANIMATION_TIME_READY_TEXT = 3.0f;

	private static final float ANIMATION_TIME_SCORE_FADEOUT = 1.5f;

	private static final float ANIMATION_TIME_SCORE_SCALE = 0.3f;

	private static final float ANIMATION_TIME_SCORE_SWING = 0.3f;

	private static final float ANIMATION_TIME_SCORE_UP = 2.0f;

	private static final float ANIMATION_TIME_SHOT_READY = 0.5f;

	private static final float ANIMATION_TIME_SHOW_HEART = 2.0f;

	/**
	 * Radius, in grid steps, of the diamond of cells collected by onBombExploded: rows up to two
	 * away are included, and each row's column span shrinks by one per row of distance.
	 */
	private static final int BOMB_EFFECT_RANGE = 2;

	/**
	 * Fraction of a bubble length by which the shot and a bubble must overlap before collisionTest
	 * reports a hit.
	 */
	private static final float COLLIDE_THRESHOLD = 0.1f;

	/**
	 * Largest distance in pixels the shot moves between two collision samples in collideTest.
	 */
	private static final float COLLISION_TEST_MIN_ITERATION = 1.0f;

	private static final int DEFAULT_CHAIN_REACTION_RANGE = 3;

	private static final int DEFAULT_ENTITY_CAPACITY = 50;

	private static final float DEFAULT_SCROLL_SPEED = 10f;

	/**
	 * Seconds after a loss before the managed effect entities are cleared, which lets
	 * onCheckGameStatus reach the END state.
	 */
	private static final float DELAY_TIME_LOSE_CLEAR_ENTITIES = 5;

	private static final float DELAY_TIME_WIN_CLEAR_ENTITIES = 3.5f;

	private static final float GAME_OVER_DROP_DOWN_VELOCITY = 400.0f;

	/**
	 * Values of mGameStatus: PRESHOW until the grid first reaches the middle line, RUN during
	 * play, WIN or LOST once decided, END after the result callback is posted, and
	 * CONTINUE_LASTPLAY for the first frame after continueGame.
	 */
	private static final int GAME_STATUS_CONTINUE_LASTPLAY = 5;

	private static final int GAME_STATUS_END = 4;

	private static final int GAME_STATUS_LOST = 2;

	private static final int GAME_STATUS_PRESHOW = 0;

	private static final int GAME_STATUS_RUN = 1;

	private static final int GAME_STATUS_WIN = 3;

	/**
	 * Values stored in mTextHeart's z-index, which doubles as the flag that the heart text is on
	 * screen; see isHeartShowing.
	 */
	private static final int HEART_SHOWN_FLAG = 1;

	private static final int HEART_SHOWN_NONE = 0;

	/**
	 * Range of the roll in generateRandomBubble; the map's special-bubble weights are compared
	 * against a number from 0 to 199.
	 */
	private static final int RANDOM_BUBBLE_PROBABILITY_COUNT = 200;

	/**
	 * Spare rows after the last map row, so bubbles that attach below the map still have cells.
	 */
	private static final int REDUNDANT_ROW_COUNT = 20;

	private static final int RESERVED_BUBBLE_ANIMATION_CAPACITY = 30;

	private static final float REVERSE_MOVE_TIME = 0.5f;

	/**
	 * Scores above this use the dark font and get the extra pop-scale animation in addScoreText.
	 */
	private static final int SCORE_ANIMATION_THRESHOLD = 300;

	private static final float SCORE_FONT_SIZE = 18.0f;

	/**
	 * Range of the first roll in generateNextShot, compared against the rainbow, bomb and
	 * steel-ball thresholds; rolls past them pick a colour shot.
	 */
	private static final int SHOT_PROBABILITY_COUNT = 100;

	/**
	 * Returns the overlap of two centres as a fraction of one scaled bubble length, or -1 when
	 * they are too far apart. With threshold 0.1, a centre distance of 0.5 lengths gives 0.5,
	 * while 0.9 lengths or more gives -1, so a positive result always exceeds the threshold.
	 */
	public static float collisionTest(float shotCenterX, float shotCenterY, float bubbleCenterX,
			float bubbleCenterY, float threshold) {
		float dx = shotCenterX - bubbleCenterX;
		float dy = shotCenterY - bubbleCenterY;
		float dist = (float) Math.sqrt(dx * dx + dy * dy);

		float compareLen = BUBBLE_LEN * GameApp.sScaleFactor;
		return (dist < (1 - threshold) * compareLen) ? (1 - dist / compareLen) : -1;
	}

	/** list空间 */
	private Bubble[][] mBubbles;

	/**
	 * Shot waiting in the preview slot beside the shooter; generateNextShot promotes it to mShot.
	 */
	private Shot mNext;

	/**
	 * Cumulative thresholds built by setProbabilityAndVelocity: the first three against a roll
	 * below SHOT_PROBABILITY_COUNT, the five colours against a roll below mProbabilityPurple.
	 */
	private int mProbabilityBomb, mProbabilitySteelBall, mProbabilityRainbow, mProbabilityRed,
			mProbabilityYellow, mProbabilityGreen, mProbabilityBlue, mProbabilityPurple;

	/**
	 * Number of grid rows holding map data; continueGame trims it to the saved bottom row plus
	 * one.
	 */
	private int mRowCount;

	/**
	 * list当前最顶部气泡是第几行气泡,这个变量主要为了能够跟踪渲染哪些气泡
	 */
	private int mActiveRowTop;

	/**
	 * Lowest row that still holds a bubble; updateBottomRow lowers it as bottom rows empty, and
	 * the attaching code raises it when bubbles land below it.
	 */
	private int mActiveRowBottom;

	// 决定下一个发出的球 (类型+颜色). 每种类型2个shot, 交替使用, 避免复用当前的shot
	private Shot[] mShots;

	/**
	 * Only RUN accepts shots and checks for loss; the other values are described with the
	 * GAME_STATUS constants.
	 */
	private int mGameStatus = 0;

	private BubbleMap[] mBubbleMaps = null;

	/**
	 * For each map index, the rows of that map plus all later maps, which is the row just past the
	 * map's last grid row, because later maps sit above earlier ones.
	 */
	private int[] mLevelFlagRowNum = null;

	/**
	 * Index of the map whose probabilities and speed are in effect; it starts at the bottom map 0
	 * and rises as higher maps scroll into view.
	 */
	private int mCurrentLevelIndex = 0;

	/**
	 * Chain bonus texts for chains of 2, 3, 4 and 5 or more, indexed by chain minus two.
	 */
	private final PraiseText[] mTextChainBonus = new PraiseText[4];
	/**
	 * Loaded shot at the shooter, or in flight after shot(); null before play and after
	 * removeShot.
	 */
	private Shot mShot;

	/**
	 * Shared result reused by computeCollisionResult so no object is allocated for each sample.
	 */
	private final CollisionResult mCollisionResult = new CollisionResult();

	private float mFrameBorder = 12;

	private float mBubbleLen = BUBBLE_LEN;

	private Random mRandom = new Random();

	private int mScore = 0;

	private int mCoin = 0;

	/**
	 * Count of consecutive stuck shots that burst a group; a shot that sticks without bursting
	 * resets it to zero.
	 */
	private int mChainBurst = 0;
	/**
	 * List y before this frame's movement, used by collideTest to interpolate the list position
	 * between samples.
	 */
	private float mLastY = 0;

	/**
	 * Effect entities drawn and updated in list-local space after the bubbles.
	 */
	private final List<IEntity> mEntitiesManaged = new ArrayList<IEntity>(DEFAULT_ENTITY_CAPACITY);

	/**
	 * Pending changes to mEntitiesManaged, applied after its update loop so modifier callbacks
	 * fired inside the loop do not change the list being iterated.
	 */
	private final List<IEntity> mEntitiesToBeRemoved = new ArrayList<IEntity>();
	private final List<IEntity> mEntitiesToBeAdded = new ArrayList<IEntity>();
	/**
	 * Recycled score texts; addScoreText returns each one here when its rise animation ends.
	 */
	private final Queue<TexText> mTextPool = new LinkedList<TexText>();

	/**
	 * Recycled pop effects; addBubbleDestroyedEffect returns each one after
	 * ANIMATION_TIME_BUBBLE_POP.
	 */
	private final Queue<BubbleDestroyedParticles> mBubbleDestroyedParticlesPool = new LinkedList<BubbleDestroyedParticles>();
	private Runnable mOnAddScoreHandle = null;

	private IOnAddCoinListener mOnAddCoinHandle = null;

	private Runnable mOnLevelPassedHandle = null;

	private Runnable mOnLevelFailedHandle = null;

	/**
	 * Scaled vertical gap between rows; mBubbleHeight is the row pitch, one bubble length plus
	 * this gap.
	 */
	private float mBubbleIndentY;
	private float mBubbleHeight;
	private float mScrollVelocity;
	private float mShooterPosX;
	private float mShooterPosY;

	/**
	 * Screen y of the loss line; a live row whose bottom edge passes it ends the game.
	 */
	private float mCriticalLinePos;

	/**
	 * Screen y used as the top of the view; mActiveRowTop counts rows that have scrolled above it.
	 */
	private float mTopShowLine;
	/**
	 * Line one third of the way from mTopShowLine down to the critical line; the grid speeds up
	 * while its lowest live row is above it.
	 */
	private float mMiddleLinePos;

	private final Camera mCamera;

	private final TexFont mTexFontScoreLight;

	private final TexFont mTexFontScoreDark;

	/**
	 * Scale that renders score fonts at SCORE_FONT_SIZE pixels before the screen scale is applied.
	 */
	private final float mFontScaleFactor;

	private final ShotParticles mShotParticles;

	/**
	 * Screen position of the preview shot, left of and slightly below the shooter.
	 */
	private final float mNextShotX;

	private final float mNextShotY;

	/**
	 * Endless bobbing applied to the loaded shot once it reaches the shooter.
	 */
	private final LoopShapeModifier mShotChainEffectModifier;

	/**
	 * Slides a newly promoted shot from the preview slot to the shooter.
	 */
	private final ParallelShapeModifier mShotGetReadyModifier;

	private final WaterBubbleParticles mWaterBubbleParticles;

	private Sprite mBorderTop;

	private final PraiseText mTextNice;

	private final PraiseText mTextPerfect;

	private final PraiseText mTextExcellent;

	private final PraiseText mTextMagnificent;

	private final PraiseText mTextGreatShot;

	private final PraiseText mTextReady;

	private final PraiseText mTextHeart;

	private final BombFlame mBombFlame;

	private final MineFlame mMineFlame;

	/**
	 * 
	 * @param shooterPosX
	 *            射击点坐标
	 * @param shooterPosY
	 *            射击点坐标
	 * @param criticalLinePos
	 *            游戏结束坐标线
	 * @param camera
	 */
	public BubbleList(float shooterPosX, float shooterPosY, float criticalLinePos, Camera camera) {
		// Lengths from the constants are unscaled, so each is multiplied by GameApp.sScaleFactor
		// here; the list starts at the origin and load or continueGame places it later.
		super(0f, 0f);
		mFrameBorder *= GameApp.sScaleFactor;
		mBubbleLen *= GameApp.sScaleFactor;
		mBubbleIndentY = BUBBLE_ROW_PADDING * GameApp.sScaleFactor;
		mBubbleHeight = mBubbleLen + mBubbleIndentY;
		mScrollVelocity = DEFAULT_SCROLL_SPEED * GameApp.sScaleFactor;
		mShooterPosX = shooterPosX;
		mShooterPosY = shooterPosY;
		mCriticalLinePos = criticalLinePos;
		mTopShowLine = 5 * GameApp.sScaleFactor;
		// Example: with mTopShowLine 5 and a critical line at 605, the middle line is at 5 + 600 /
		// 3 = 205.
		mMiddleLinePos = mTopShowLine + (mCriticalLinePos - mTopShowLine) / 3;
		mCamera = camera;

		mTexFontScoreLight = ResLib.instance.getFont(FONT_GREEN_SCORE);
		mTexFontScoreDark = ResLib.instance.getFont(FONT_GOLD_SCORE);
		// For a font 36 pixels high and a scale factor of 1, score text is drawn at 18 / 36 = 0.5.
		mFontScaleFactor = (SCORE_FONT_SIZE / mTexFontScoreDark.getFontHeight())
				* GameApp.sScaleFactor;

		// initShots reads mBubbleLen and mFrameBorder, so it must run after they are scaled.
		initShots();

		mShotParticles = new ShotParticles(mShooterPosX, mShooterPosY + mBubbleLen / 2, mBubbleLen
				* 4);
		mNextShotX = mShooterPosX - mBubbleLen * 1.75f;
		mNextShotY = mShooterPosY + mBubbleLen * 0.05f;
		mShotChainEffectModifier = new LoopShapeModifier(new SequenceShapeModifier(
				new MoveYModifier(0.2f, mShooterPosY, mShooterPosY + mBubbleHeight * 0.1f),
				new MoveYModifier(0.2f, mShooterPosY + mBubbleHeight * 0.1f, mShooterPosY)));

		// On finish it snaps the shot to the shooter, then posts the bobbing loop to the update
		// thread, adding it only if a shot is still loaded and not yet fired.
		mShotGetReadyModifier = new ParallelShapeModifier(new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
				pItem.setPosition(mShooterPosX - mBubbleLen / 2, mShooterPosY);
				GameApp.instance.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						if (mShot != null && !mShot.isOnShot()) {
							mShot.addShapeModifier(mShotChainEffectModifier);
						}
					}
				});
			}
		}, new MoveXModifier(ANIMATION_TIME_SHOT_READY, mNextShotX, mShooterPosX - mBubbleLen / 2),
				new MoveYModifier(ANIMATION_TIME_SHOT_READY, mNextShotY, mShooterPosY));

		mWaterBubbleParticles = new WaterBubbleParticles(mShooterPosX - mBubbleLen * 0.25f,
				mShooterPosY + mBubbleLen);

		// The top border is scaled from its top-left corner, moved a frame border to the left and
		// raised so only its lowest 30 scaled pixels hang below the list origin.
		mBorderTop = new Sprite(0f, 0f, TexLib.instance.getTextureRegin(TEX_BORDER_TOP));
		mBorderTop.setScaleCenter(0f, 0f);
		mBorderTop.setScale(GameApp.sScaleFactor);
		mBorderTop.setPosition(-mFrameBorder, -mBorderTop.getHeightScaled() + 30
				* GameApp.sScaleFactor);
		mBorderTop.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		mTextNice = new PraiseText(0f, 0f, TexLib.instance.getTextureRegin(TEX_TEXT_NICE));
		mTextPerfect = new PraiseText(0f, 0f, TexLib.instance.getTextureRegin(TEX_TEXT_PERFECT));
		mTextExcellent = new PraiseText(0f, 0f, TexLib.instance.getTextureRegin(TEX_TEXT_EXCELLENT));
		mTextMagnificent = new PraiseText(0f, 0f, TexLib.instance.getTextureRegin(TEX_TEXT_MAGNIFICENT));
		mTextGreatShot = new PraiseText(0f, 0f, TexLib.instance.getTextureRegin(TEX_TEXT_GREAT_SHOT));
		mTextReady = new PraiseText(0f, 0f, TexLib.instance.getTextureRegin(TEX_TEXT_READY));
		for (int i = 0; i < mTextChainBonus.length; i++) {
			mTextChainBonus[i] = new PraiseText(0f, 0f, TexLib.instance
					.getTextureRegin(TEX_TEXT_CHAIN_BONUS_X2 + i));
		}
		mTextHeart = new PraiseText(0f, 0f, TexLib.instance.getTextureRegin(TEX_HEART));
		// Starts with the not-shown flag, since the z-index is read as the showing flag.
		mTextHeart.setZIndex(HEART_SHOWN_NONE);

		mBombFlame = new BombFlame();
		mMineFlame = new MineFlame();

		// Prefills both pools so the first 30 pops and score texts need no allocation during play.
		for (int i = 0; i < RESERVED_BUBBLE_ANIMATION_CAPACITY; i++) {
			TexText scoreText = new TexText(mTexFontScoreDark, "100");
			scoreText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			mTextPool.offer(scoreText);

			BubbleDestroyedParticles particles = new BubbleDestroyedParticles(mBubbleLen,
					ANIMATION_TIME_BUBBLE_POP);
			mBubbleDestroyedParticlesPool.offer(particles);
		}
	}

	/**
	 * @return the mActiveRowTop
	 */
	public int getActiveTopRow() {
		return mActiveRowTop;
	}

	public int getActiveBottomRow() {
		return mActiveRowBottom;
	}

	public int getRowCount() {
		return mRowCount;
	}

	public void setOnAddScoreHandle(Runnable handle) {
		mOnAddScoreHandle = handle;
	}

	public void setOnLevelPassedHandle(Runnable handle) {
		mOnLevelPassedHandle = handle;
	}

	public void setOnLevelFailedHandle(Runnable handle) {
		mOnLevelFailedHandle = handle;
	}

	public void setOnAddCoinHandle(IOnAddCoinListener handle) {
		mOnAddCoinHandle = handle;
	}

	public int getScore() {
		return mScore;
	}

	public int getCoinCount() {
		return mCoin;
	}

	/**
	 * True for every status except PRESHOW, the end states included.
	 */
	public boolean isGameRunning() {
		return mGameStatus != GAME_STATUS_PRESHOW;
	}

	public boolean isGameHasResult() {
		return mGameStatus == GAME_STATUS_LOST || mGameStatus == GAME_STATUS_WIN
				|| mGameStatus == GAME_STATUS_END;
	}

	@Override
	protected void drawVertices(GL10 pGL, Camera pCamera) {

	}

	/**
	 * Never culled, so the grid is drawn although the shape reports zero size.
	 */
	@Override
	protected boolean isCulled(Camera pCamera) {
		return false;
	}

	@Override
	protected void onApplyVertices(GL10 pGL) {

	}

	/**
	 * Water particles draw before the list transform and the shot and preview after the pop, so
	 * they stay at fixed screen positions while the border, visible rows and effect entities move
	 * with the list.
	 */
	@Override
	protected void onManagedDraw(GL10 pGL, Camera pCamera) {
		onInitDraw(pGL);
		mWaterBubbleParticles.onDraw(pGL, pCamera);
		pGL.glPushMatrix();
		{
			this.onApplyTransformations(pGL);
			this.mBorderTop.onDraw(pGL, pCamera);

			// Only rows in the active range are drawn; the length check keeps a range grown past
			// the grid in bounds.
			for (int row = mActiveRowTop; row <= mActiveRowBottom && row < mBubbles.length; row++) {
				for (int col = 0; col < BUBBLE_COL_COUNT; col++) {
					Bubble bubble = mBubbles[row][col];
					if (bubble != null) {
						bubble.onDraw(pGL, pCamera);
					}
				}
			}

			for (int i = 0; i < mEntitiesManaged.size(); i++) {
				mEntitiesManaged.get(i).onDraw(pGL, pCamera);
			}
		}
		pGL.glPopMatrix();

		if (mShot != null) {
			mShotParticles.onDraw(pGL, pCamera);
			mShot.onDraw(pGL, pCamera);
		}
		if (mNext != null) {
			mNext.onDraw(pGL, pCamera);
		}
	}

	@Override
	protected void onManagedPositionChanged(float offsetX, float offsetY) {
		super.onManagedPositionChanged(offsetX, offsetY);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// Recorded before the base update moves the list by its velocity, so mLastY and mY bound
		// this frame's motion for collideTest.
		mLastY = mY;
		super.onManagedUpdate(pSecondsElapsed);
		// 第一次开始移动
		if (mGameStatus == GAME_STATUS_PRESHOW) {
			// Play starts once the top edge of the lowest row is above the middle line; scrolling,
			// the ready text and the first two shots are set up only on this change.
			float topY = mActiveRowBottom * mBubbleHeight + mY;
			if (topY < mMiddleLinePos) {
				mGameStatus = GAME_STATUS_RUN;
				setVelocityY(mScrollVelocity);
				showReadyText();
				onPrepareShot();
			}
		} else if (mGameStatus == GAME_STATUS_CONTINUE_LASTPLAY) {
			mGameStatus = GAME_STATUS_RUN;
			showReadyText();
			onPrepareShot();
		}
		// Example: with mTopShowLine 5, mY of -95 and 50-pixel rows, (5 + 95) / 50 gives top row
		// 2; once mY passes the line, every row from 0 is active.
		mActiveRowTop = (mY > mTopShowLine) ? 0 : (int) ((mTopShowLine - mY) / mBubbleHeight);

		updateBottomRow();
		if (isGameRunning()) {
			// The level check uses the top row computed just above.
			updateCurrentLevel();
		}
		mBorderTop.onUpdate(pSecondsElapsed);
		// Each visible bubble updates and then has its mark cleared, so marks never carry from one
		// frame to the next.
		for (int row = mActiveRowTop; row >= 0 && row <= mActiveRowBottom && row < mBubbles.length; row++) {
			for (int col = 0; col < BUBBLE_COL_COUNT; col++) {
				Bubble bubble = mBubbles[row][col];
				if (bubble != null) {
					bubble.onUpdate(pSecondsElapsed);
					bubble.clearMark();
				}
			}
		}

		if (mShot != null) {
			mShot.onUpdate(pSecondsElapsed);
			mShotParticles.onUpdate(pSecondsElapsed);
			// Screen y grows downward, so collisions are tested only once the shot is at or above
			// the critical line.
			if (mShot.getY() <= mCriticalLinePos) {
				collideTest();
			}
		}
		if (mNext != null) {
			mNext.onUpdate(pSecondsElapsed);
		}
		mWaterBubbleParticles.onUpdate(pSecondsElapsed);
		for (int i = 0; i < mEntitiesManaged.size(); i++) {
			mEntitiesManaged.get(i).onUpdate(pSecondsElapsed);
		}

		// Removals are applied before additions, so an entity removed and re-added in the same
		// frame, such as a reused praise text, ends up present.
		if (mEntitiesToBeRemoved.size() > 0) {
			mEntitiesManaged.removeAll(mEntitiesToBeRemoved);
			mEntitiesToBeRemoved.clear();
		}
		if (mEntitiesToBeAdded.size() > 0) {
			mEntitiesManaged.addAll(mEntitiesToBeAdded);
			mEntitiesToBeAdded.clear();
		}
		// Status checks run last so they see this frame's positions and entity list.
		onCheckGameStatus();
	}

	@Override
	public boolean collidesWith(IShape pOtherShape) {
		// no need!
		return false;
	}

	@Override
	public float getBaseHeight() {
		// no need!
		return 0;
	}

	@Override
	public float getBaseWidth() {
		// no need!
		return 0;
	}

	@Override
	public float getHeight() {
		// no need!
		return 0;
	}

	@Override
	public float[] getSceneCenterCoordinates() {
		// no need!
		return null;
	}

	@Override
	public float getWidth() {
		// no need!
		return 0;
	}

	@Override
	public boolean contains(float pX, float pY) {
		// no need!
		return false;
	}

	@Override
	public float[] convertLocalToSceneCoordinates(float pX, float pY) {
		// no need
		return null;
	}

	@Override
	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		// no need
		return null;
	}

	/**
	 * 加载levels
	 * 
	 * @param bubbleMaps
	 * @return false 地图列数不符
	 */
	public boolean load(BubbleMap[] bubbleMaps) {
		// Maps are laid out from the last one at row 0 down to map 0 at the bottom. Example: maps
		// of 10, 8 and 6 rows give mLevelFlagRowNum {24, 14, 6}, so map 2 fills rows 0 to 5, map 1
		// rows 6 to 13 and map 0 rows 14 to 23.
		mBubbleMaps = bubbleMaps;

		mLevelFlagRowNum = new int[bubbleMaps.length];
		mRowCount = 0;

		for (int i = bubbleMaps.length - 1; i >= 0; i--) {
			BubbleMap bubbleMap = bubbleMaps[i];

			// Returns false at the first map whose column count differs from BUBBLE_COL_COUNT,
			// before the grid is allocated.
			if (bubbleMap.getColCount() != BUBBLE_COL_COUNT) {
				mBubbleMaps = null;
				return false;
			}

			mRowCount += bubbleMap.getRowCount();
			mLevelFlagRowNum[i] = mRowCount;
		}

		// REDUNDANT_ROW_COUNT spare rows follow the map rows for bubbles that attach below them.
		mBubbles = new Bubble[mRowCount + REDUNDANT_ROW_COUNT][BUBBLE_COL_COUNT];
		for (int i = bubbleMaps.length - 1; i >= 0; i--) {
			BubbleMap bubbleMap = bubbleMaps[i];
			for (int k = 0; k < bubbleMap.getRowCount(); k++) {
				for (int j = 0; j < BUBBLE_COL_COUNT; j++) {
					// Each map cell goes to the map's start row plus k; createBubble links it to
					// neighbours already placed.
					int id = bubbleMap.getBubble(k, j);
					// non null
					if (id != BubbleMap.BUBBLE_NONE) {
						int rowIndex = mLevelFlagRowNum[i] - bubbleMap.getRowCount();
						createBubble(rowIndex + k, j, id, bubbleMap);
					}
				}
			}
		}
		mCurrentLevelIndex = 0;
		// Applies the bottom map's probabilities and starts scrolling at its speed.
		setProbabilityAndVelocity();

		mActiveRowTop = 0;
		mActiveRowBottom = mRowCount - 1;
		// append a heart bubble at a random column of the top row, now that it can link to row 1
		createBubble(0, mRandom.nextInt(BUBBLE_COL_COUNT), BUBBLE_TYPE_TARGET, null);

		mScore = 0;
		mCoin = 0;
		mChainBurst = 0;

		mShot = null;
		mNext = null;
		mShotParticles.switchOff();

		mEntitiesManaged.clear();
		mEntitiesToBeAdded.clear();
		mEntitiesToBeRemoved.clear();

		mTextHeart.setZIndex(HEART_SHOWN_NONE);

		mGameStatus = GAME_STATUS_PRESHOW;
		// The top of row mRowCount + 1 would sit on the middle line, so the last map row ends one
		// row height above it.
		setPosition(mFrameBorder, mMiddleLinePos - (mRowCount + 1) * mBubbleHeight);
		setAccelerationY(0);

		// Drops delayed callbacks from an earlier game, such as speed restores and bonus text
		// delays, so none fire into the new one.
		clearShapeModifiers();
		mBorderTop.clearShapeModifiers();

		return true;
	}

	/**
	 * 从上次保存的进度继续游戏
	 * 
	 * @param bubbleMaps
	 * @return false 地图列数不符
	 */
	public boolean continueGame(BubbleMap[] bubbleMaps) {
		// Rebuilds only the maps down to the saved bottom row: the first loop stops after the map
		// holding Preference.getLastPlayActiveRowNum, and the second stops at that row.
		mBubbleMaps = bubbleMaps;

		mLevelFlagRowNum = new int[bubbleMaps.length];
		mRowCount = 0;

		for (int i = bubbleMaps.length - 1; i >= 0; i--) {
			BubbleMap bubbleMap = bubbleMaps[i];

			if (bubbleMap.getColCount() != BUBBLE_COL_COUNT) {
				mBubbleMaps = null;
				return false;
			}

			mRowCount += bubbleMap.getRowCount();
			mLevelFlagRowNum[i] = mRowCount;
			if (mRowCount > Preference.getLastPlayActiveRowNum()) {
				break;
			}
		}

		mBubbles = new Bubble[mRowCount + REDUNDANT_ROW_COUNT][BUBBLE_COL_COUNT];
		levelLoop:
		for (int i = bubbleMaps.length - 1; i >= 0; i--) {
			BubbleMap bubbleMap = bubbleMaps[i];
			int rowIndex = mLevelFlagRowNum[i] - bubbleMap.getRowCount();
			for (int k = 0; k < bubbleMap.getRowCount(); k++) {
				for (int j = 0; j < BUBBLE_COL_COUNT; j++) {
					int id = bubbleMap.getBubble(k, j);
					// non null
					if (id != BubbleMap.BUBBLE_NONE) {
						createBubble(rowIndex + k, j, id, bubbleMap);
					}
				}

				if (rowIndex + k == Preference.getLastPlayActiveRowNum()) {
					// The map holding the saved row becomes the current level, and mRowCount is
					// cut to that row plus one.
					mCurrentLevelIndex = i;
					mRowCount = rowIndex + k + 1;
					break levelLoop;
				}
			}
		}

		setProbabilityAndVelocity();
		mActiveRowTop = 0;
		mActiveRowBottom = mRowCount - 1;
		// append a heart bubble at a random column of the top row, now that it can link to row 1
		createBubble(0, mRandom.nextInt(BUBBLE_COL_COUNT), BUBBLE_TYPE_TARGET, null);

		// Score and coins are restored from Preference; the chain count restarts.
		mScore = Preference.getLastPlayScore();
		mCoin = Preference.getLastPlayCoins();
		mChainBurst = 0;

		mShot = null;
		mNext = null;
		mShotParticles.switchOff();

		mEntitiesManaged.clear();
		mEntitiesToBeAdded.clear();
		mEntitiesToBeRemoved.clear();

		mTextHeart.setZIndex(HEART_SHOWN_NONE);

		mGameStatus = GAME_STATUS_CONTINUE_LASTPLAY;
		// Inverts saveGameStatus: with saved gap d and mRowCount equal to the saved bottom row
		// plus one, mY becomes mCriticalLinePos - d - mRowCount * mBubbleHeight, the same list
		// position as when saved.
		setPosition(mFrameBorder, mCriticalLinePos - Preference.getLastPlayDistance() - mRowCount
				* mBubbleHeight);
		setAccelerationY(0);

		clearShapeModifiers();
		mBorderTop.clearShapeModifiers();

		return true;
	}

	public void saveGameStatus() {
		// Rows attached below the last map row are not restored, so the save counts to that row.
		int bottom = Math.min(mActiveRowBottom, mRowCount - 1);
		Preference.setLastPlayActiveRowNum(bottom);
		Preference.setLastPlayScore(mScore);
		Preference.setLastPlayCoins(mCoin);
		// Saves the gap between the bottom edge of that row and the critical line.
		// continueGame turns it back into a position.
		Preference.setLastPlayDistance(mCriticalLinePos - mY - (bottom + 1) * mBubbleHeight);
	}

	/**
	 * 根据Level数据设置概率及速度等信息
	 */
	private void setProbabilityAndVelocity() {
		// Turns the map's per-kind weights into cumulative thresholds. Example: rainbow 5, bomb 3
		// and steel ball 2 give 5, 8 and 10, so of the 100 rolls in generateNextShot 0-4 pick
		// rainbow, 5-7 bomb, 8-9 steel ball and 10-99 a colour.
		if (mCurrentLevelIndex >= 0 && mCurrentLevelIndex < mBubbleMaps.length) {
			BubbleMap bubbleMap = mBubbleMaps[mCurrentLevelIndex];
			mProbabilityRainbow = bubbleMap.getProbabilityRainbow();
			mProbabilityBomb = mProbabilityRainbow + bubbleMap.getProbabilityBomb();
			mProbabilitySteelBall = mProbabilityBomb + bubbleMap.getProbabilitySteelBall();
			mProbabilityRed = bubbleMap.getProbabilityRed();
			mProbabilityBlue = mProbabilityRed + bubbleMap.getProbabilityBlue();
			mProbabilityYellow = mProbabilityBlue + bubbleMap.getProbabilityYellow();
			mProbabilityGreen = mProbabilityYellow + bubbleMap.getProbabilityGreen();
			mProbabilityPurple = mProbabilityGreen + bubbleMap.getProbabilityPurple();
			// Each map's speed multiplies the default scroll speed; setVelocityY replaces any
			// temporary speed-up or reverse move in effect.
			mScrollVelocity = DEFAULT_SCROLL_SPEED * GameApp.sScaleFactor
					* bubbleMap.getSpeed();
			setVelocityY(mScrollVelocity);

		}
	}

	/**
	 * Moves to the next map once the top visible row is below mLevelFlagRowNum[index + 1], that is
	 * inside that map or higher; it advances at most one level per frame.
	 */
	private void updateCurrentLevel() {
		if (mCurrentLevelIndex < mLevelFlagRowNum.length - 1
				&& mActiveRowTop < mLevelFlagRowNum[mCurrentLevelIndex + 1]) {
			mCurrentLevelIndex++;
			setProbabilityAndVelocity();
		}
	}

	/**
	 * Two Shot objects per shot type, at indexes type * 2 and type * 2 + 1, so generateNextShot
	 * can pick one that is not the shot just promoted.
	 */
	private void initShots() {
		mShots = new Shot[SHOT_COUNT * 2];
		Shot shot = null;
		for (int i = 0; i < mShots.length; i++) {
			switch (i / 2) {
			case SHOT_RED:
			case SHOT_BLUE:
			case SHOT_YELLOW:
			case SHOT_GREEN:
			case SHOT_PURPLE:
				shot = new Shot(0, 0, mBubbleLen, i / 2, this);
				break;
			case SHOT_RAINBOW:
				shot = new ShotRainbow(0, 0, mBubbleLen, this);
				break;
			case SHOT_BOMB:
				shot = new ShotBomb(0, 0, mBubbleLen, this);
				break;
			case SHOT_STEEL_BALL:
				shot = new ShotSteelBall(0, 0, mBubbleLen, this);
				break;
			default:
				break;
			}
			shot.setFrameBorder(mFrameBorder, mShooterPosX * 2 - mBubbleLen - mFrameBorder * 2);
			mShots[i] = shot;
		}
	}

	/**
	 * Clears marks on every bubble in the active rows; changeShotToBubbleOnList calls it before
	 * each neighbour burst.
	 */
	private void clearBubbleMarks() {
		for (int row = mActiveRowTop; row <= mActiveRowBottom && row < mBubbles.length; row++) {
			for (int col = 0; col < BUBBLE_COL_COUNT; col++) {
				Bubble bubble = mBubbles[row][col];
				if (bubble != null) {
					bubble.clearMark();
				}
			}
		}
	}

	/**
	 * 创建某个type的气泡并加入链表
	 * 
	 * @param row
	 * @param col
	 * @param type
	 * @return null if no need append shot into list
	 */
	private Bubble createBubble(int row, int col, int type, final BubbleMap bubbleMap) {
		// Builds the bubble for a type, links it both ways to the neighbours already in the grid,
		// then stores it, replacing whatever was in the cell. Odd rows sit half a bubble right, so
		// for an even row the parents in the row above are columns c-1 and c, and for an odd row c
		// and c+1.
		Bubble bubble;
		switch (type) {
		case BUBBLE_TYPE_TARGET:
			bubble = new BubbleHeart(row, col, mBubbleLen, BUBBLE_TYPE_HEART, this);
			break;
		case BUBBLE_TYPE_TRAP:
			bubble = new BubbleTrap(row, col, mBubbleLen, this);
			break;
		case BUBBLE_TYPE_MINE:
			bubble = new BubbleMine(row, col, mBubbleLen, this);
			break;
		case BUBBLE_TYPE_FILL_RED:
		case BUBBLE_TYPE_FILL_BLUE:
		case BUBBLE_TYPE_FILL_YELLOW:
		case BUBBLE_TYPE_FILL_GREEN:
		case BUBBLE_TYPE_FILL_PURPLE:
			bubble = new BubbleFillNeighbor(row, col, mBubbleLen, type, this);
			break;
		case BUBBLE_TYPE_INK_RED:
		case BUBBLE_TYPE_INK_BLUE:
		case BUBBLE_TYPE_INK_YELLOW:
		case BUBBLE_TYPE_INK_GREEN:
		case BUBBLE_TYPE_INK_PURPLE:
			bubble = new BubbleInk(row, col, mBubbleLen, type, this);
			break;
		// This type is resolved by generateRandomBubble from the map's weights; a null result,
		// from a null map or the null-weight band, leaves the cell empty.
		case 21:
			bubble = generateRandomBubble(row, col, mBubbleLen, bubbleMap);
			if (bubble == null) {
				return null;
			}
			break;
		default:
			bubble = new BubbleColorful(row, col, mBubbleLen, type, this);
			break;

		}

		if (row > 0) {
			int parentRow = row - 1;
			int parentLeftCol = (parentRow % 2 == 0) ? col : col - 1;
			int parentRightCol = parentLeftCol + 1;
			if (parentLeftCol >= 0 && mBubbles[parentRow][parentLeftCol] != null) {
				bubble.setParentLeft(mBubbles[parentRow][parentLeftCol]);
				mBubbles[parentRow][parentLeftCol].setChildRight(bubble);
			}
			if (parentRightCol < BUBBLE_COL_COUNT && mBubbles[parentRow][parentRightCol] != null) {
				bubble.setParentRight(mBubbles[parentRow][parentRightCol]);
				mBubbles[parentRow][parentRightCol].setChildLeft(bubble);
			}
		}

		int siblingLeftCol = col - 1;
		int siblingRightCol = col + 1;

		if (siblingLeftCol >= 0 && mBubbles[row][siblingLeftCol] != null) {
			bubble.setSiblingLeft(mBubbles[row][siblingLeftCol]);
			mBubbles[row][siblingLeftCol].setSiblingRight(bubble);
		}
		if (siblingRightCol >= 0 && siblingRightCol < BUBBLE_COL_COUNT
				&& mBubbles[row][siblingRightCol] != null) {
			bubble.setSiblingRight(mBubbles[row][siblingRightCol]);
			mBubbles[row][siblingRightCol].setSiblingLeft(bubble);
		}

		// Child links are made only while row + 1 is within the active range, which is why load
		// and continueGame set the bottom row before adding the heart at row 0.
		if (row < mActiveRowBottom) {
			int childRow = row + 1;
			int childLeftCol = (childRow % 2 == 0) ? col : col - 1;
			int childRightCol = childLeftCol + 1;
			if (childLeftCol >= 0 && mBubbles[childRow][childLeftCol] != null) {
				bubble.setChildLeft(mBubbles[childRow][childLeftCol]);
				mBubbles[childRow][childLeftCol].setParentRight(bubble);
			}
			if (childRightCol < BUBBLE_COL_COUNT && mBubbles[childRow][childRightCol] != null) {
				bubble.setChildRight(mBubbles[childRow][childRightCol]);
				mBubbles[childRow][childRightCol].setParentLeft(bubble);
			}
		}

		mBubbles[row][col] = bubble;

		return bubble;

	}

	public void removeBubble(Bubble bubble) {
		mBubbles[bubble.getRow()][bubble.getCol()] = null;
		bubble.onRemove();
	}

	/**
	 * 从底部向上跳过已清空的行
	 */
	private void updateBottomRow() {
		// Only null cells count as empty, so a bubble still bursting keeps its row active; if
		// every row is null the bottom falls to -1.
		for (int row = mActiveRowBottom; row >= 0; row--) {
			boolean cleared = true;
			for (int col = 0; col < BUBBLE_COL_COUNT; col++) {
				if (mBubbles[row][col] != null) {
					cleared = false;
					break;
				}
			}
			if (!cleared) {
				break;
			}
			mActiveRowBottom--;
		}
	}

	public void shot(float x, float y) {
		// The target y is clamped so a touch below half a bubble above the critical line aims as
		// if at that height, then the aim becomes a unit vector; the shot restarts at the shooter
		// and loses its ready and bobbing modifiers.
		if (mGameStatus == GAME_STATUS_RUN && mShot != null && !mShot.isOnShot()) {
			float minY = mCriticalLinePos - mBubbleLen / 2;
			y = (y < minY) ? y : minY;
			float vectorX = x - mShooterPosX;
			float vectorY = y - mShooterPosY;
			float length = (float) Math.sqrt(vectorX * vectorX + vectorY * vectorY);
			vectorX /= length;
			vectorY /= length;
			mShot.setPosition(mShooterPosX - mBubbleLen / 2, mShooterPosY);
			mShot.setMoveVector(vectorX, vectorY);
			mShot.onShot();
			mShotParticles.switchOff();
			mShot.removeShapeModifier(mShotGetReadyModifier);
			mShot.removeShapeModifier(mShotChainEffectModifier);
		}
	}

	/**
	 * Clears both slots; the Shot objects stay in mShots for reuse.
	 */
	private void removeShot() {
		mShot = null;
		mNext = null;
		mShotParticles.switchOff();
	}

	/**
	 * Promotes the preview to the loaded shot and rolls a new preview; shot particles turn on only
	 * while the chain count is above one.
	 */
	private void generateNextShot() {
		mShot = mNext;
		if (mShot != null) {
			mShot.onReady();
			mShotGetReadyModifier.reset();
			mShot.addShapeModifier(mShotGetReadyModifier);
			if (mChainBurst > 1) {
				mShotParticles.switchOn();
			}
		}
		// The first roll picks a special shot from the cumulative thresholds, otherwise a second
		// roll below mProbabilityPurple picks a colour. Random.nextInt throws
		// IllegalArgumentException for a bound of zero or less, so each level's colour weights
		// must sum above zero.
		int ratio = mRandom.nextInt(SHOT_PROBABILITY_COUNT);
		int shotType;
		if (ratio < mProbabilityRainbow) {
			shotType = SHOT_RAINBOW;
		} else if (ratio < mProbabilityBomb) {
			shotType = SHOT_BOMB;
		} else if (ratio < mProbabilitySteelBall) {
			shotType = SHOT_STEEL_BALL;
		} else {
			int p = mRandom.nextInt(mProbabilityPurple);
			if (p < mProbabilityRed) {
				shotType = SHOT_RED;
			} else if (p < mProbabilityBlue) {
				shotType = SHOT_BLUE;
			} else if (p < mProbabilityYellow) {
				shotType = SHOT_YELLOW;
			} else if (p < mProbabilityGreen) {
				shotType = SHOT_GREEN;
			} else {
				shotType = SHOT_PURPLE;
			}
		}

		// Example: type 3 uses index 6, or 7 when mShots[6] is the shot just promoted.
		int nextShotID = shotType * 2;
		if (mShots[nextShotID] == mShot) {
			nextShotID = shotType * 2 + 1;
		}
		mNext = mShots[nextShotID];
		mNext.reset();
		mNext.setPosition(mNextShotX, mNextShotY);
		mNext.onPrepare();
	}

	/**
	 * Returns null without a map, leaving the cell empty.
	 */
	private Bubble generateRandomBubble(int row, int col, float len, BubbleMap bubbleMap) {
		if (bubbleMap == null) {
			return null;
		}
		Bubble bubble;
		int probabilityRed = bubbleMap.getProbabilityRed();
		int probabilityBlue = probabilityRed + bubbleMap.getProbabilityBlue();
		int probabilityYellow = probabilityBlue + bubbleMap.getProbabilityYellow();
		int probabilityGreen = probabilityYellow + bubbleMap.getProbabilityGreen();
		int probabilityPurple = probabilityGreen + bubbleMap.getProbabilityPurple();
		// trap mine block empty coin null ink fill
		int probabilityTrap = bubbleMap.getProbabilityTrap();
		int probabilityMine = probabilityTrap + bubbleMap.getProbabilityMine();
		int probabilityBlock = probabilityMine + bubbleMap.getProbabilityBlock();
		int probabilityEmpty = probabilityBlock + bubbleMap.getProbabilityEmpty();
		int probabilityCoin = probabilityEmpty + bubbleMap.getProbabilityCoin();
		int probabilityNull = probabilityCoin + bubbleMap.getProbabilityNull();
		int probabilityInk = probabilityNull + bubbleMap.getProbabilityInk();
		int probabilityFill = probabilityInk + bubbleMap.getProbabilityFill();

		// One roll below 200 walks the cumulative weights in the order trap, mine, block, empty,
		// coin, null, ink, fill; rolls past all of them give a plain colour, chosen like ink and
		// fill by a second roll below the summed colour weights.
		int p = mRandom.nextInt(RANDOM_BUBBLE_PROBABILITY_COUNT);
		if (p < probabilityTrap) {
			bubble = new BubbleTrap(row, col, mBubbleLen, this);
		} else if (p < probabilityMine) {
			bubble = new BubbleMine(row, col, mBubbleLen, this);
		} else if (p < probabilityBlock) {
			bubble = new BubbleColorful(row, col, mBubbleLen, BUBBLE_TYPE_BLOCK, this);
		} else if (p < probabilityEmpty) {
			bubble = new BubbleColorful(row, col, mBubbleLen, BUBBLE_TYPE_EMPTY, this);
		} else if (p < probabilityCoin) {
			bubble = new BubbleColorful(row, col, mBubbleLen, BUBBLE_TYPE_COIN, this);
		} else if (p < probabilityNull) {
			bubble = null;
		} else if (p < probabilityInk) {
			int colorFactor = mRandom.nextInt(probabilityPurple);
			int type;
			if (colorFactor < probabilityRed) {
				type = BUBBLE_TYPE_INK_RED;
			} else if (colorFactor < probabilityBlue) {
				type = BUBBLE_TYPE_INK_BLUE;
			} else if (colorFactor < probabilityYellow) {
				type = BUBBLE_TYPE_INK_YELLOW;
			} else if (colorFactor < probabilityGreen) {
				type = BUBBLE_TYPE_INK_GREEN;
			} else {
				type = BUBBLE_TYPE_INK_PURPLE;
			}
			bubble = new BubbleInk(row, col, mBubbleLen, type, this);
		} else if (p < probabilityFill) {
			int colorFactor = mRandom.nextInt(probabilityPurple);
			int type;
			if (colorFactor < probabilityRed) {
				type = BUBBLE_TYPE_FILL_RED;
			} else if (colorFactor < probabilityBlue) {
				type = BUBBLE_TYPE_FILL_BLUE;
			} else if (colorFactor < probabilityYellow) {
				type = BUBBLE_TYPE_FILL_YELLOW;
			} else if (colorFactor < probabilityGreen) {
				type = BUBBLE_TYPE_FILL_GREEN;
			} else {
				type = BUBBLE_TYPE_FILL_PURPLE;
			}
			bubble = new BubbleFillNeighbor(row, col, mBubbleLen, type, this);
		} else {
			int colorFactor = mRandom.nextInt(probabilityPurple);
			int type;
			if (colorFactor < probabilityRed) {
				type = BUBBLE_TYPE_RED;
			} else if (colorFactor < probabilityBlue) {
				type = BUBBLE_TYPE_BLUE;
			} else if (colorFactor < probabilityYellow) {
				type = BUBBLE_TYPE_YELLOW;
			} else if (colorFactor < probabilityGreen) {
				type = BUBBLE_TYPE_GREEN;
			} else {
				type = BUBBLE_TYPE_PURPLE;
			}
			bubble = new BubbleColorful(row, col, mBubbleLen, type, this);
		}
		return bubble;
	}

	/**
	 * 根据给定情况，计算与当前射击物体的碰撞情况
	 * 
	 * @param shotX
	 * @param shotY
	 * @param listY
	 * @return
	 */
	private CollisionResult computeCollisionResult(float shotX, float shotY, float listY) {
		// Checks at most two rows, the one holding the shot's top edge and the one below, clamped
		// to mActiveRowBottom and row 0, and only the two columns under the shot. Example: for
		// shotX - mFrameBorder of 130 and 40-pixel bubbles, an odd row gives colLeft (130 - 20) /
		// 40 = 2 and colRight 3.
		CollisionResult result = mCollisionResult;
		result.bubble = null;
		result.collisionPercent = 0;

		float shotCenterX = shotX + mShot.getWidthScaled() / 2;
		float shotCenterY = shotY + mShot.getHeightScaled() / 2;

		float shotInListY = shotY - listY;

		// could be -1 or other below
		int startRow = (int) (shotInListY / mBubbleHeight);
		for (int row = Math.min(startRow + 1, mActiveRowBottom); row >= startRow && row >= 0; row--) {
			int colLeft = (int) ((shotX - mFrameBorder - mBubbleLen / 2 * (row % 2)) / mBubbleLen);
			int colRight = colLeft + 1;
			// Each check needs result.bubble still null, so the first live bubble that overlaps is
			// kept and later cells are not compared for a deeper hit; bursting bubbles are
			// skipped.
			if (result.bubble == null && colLeft >= 0 && colLeft < BUBBLE_COL_COUNT
					&& mBubbles[row][colLeft] != null) {
				Bubble bubble = mBubbles[row][colLeft];
				if (!bubble.isOnBurst()) {
					// Bubble centres are list-local, so the frame border and the sampled list y
					// bring them to screen space.
					float r = collisionTest(shotCenterX, shotCenterY, mFrameBorder
							+ bubble.getCenterX(), bubble.getCenterY() + listY,
							COLLIDE_THRESHOLD);
					if (r > result.collisionPercent) {
						result.collisionPercent = r;
						result.bubble = bubble;
					}
				}
			}

			if (result.bubble == null && row >= 0 && colRight >= 0 && colRight < BUBBLE_COL_COUNT
					&& mBubbles[row][colRight] != null) {
				Bubble bubble = mBubbles[row][colRight];
				if (!bubble.isOnBurst()) {
					float r = collisionTest(shotCenterX, shotCenterY, mFrameBorder
							+ bubble.getCenterX(), bubble.getCenterY() + listY,
							COLLIDE_THRESHOLD);
					if (r > result.collisionPercent) {
						result.collisionPercent = r;
						result.bubble = bubble;
					}
				}
			}
		}
		// Returns the shared mCollisionResult, or null when nothing overlaps.
		if (result.collisionPercent > 0) {
			return result;
		}
		return null;
	}

	/**
	 * 计算碰撞，根据正在移动的物体, 与各气泡是否相交; 在上一帧位置与当前位置之间分步检测
	 */
	public void collideTest() {
		// Splits the shot's last-frame move into samples at most COLLISION_TEST_MIN_ITERATION
		// apart and moves the list y by the same fraction each time. Example: a 7.5-pixel move
		// gives (int)(7.5 + 1) = 8 samples 0.9375 pixels apart, from the last position to one step
		// short of the current one.
		boolean isShotStopped = false;

		float shotDx = mShot.getX() - mShot.getLastX();
		float shotDy = mShot.getY() - mShot.getLastY();
		float shotMoveLength = (float) Math.sqrt(shotDx * shotDx + shotDy * shotDy);
		int iterationTimes = (int) (shotMoveLength / COLLISION_TEST_MIN_ITERATION + 1);
		float shotMovePassX = shotDx / iterationTimes;
		float shotMovePassY = shotDy / iterationTimes;
		float listPassY = (mY - mLastY) / iterationTimes;

		for (int i = 0; i < iterationTimes; i++) {
			float shotX = mShot.getLastX() + i * shotMovePassX;
			float shotY = mShot.getLastY() + i * shotMovePassY;
			float listY = mLastY + i * listPassY;

			float shotCenterX = shotX + mShot.getWidthScaled() / 2;
			float shotCenterY = shotY + mShot.getHeightScaled() / 2;

			CollisionResult result = computeCollisionResult(shotX, shotY, listY);
			// Only the first sampled hit is handled; collisionAction decides whether the shot
			// stops.
			if (result != null) {
				result.bubble.onCollide(mShot);
				isShotStopped = collisionAction(result.bubble, shotCenterX, shotCenterY, listY);
				break;
			}
		}

		// A stopped shot is replaced at once; a shot still moving gets two checks near the top.
		if (isShotStopped) {
			generateNextShot();
		} else if (!isShotStopped && mShot != null) {
			// 运动到最上一行了，出现镶嵌问题
			if (mShot.getY() + mBubbleHeight < mTopShowLine
					&& (mShot.getType() == SHOT_STEEL_BALL || mShot.getType() == SHOT_BOMB)) {

				// A steel ball or bomb more than a row above mTopShowLine is replaced without
				// sticking.
				generateNextShot();
			} else if (mShot.getY() - mY <= 0) {
				// 顶部情况特殊处理
				int col = (int) ((mShot.getX() - mFrameBorder + mBubbleLen / 2) / mBubbleLen);
				// Once the shot reaches the list's top edge it snaps to the nearest row-0 column,
				// rounding by half a bubble: an x offset of 70 with 40-pixel bubbles gives (70 +
				// 20) / 40 = 2. A shot other than steel ball or bomb sticks only on a free or
				// bursting cell, and every shot here is replaced.
				if (col < BUBBLE_COL_COUNT
						&& (mBubbles[0][col] == null || mBubbles[0][col].isOnBurst())
						&& mShot.getType() != SHOT_STEEL_BALL
						&& mShot.getType() != SHOT_BOMB) {
					changeShotToBubbleOnList(0, col);
					ResLib.instance.playSound(SOUND_BUBBLE_BOUNCE);
				}
				generateNextShot();
			}
		}
	}

	/**
	 * 
	 * @param bubble
	 * @param shotCenterX
	 * @param shotCenterY
	 * @param listY
	 *            list的Y坐标
	 * @return true 射击物体已停止
	 */
	private boolean collisionAction(Bubble bubble, float shotCenterX, float shotCenterY,
			float listY) {
		// Returns true when the shot is used up. A trap, or a mine hit by anything but a bomb or
		// steel ball, stops it; a coin is counted first; a bomb explodes; a steel ball, or a hit
		// on an empty, coin or heart bubble, bursts the bubble and keeps flying; other hits stick
		// the shot beside the bubble or bounce it.
		if (bubble.getType() == BUBBLE_TYPE_TRAP) {
			bubble.onBurstBubble(false);
			return true;
		} else if (bubble.getType() == BUBBLE_TYPE_MINE && mShot.getType() != SHOT_BOMB
				&& mShot.getType() != SHOT_STEEL_BALL) {
			onBubbleMineBursted(bubble);
			return true;
		} else {

			if (bubble.getType() == BUBBLE_TYPE_COIN) {
				addCoin(bubble);

			}

			if (mShot.getType() == SHOT_BOMB) {
				onBombExploded(bubble);
				return true;
			} else if (mShot.getType() == SHOT_STEEL_BALL) {
				bubble.onBurstBubble(true);
				bubble.onChainForceReaction(DEFAULT_CHAIN_REACTION_RANGE, false);

				return false;
			} else if (bubble.getType() == BUBBLE_TYPE_EMPTY || bubble.getType() == BUBBLE_TYPE_COIN
					|| bubble.getType() == BUBBLE_TYPE_HEART) {
				bubble.onChainForceReaction(DEFAULT_CHAIN_REACTION_RANGE, false);
				bubble.onBurstBubble(true);
				return false;
			} else {
				// 靠近哪一个气泡就放哪一个气泡位子上
				float dx = mFrameBorder + bubble.getCenterX() - shotCenterX;
				float dy = bubble.getCenterY() + listY - shotCenterY;

				float length = (float) Math.sqrt(dx * dx + dy * dy);
				float angle = (float) (Math.acos(dx / length) / Math.PI * 180);
				if (dy > 0) {
					angle = 180 - angle;
				} else {
					angle = angle - 180;
				}

				int row = bubble.getRow();
				int col = bubble.getCol();

				// From above, 30 to 150 degrees, the shot bounces and is moved one bubble width to
				// the side it came from instead of sticking.
				if (angle >= 90 && angle <= 150) {
					mShot.bounce();
					mShot.setPosition(bubble.getX() - bubble.getWidthScaled(), mShot.getY());
					return false;
				} else if (angle >= 30 && angle < 90) {
					mShot.bounce();
					mShot.setPosition(bubble.getX() + bubble.getWidthScaled(), mShot.getY());
					return false;
				} else if (angle < 30 && angle >= -20) {

					// To the right, -20 to 30 degrees: same row, next column.
					col++;
				} else if (angle < -20 && angle >= -90) {
					// Below, the target is in row + 1; since odd rows sit half a bubble right,
					// below-right adds one column only when the new row is even, and below-left
					// subtracts one only when it is odd.
					row++;
					if (row % 2 == 0) {
						col++;
					}
				} else if (angle < -90 && angle >= -160) {
					row++;
					if (row % 2 != 0) {
						col--;
					}
				} else {
					col--;
				}

				// The shot sticks only in a free or bursting cell inside the grid; otherwise false
				// lets it keep moving.
				if (row < mBubbles.length && row >= 0 && col >= 0 && col < BUBBLE_COL_COUNT
						&& (mBubbles[row][col] == null || mBubbles[row][col].isOnBurst())) {

					// 看是否需要更新底部的
					if (row > mActiveRowBottom) {
						mActiveRowBottom++;
					}

					Bubble newBubble = changeShotToBubbleOnList(row, col);

					// Hitting an unburst fill or ink bubble applies its effect once the shot has
					// stuck without bursting.
					if (!newBubble.isOnBurst() && !bubble.isOnBurst()
							&& bubble.getType() >= BUBBLE_TYPE_FILL_RED
							&& bubble.getType() <= BUBBLE_TYPE_FILL_PURPLE) {
						onFillNeighborBubble(bubble);
					} else if (!newBubble.isOnBurst() && !bubble.isOnBurst()
							&& bubble.getType() >= BUBBLE_TYPE_INK_RED
							&& bubble.getType() <= BUBBLE_TYPE_INK_PURPLE) {
						onInkBubble(bubble);
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * create a Bubble from currently shot, add it into BubbleList at the points
	 * where just after reach the boundary
	 * 
	 * @param row
	 * @param col
	 * @return
	 */
	private Bubble changeShotToBubbleOnList(int row, int col) {

		// 1. create, insert, auto-position
		Bubble newBubble = createBubble(row, col, mShot.getType(), null);
		// 2. update its local position (to be relative with BubbleList)
		float fromX = mShot.getX() - mFrameBorder;
		float fromY = mShot.getY() - mY;

		// The new bubble starts at the shot's list-local position and slides to its cell in 0.2
		// seconds; the modifier moves it on later updates, so setPosition only sets the start.
		MoveModifier moveModifier = new MoveModifier(0.2f, fromX,
				newBubble.getX(), fromY, newBubble.getY());
		newBubble.addShapeModifier(moveModifier);
		newBubble.setPosition(fromX, fromY);
		// 3. activate animation
		newBubble.onChainForceReaction(DEFAULT_CHAIN_REACTION_RANGE, false);
		// A burst from onCheckBubbles extends the chain and briefly reverses the list; a plain
		// stick resets the chain to zero.
		if (newBubble.onCheckBubbles(mShot.isBounced())) {
			onSameBubbleBursted();
		} else {
			mChainBurst = 0;
			ResLib.instance.playSound(SOUND_BUBBLE_PASTED);
		}

		/*
		 * to support some bubbles are useless after stick some shot on the
		 * BubbleList
		 */
		List<Bubble> neighbors = newBubble.getNeighbors();
		// Neighbours of the new bubble react: a coin is counted and burst, a mine explodes, fill
		// and ink bubbles apply their effects, and empty or heart bubbles burst, with marks on the
		// active rows cleared before each burst.
		for (int i = 0; i < neighbors.size(); i++) {
			Bubble bubble = neighbors.get(i);
			if (bubble.getType() != BUBBLE_TYPE_EMPTY
					&& bubble.getType() != BUBBLE_TYPE_HEART) {
				if (!bubble.isOnBurst() && bubble.getType() == BUBBLE_TYPE_COIN) {
					addCoin(bubble);
					clearBubbleMarks();
					bubble.onBurstBubble(true);
				} else if (!bubble.isOnBurst() && bubble.getType() == BUBBLE_TYPE_MINE) {
					onBubbleMineBursted(bubble);

				} else if (!bubble.isOnBurst() && bubble.getType() >= BUBBLE_TYPE_FILL_RED
						&& bubble.getType() <= BUBBLE_TYPE_FILL_PURPLE) {
					onFillNeighborBubble(bubble);
				} else if (!bubble.isOnBurst() && bubble.getType() >= BUBBLE_TYPE_INK_RED
						&& bubble.getType() <= BUBBLE_TYPE_INK_PURPLE) {
					onInkBubble(bubble);
				}
			} else {
				clearBubbleMarks();
				bubble.onBurstBubble(true);
			}
		}
		return newBubble;

	}

	/**
	 * Speeds the list down at eight times its scroll speed for 0.5 seconds, then restores the
	 * normal speed only if play is still running, so a win or loss in between keeps its stop.
	 */
	private void onBubbleMineBursted(Bubble bubble) {
		ResLib.instance.playSound(SOUND_MINE);
		showMineFlame(bubble);
		bubble.onChainForceReaction(DEFAULT_CHAIN_REACTION_RANGE, true);
		bubble.onBurstBubble(false);

		final float speedUp = mScrollVelocity * 8;
		setVelocityY(speedUp);
		addShapeModifier(new DelayModifier(0.5f, new IShapeModifier.IShapeModifierListener() {

			@Override
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
				if (mGameStatus == GAME_STATUS_RUN) {
					setVelocityY(mScrollVelocity);
				}
			}
		}));
	}

	/**
	 * 同色气泡消除后, list短暂反向移动, 并统计连击
	 */
	private void onSameBubbleBursted() {
		// Moves the list back up at twice the scroll speed for REVERSE_MOVE_TIME, then restores it
		// if still running; the second consecutive burst and each later one award a chain bonus.
		setVelocityY(-mScrollVelocity * 2);
		addShapeModifier(new DelayModifier(REVERSE_MOVE_TIME, new IShapeModifier.IShapeModifierListener() {

			@Override
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
				if (mGameStatus == GAME_STATUS_RUN) {
					setVelocityY(mScrollVelocity);
				}
			}
		}));
		mChainBurst++;
		if (mChainBurst > 1) {
			showChainBonus();
		}
	}

	/**
	 * Takes a pooled text or makes one, then clears its old animations, alpha and scale so a
	 * reused text looks new.
	 */
	private TexText getPooledText() {
		TexText scoreText;
		if (!mTextPool.isEmpty()) {
			scoreText = mTextPool.poll();
		} else {
			scoreText = new TexText(mTexFontScoreDark, "");
			scoreText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
		scoreText.clearShapeModifiers();
		scoreText.setAlpha(1f);
		scoreText.setScaleCenter(scoreText.getWidth() / 2, scoreText.getHeight() / 2);
		scoreText.setScale(mFontScaleFactor);
		return scoreText;
	}

	/**
	 * 
	 * @param x
	 * @param y
	 * @param score
	 * @param fontScaleFactor
	 *            分数文字的额外缩放
	 */
	public final TexText addScoreText(float x, float y, int score, float fontScaleFactor) {
		final TexText scoreText = getPooledText();
		// Scores above SCORE_ANIMATION_THRESHOLD use the dark font, others the light one.
		scoreText.setText(score > SCORE_ANIMATION_THRESHOLD ? mTexFontScoreDark
				: mTexFontScoreLight, String.format("%d", score));

		// Centres the text on the bubble cell, with x never below half the difference between
		// scaled and unscaled width.
		scoreText.setPosition(Math.max(
				(scoreText.getWidthScaled() - scoreText.getWidth()) / 2, (mBubbleLen - scoreText
						.getWidth()) / 2 + x), (mBubbleLen - scoreText.getHeight()) / 2 + y);

		// Rises two row heights over 2 seconds, then queues its removal and returns to the pool;
		// the fade waits 0.5 seconds and lasts 1.5, so it also ends at 2 seconds.
		scoreText.addShapeModifier(new MoveYModifier(ANIMATION_TIME_SCORE_UP, scoreText.getY(),
				scoreText.getY() - mBubbleHeight * 2, new IShapeModifier.IShapeModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
						mEntitiesToBeRemoved.add(scoreText);
						mTextPool.offer(scoreText);
					}
				}));
		scoreText.addShapeModifier(new SequenceShapeModifier(new DelayModifier(
				ANIMATION_TIME_SCORE_UP / 4), new FadeOutModifier(ANIMATION_TIME_SCORE_FADEOUT)));

		// Swings right by 3% of a row height and back every 0.6 seconds until removed.
		float swingX = scoreText.getX() + mBubbleHeight * 0.03f;
		scoreText.addShapeModifier(new LoopShapeModifier(new SequenceShapeModifier(
				new MoveXModifier(ANIMATION_TIME_SCORE_SWING, scoreText.getX(), swingX),
				new MoveXModifier(ANIMATION_TIME_SCORE_SWING, swingX, scoreText.getX()))));
		// Large scores pop from half to 1.5 times the final size and settle at 1.2 times, 0.3
		// seconds per step.
		if (score > SCORE_ANIMATION_THRESHOLD) {
			scoreText.addShapeModifier(new SequenceShapeModifier(new ScaleAtModifier(
					ANIMATION_TIME_SCORE_SCALE, mFontScaleFactor * fontScaleFactor * 0.5f,
					mFontScaleFactor * fontScaleFactor * 1.5f, scoreText.getWidth() / 2, scoreText
							.getHeight() / 2), new ScaleAtModifier(ANIMATION_TIME_SCORE_SCALE,
					mFontScaleFactor * fontScaleFactor * 1.5f, mFontScaleFactor * fontScaleFactor
							* 1.2f, scoreText.getWidth() / 2, scoreText.getHeight() / 2)));
		}
		mEntitiesToBeAdded.add(scoreText);

		// The score is counted now, although the text appears only when the pending list is
		// applied.
		addScore(score);

		return scoreText;
	}

	/**
	 * Chooses by group size: 6-8 nice, 9-11 perfect, 12-14 excellent and anything else, counts
	 * below 6 included, magnificent. The text appears after bubbleCount * 0.1 seconds, 1 second
	 * for 10 bubbles, and its 2-second removal delay advances once it is updated as a managed
	 * entity.
	 */
	public final void showScoreAppraiseText(float x, float y, int bubbleCount) {
		PraiseText text;
		switch (bubbleCount) {
		case 6:
		case 7:
		case 8:
			text = mTextNice;
			break;
		case 9:
		case 10:
		case 11:
			text = mTextPerfect;
			break;
		case 12:
		case 13:
		case 14:
			text = mTextExcellent;
			break;
		default:
			text = mTextMagnificent;
		}

		// x is centred on the given point and clamped to the board width, bubble length times the
		// column count.
		text.init(Math.min(Math.max(0, x - text.getWidth() / 2), mBubbleLen * BUBBLE_COL_COUNT
				- text.getWidth()), (mBubbleHeight - text.getHeight()) / 2 + y, 1);
		final PraiseText text1 = text;
		text.addShapeModifier(new DelayModifier(ANIMATION_TIME_SCORE_UP,
				new IShapeModifier.IShapeModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
						mEntitiesToBeRemoved.add(text1);
					}
				}));
		addShapeModifier(new DelayModifier(bubbleCount * 0.1f, new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
				mEntitiesToBeAdded.add(text1);
			}
		}));
	}

	/**
	 * Appears 0.1 seconds after the appraisal text for the same count, and adds 1000 points at
	 * once.
	 */
	public final void showGreatShotText(float x, float y, int bubbleCount) {
		final PraiseText text = mTextGreatShot;

		text.init(Math.min(
				Math.max(text.getWidth() * 0.5f / 2, x - text.getWidth() * 1.5f / 2),
				mBubbleLen * BUBBLE_COL_COUNT - text.getWidth()),
				(mBubbleHeight - text.getHeight()) / 2 + y, 1.5f);
		text.addShapeModifier(new DelayModifier(ANIMATION_TIME_SCORE_UP,
				new IShapeModifier.IShapeModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
						mEntitiesToBeRemoved.add(text);
					}
				}));
		addShapeModifier(new DelayModifier((bubbleCount + 1) * 0.1f, new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
				mEntitiesToBeAdded.add(text);
			}
		}));
		addScore(1000);
	}

	/**
	 * Centred on the camera width and half the critical line, offset by mActiveRowTop row heights
	 * because the text is drawn inside the list transform.
	 */
	public final void showReadyText() {
		final PraiseText text = mTextReady;
		text.init((mCamera.getWidth() - text.getWidth()) / 2, (mCriticalLinePos - text.getHeight())
				/ 2 + mActiveRowTop * mBubbleHeight, 1.5f);

		// 定时消失
		text.addShapeModifier(new DelayModifier(ANIMATION_TIME_READY_TEXT,
				new IShapeModifier.IShapeModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
						mEntitiesToBeRemoved.add(text);
					}
				}));
		mEntitiesToBeAdded.add(text);
	}

	/**
	 * The chain is capped at 5 and each step doubles the bonus: chains of 2, 3, 4 and 5 or more
	 * give 500, 1000, 2000 and 4000 points and texts 0 to 3. Callers must pass a chain above one,
	 * as onSameBubbleBursted does.
	 */
	public final void showChainBonus() {
		int chain = Math.min(5, mChainBurst);
		int score = (1 << (chain - 2)) * 500;

		PraiseText text = mTextChainBonus[chain - 2];
		addScore(score);

		float x = (mCamera.getWidth() - text.getWidth()) / 2;
		// Subtracting mY turns half the critical line's screen y into list-local space.
		float y = mCriticalLinePos / 2 - mY;
		text.init(x, y, 1.2f);

		text.addShapeModifier(new DelayModifier(ANIMATION_TIME_SCORE_UP,
				new IShapeModifier.IShapeModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
						mEntitiesToBeRemoved.add(text);
					}
				}));

		mEntitiesToBeAdded.add(text);
	}

	/**
	 * Collects bubbles in a diamond of radius BOMB_EFFECT_RANGE around the hit bubble, within the
	 * active rows and grid columns, and hands them to it after 0.5 seconds. Example: at row 10,
	 * column 4 the spans are column 4 in rows 8 and 12, columns 3 to 5 in rows 9 and 11, and 2 to
	 * 6 in row 10, the hit bubble included.
	 */
	private final void onBombExploded(final Bubble bubble) {
		ResLib.instance.playSound(SOUND_BOMB_EXPLODE);
		showBombFlame(bubble);
		int rowStart = Math.max(mActiveRowTop, bubble.getRow() - BOMB_EFFECT_RANGE);
		int rowEnd = Math.min(mActiveRowBottom, bubble.getRow() + BOMB_EFFECT_RANGE);
		bubble.onBurstBubble(false);
		bubble.onChainForceReaction(5, false);
		final List<Bubble> bubbles = new ArrayList<Bubble>();
		for (int row = rowStart; row <= rowEnd; row++) {
			int colStart = Math.max(0, bubble.getCol()
					- (BOMB_EFFECT_RANGE - Math.abs(row - bubble.getRow())));
			int colEnd = Math.min(BUBBLE_COL_COUNT - 1, bubble.getCol()
					+ (BOMB_EFFECT_RANGE - Math.abs(row - bubble.getRow())));
			for (int col = colStart; col <= colEnd; col++) {
				Bubble b = mBubbles[row][col];
				if (b != null) {
					bubbles.add(b);
				}
			}
		}
		addShapeModifier(new DelayModifier(0.5f, new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
				bubble.onBombExploded(bubbles);
			}
		}));
	}

	/**
	 * The single flame object is reset at the bubble centre and removed after ANIMATION_TIME_BOMB;
	 * the mine flame below works the same way.
	 */
	private final void showBombFlame(final Bubble bubble) {
		mBombFlame.init(bubble.getAnchorX() + mBubbleLen / 2, bubble.getAnchorY() + mBubbleLen / 2);
		mBombFlame.addShapeModifier(new DelayModifier(ANIMATION_TIME_BOMB,
				new IShapeModifier.IShapeModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
						mEntitiesToBeRemoved.add(mBombFlame);
					}
				}));
		mEntitiesToBeAdded.add(mBombFlame);
	}

	private final void showMineFlame(final Bubble bubble) {
		mMineFlame.init(bubble.getAnchorX() + mBubbleLen / 2,
				bubble.getAnchorY() + mBubbleLen / 2);
		mMineFlame.addShapeModifier(new DelayModifier(ANIMATION_TIME_MINE,
				new IShapeModifier.IShapeModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
						mEntitiesToBeRemoved.add(mMineFlame);
					}
				}));
		mEntitiesToBeAdded.add(mMineFlame);
	}

	private BubbleDestroyedParticles getPooledBubbleDestroyedParticles() {
		BubbleDestroyedParticles particles;
		if (!mBubbleDestroyedParticlesPool.isEmpty()) {
			particles = mBubbleDestroyedParticlesPool.poll();
		} else {
			particles = new BubbleDestroyedParticles(mBubbleLen, ANIMATION_TIME_BUBBLE_POP);
		}
		return particles;
	}

	/**
	 * Non-colourful bubbles pop white; a colourful one with no colour definition keeps the colour
	 * the pooled effect last had.
	 */
	public final void addBubbleDestroyedEffect(Bubble bubble) {
		final BubbleDestroyedParticles particles = getPooledBubbleDestroyedParticles();
		particles.setPosition(bubble);
		particles.reset();
		if (bubble instanceof BubbleColorful) {
			BubbleColorful b = (BubbleColorful) bubble;
			float[] colorDef = b.getColorDef();
			if (colorDef != null) {
				particles.setColor(colorDef[0], colorDef[1], colorDef[2]);
			}
		} else {
			particles.setColor(1f, 1f, 1f);
		}
		// The timer rides on mBorderTop, which updates every frame, and after the pop time removes
		// the effect directly and returns it to the pool.
		mBorderTop.addShapeModifier(new DelayModifier(ANIMATION_TIME_BUBBLE_POP,
				new IShapeModifier.IShapeModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
						mEntitiesManaged.remove(particles);
						mBubbleDestroyedParticlesPool.offer(particles);
					}
				}));
		// Added straight to the managed list rather than through the pending list.
		mEntitiesManaged.add(particles);
	}
	
	private final void showHeart(final Bubble bubble) {
		/**
		 * notice: y should be responsive to mY
		 */
		mTextHeart.init((mCamera.getWidth() - mTextHeart.getWidth()) / 2, mCriticalLinePos / 2 - mY,
				3f);
		// The flag stays set until the 2-second timer removes the text, which blocks repeat heart
		// handling meanwhile.
		mTextHeart.setZIndex(HEART_SHOWN_FLAG);
		mTextHeart.addShapeModifier(new DelayModifier(ANIMATION_TIME_SHOW_HEART,
				new IShapeModifier.IShapeModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
						mEntitiesToBeRemoved.add(mTextHeart);
						mTextHeart.setZIndex(HEART_SHOWN_NONE);
					}
				}));
		mEntitiesToBeAdded.add(mTextHeart);
	}

	private boolean isHeartShowing() {
		return mTextHeart.getZIndex() == HEART_SHOWN_FLAG;
	}

	/**
	 * Acts only during RUN with no heart text showing: it stops the list, calls onBurstBubbleOnly
	 * on every active bubble, clears effects after 3.5 seconds and removes both shots;
	 * onCheckGameStatus turns WIN into END once the entity list is empty.
	 */
	public void onHeartBubbleBursted(Bubble bubble) {
		// 防止重复触发
		if (mGameStatus == GAME_STATUS_RUN && !isHeartShowing()) {
			setVelocityY(0);
			showHeart(bubble);
			mGameStatus = GAME_STATUS_WIN;
			for (int row = mActiveRowBottom; row >= mActiveRowTop; row--) {
				for (int col = 0; col < BUBBLE_COL_COUNT; col++) {
					Bubble b = mBubbles[row][col];
					if (b != null) {
						b.onBurstBubbleOnly();
					}
				}
			}
			mBorderTop.addShapeModifier(new DelayModifier(DELAY_TIME_WIN_CLEAR_ENTITIES,
					new IShapeModifier.IShapeModifierListener() {
						@Override
						public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
							mEntitiesManaged.clear();
						}
					}));
			removeShot();
		}
	}

	/**
	 * Two calls fill both slots: the first promotes the empty preview, leaving mShot null, and
	 * rolls a preview; the second promotes that preview and rolls another.
	 */
	private void onPrepareShot() {
		generateNextShot();
		generateNextShot();
	}

	private void addScore(int score) {
		mScore += score;

		if (mOnAddScoreHandle != null) {
			mOnAddScoreHandle.run();
		}
	}

	private void addCoin(Bubble bubble) {
		mCoin++;

		if (mOnAddCoinHandle != null) {
			mOnAddCoinHandle.onAddCoin(bubble.getX() + mFrameBorder, bubble.getY() + mY);
		}
	}

	/**
	 * Looks only at the lowest row holding a non-bursting bubble and reports whether its bottom
	 * edge, less BUBBLE_ROW_PADDING, is below the critical line; with no such bubble there is no
	 * loss.
	 */
	private boolean isListTouchCriticalLine() {
		for (int rowBottom = this.mActiveRowBottom; rowBottom >= 0; rowBottom--) {
			for (int col = 0; col < BUBBLE_COL_COUNT; col++) {
				Bubble bubble = mBubbles[rowBottom][col];
				if (bubble != null && !bubble.isOnBurst()) {
					return (rowBottom + 1) * mBubbleHeight - BUBBLE_ROW_PADDING + mY > mCriticalLinePos;
				}
			}
		}
		return false;
	}

	/**
	 * @param bubble
	 */
	private void onFillNeighborBubble(Bubble bubble) {
		// Replaces the fill bubble with a plain bubble of its colour, whose type is its offset
		// from BUBBLE_TYPE_FILL_RED, and creates that colour in neighbour cells with no linked
		// bubble inside the columns; parent and child columns follow the row-parity rule of
		// createBubble.
		int row = bubble.getRow();
		int col = bubble.getCol();

		createFilledNeighborBubble(row, col, bubble.getType() - BUBBLE_TYPE_FILL_RED);
		if (bubble.getParentLeft() == null && row > 0) {
			if (((row - 1) % 2 == 0 ? col : col - 1) >= 0) {
				createFilledNeighborBubble(row - 1, (row - 1) % 2 == 0 ? col : col - 1,
						bubble.getType() - BUBBLE_TYPE_FILL_RED);
			}
		}
		if (bubble.getParentRight() == null && row > 0) {
			if (((row - 1) % 2 == 0 ? col + 1 : col) < BUBBLE_COL_COUNT) {
				createFilledNeighborBubble(row - 1, (row - 1) % 2 == 0 ? col + 1 : col,
						bubble.getType() - BUBBLE_TYPE_FILL_RED);
			}
		}

		if (bubble.getSiblingLeft() == null && row > 0) {
			if (col - 1 >= 0) {
				createFilledNeighborBubble(row, col - 1, bubble.getType() - BUBBLE_TYPE_FILL_RED);
			}
		}
		if (bubble.getSiblingRight() == null) {
			if (col + 1 < BUBBLE_COL_COUNT) {
				createFilledNeighborBubble(row, col + 1, bubble.getType() - BUBBLE_TYPE_FILL_RED);
			}
		}
		if (bubble.getChildLeft() == null) {
			if (((row + 1) % 2 == 0 ? col : col - 1) >= 0) {
				createFilledNeighborBubble(row + 1, (row + 1) % 2 == 0 ? col : col - 1,
						bubble.getType() - BUBBLE_TYPE_FILL_RED);
			}
		}
		if (bubble.getChildRight() == null) {
			if (((row + 1) % 2 == 0 ? col + 1 : col) < BUBBLE_COL_COUNT) {
				createFilledNeighborBubble(row + 1, (row + 1) % 2 == 0 ? col + 1 : col,
						bubble.getType() - BUBBLE_TYPE_FILL_RED);
			}
		}
	}

	/**
	 * Grows the new bubble from a tenth of full scale in 0.3 seconds about its centre, offsetting
	 * its position while scaling and restoring position, top-left scale centre and scale when
	 * done.
	 */
	private void createFilledNeighborBubble(int row, int col, int type) {
		float scaleFrom = 0.1f * GameApp.sScaleFactor;
		float scaleTo = GameApp.sScaleFactor;

		final Bubble newBubble = createBubble(row, col, type, null);
		final float posX = newBubble.getX();
		final float posY = newBubble.getY();
		final float scaleCenterX = newBubble.getWidth() / 2;
		final float scaleCenterY = newBubble.getHeight() / 2;
		newBubble.setScaleCenter(scaleCenterX, scaleCenterY);
		newBubble.setPosition(
				posX + (newBubble.getWidthScaled() - newBubble.getWidth()) / 2, posY
						+ (newBubble.getHeightScaled() - newBubble.getHeight()) / 2);
		ScaleAtModifier scaleAtModifier = new ScaleAtModifier(0.3f, scaleFrom, scaleTo,
				scaleCenterX, scaleCenterY, new IShapeModifier.IShapeModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
						newBubble.setPosition(posX, posY);
						newBubble.setScaleCenter(0, 0);
						newBubble.setScale(GameApp.sScaleFactor);
					}
				});
		newBubble.addShapeModifier(scaleAtModifier);
		// Extends the active range when the cell is at or below the current bottom row.
		if (row + 1 > mActiveRowBottom) {
			mActiveRowBottom++;
		}
	}

	/**
	 * @param bubble
	 */
	private void onInkBubble(Bubble bubble) {
		// Replaces the ink bubble with a plain bubble of its colour, then recolours each linked
		// neighbour that is not bursting and that BubbleInk.isBubbleChangable accepts. Recoloured
		// bubbles start transparent and fade in 0.05 seconds apart, so the third waits 0.15
		// seconds.
		int row = bubble.getRow();
		int col = bubble.getCol();
		int showOrder = 1;
		Bubble resultBubble;
		resultBubble = createBubble(row, col, bubble.getType() - BUBBLE_TYPE_INK_RED, null);
		resultBubble.addShapeModifier(new FadeInModifier(0.3f));
		
		if (bubble.getParentLeft() != null && !bubble.getParentLeft().isOnBurst()
				&& BubbleInk.isBubbleChangable(bubble.getParentLeft()) && row > 0) {
			if (((row - 1) % 2 == 0 ? col : col - 1) >= 0) {
				Bubble newBubble = createBubble(row - 1, (row - 1) % 2 == 0 ? col : col - 1,
						bubble.getType() - BUBBLE_TYPE_INK_RED, null);
				newBubble.setAlpha(0f);
				newBubble.addShapeModifier(new SequenceShapeModifier(new DelayModifier(0.05f
						* showOrder), new FadeInModifier(0.3f)));
				showOrder++;
			}
		}
		if (bubble.getParentRight() != null && !bubble.getParentRight().isOnBurst()
				&& BubbleInk.isBubbleChangable(bubble.getParentRight()) && row > 0) {
			if (((row - 1) % 2 == 0 ? col + 1 : col) < BUBBLE_COL_COUNT) {
				Bubble newBubble = createBubble(row - 1, (row - 1) % 2 == 0 ? col + 1 : col,
						bubble.getType() - BUBBLE_TYPE_INK_RED, null);
				newBubble.setAlpha(0f);
				newBubble.addShapeModifier(new SequenceShapeModifier(new DelayModifier(0.05f
						* showOrder), new FadeInModifier(0.3f)));
				showOrder++;
			}
		}

		if (bubble.getSiblingLeft() != null && !bubble.getSiblingLeft().isOnBurst() && BubbleInk.isBubbleChangable(bubble.getSiblingLeft()) && row > 0) {
			if (col - 1 >= 0) {
				Bubble newBubble = createBubble(row, col - 1,
						bubble.getType() - BUBBLE_TYPE_INK_RED, null);
				newBubble.setAlpha(0f);
				newBubble.addShapeModifier(new SequenceShapeModifier(new DelayModifier(0.05f
						* showOrder), new FadeInModifier(0.3f)));
				showOrder++;
			}
		}
		if (bubble.getSiblingRight() != null && !bubble.getSiblingRight().isOnBurst() && BubbleInk.isBubbleChangable(bubble.getSiblingRight())) {
			if (col + 1 < BUBBLE_COL_COUNT) {
				Bubble newBubble = createBubble(row, col + 1,
						bubble.getType() - BUBBLE_TYPE_INK_RED, null);
				newBubble.setAlpha(0f);
				newBubble.addShapeModifier(new SequenceShapeModifier(new DelayModifier(0.05f
						* showOrder), new FadeInModifier(0.3f)));
				showOrder++;
			}
		}
		if (bubble.getChildLeft() != null && !bubble.getChildLeft().isOnBurst() && BubbleInk.isBubbleChangable(bubble.getChildLeft())) {
			if (((row + 1) % 2 == 0 ? col : col - 1) >= 0) {
				Bubble newBubble = createBubble(row + 1, (row + 1) % 2 == 0 ? col : col - 1,
						bubble.getType() - BUBBLE_TYPE_INK_RED, null);
				newBubble.setAlpha(0f);
				newBubble.addShapeModifier(new SequenceShapeModifier(new DelayModifier(0.05f
						* showOrder), new FadeInModifier(0.3f)));
				showOrder++;
				// Recolouring a cell in the row below can extend the active range.
				if (row + 1 > mActiveRowBottom) {
					mActiveRowBottom++;
				}
			}
		}
		if (bubble.getChildRight() != null && !bubble.getChildRight().isOnBurst() && BubbleInk.isBubbleChangable(bubble.getChildRight())) {
			if (((row + 1) % 2 == 0 ? col + 1 : col) < BUBBLE_COL_COUNT) {
				Bubble newBubble = createBubble(row + 1, (row + 1) % 2 == 0 ? col + 1 : col,
						bubble.getType() - BUBBLE_TYPE_INK_RED, null);
				newBubble.setAlpha(0f);
				newBubble.addShapeModifier(new SequenceShapeModifier(new DelayModifier(0.05f
						* showOrder), new FadeInModifier(0.3f)));
				showOrder++;
				if (row + 1 > mActiveRowBottom) {
					mActiveRowBottom++;
				}
			}
		}
	}

	/**
	 * Picks a row from mActiveRowTop to just below mActiveRowBottom, as nextFloat stays below 1,
	 * plus a random start column and direction, then triggers a chain force reaction on the first
	 * bubble found scanning toward that edge; nothing happens outside RUN or if none is found.
	 */
	public void generateRandomForceEffect() {
		if (mGameStatus != GAME_STATUS_RUN) {
			return;
		}
		int row = mActiveRowTop + (int) ((mActiveRowBottom - mActiveRowTop) * mRandom.nextFloat());
		int startCol = mRandom.nextInt(BUBBLE_COL_COUNT);
		boolean direction = mRandom.nextBoolean();

		int step = direction ? 1 : -1;
		for (int col = startCol; col >= 0 && col < BUBBLE_COL_COUNT; col += step) {
			if (mBubbles[row][col] != null) {
				mBubbles[row][col].onChainForceReaction(DEFAULT_CHAIN_REACTION_RANGE, false);
				return;
			}
		}

	}

	private void onCheckGameStatus() {
		if (mGameStatus == GAME_STATUS_RUN) {
			// 查找最底部仍有未爆气泡的行
			int rowTop = -1;
			for (int row = mActiveRowBottom; row >= 0 && rowTop == -1; row--) {
				for (int col = 0; col < BUBBLE_COL_COUNT; col++) {
					Bubble bubble = mBubbles[row][col];
					if (bubble != null && !bubble.isOnBurst()) {
						rowTop = row;
						break;
					}
				}
			}
			// While that row's bottom edge is above the middle line the list runs at five times
			// its speed; below it the speed is restored only if it equals that boost, leaving mine
			// speed-ups and reverse moves alone. Example: row 9 with 50-pixel rows and mY -400
			// puts the edge at 100, above a middle line at 205.
			if (rowTop != -1) {
				float rowTopYDefaultFactor = (rowTop + 1) * mBubbleHeight;
				float rowTopYBaseOnLastOffset = rowTopYDefaultFactor + mY;
				float speedUp = 5 * mScrollVelocity;
				if (rowTopYBaseOnLastOffset < mMiddleLinePos) {
					setVelocityY(speedUp);
				} else if (rowTopYBaseOnLastOffset > mMiddleLinePos) {
					if (getVelocityY() == speedUp) {
						setVelocityY(mScrollVelocity);
					}

				}
			}

			// On loss, rows drop from the bottom up, the bottom row after 0.1 seconds and each
			// higher row 0.1 seconds later, each bubble accelerating downward at 1 to 1.5 times
			// the scaled GAME_OVER_DROP_DOWN_VELOCITY; effects clear after 5 seconds.
			if (isListTouchCriticalLine()) {
				mGameStatus = GAME_STATUS_LOST;
				setAccelerationY(0);
				setVelocityY(0f);
				removeShot();
				int order = 1;
				for (int row = mActiveRowBottom; row >= mActiveRowTop; row--) {
					for (int col = 0; col < BUBBLE_COL_COUNT; col++) {
						final Bubble bubble = mBubbles[row][col];
						if (bubble != null) {
							bubble.addShapeModifier(new DelayModifier(order * 0.1f,
									new IShapeModifier.IShapeModifierListener() {
										@Override
										public void onModifierFinished(
												IModifier<IShape> pModifier, IShape pItem) {
											bubble.setAccelerationY(GAME_OVER_DROP_DOWN_VELOCITY
													* GameApp.sScaleFactor * (1 + 0.5f * mRandom.nextFloat()));
										}
									}));
						}
					}
					order++;
				}
				mBorderTop.addShapeModifier(new DelayModifier(DELAY_TIME_LOSE_CLEAR_ENTITIES,
						new IShapeModifier.IShapeModifierListener() {
							@Override
							public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
								mEntitiesManaged.clear();
							}
						}));
			}
		} else if (mGameStatus == GAME_STATUS_LOST) {
			// While LOST, each bubble whose bottom edge passes the critical line is removed with a
			// pop effect; once the active rows are empty and no effects remain, the game ends and
			// the failure callback is posted.
			for (int row = mActiveRowBottom; row >= mActiveRowTop; row--) {
				for (int col = 0; col < BUBBLE_COL_COUNT; col++) {
					Bubble bubble = mBubbles[row][col];
					if (bubble == null) {
						continue;
					}
					if (bubble.getY() + mBubbleHeight - BUBBLE_ROW_PADDING + mY > mCriticalLinePos) {
						removeBubble(bubble);
						addBubbleDestroyedEffect(bubble);
						continue;
					}
				}
			}
			boolean allBubbleDropped = true;
			for (int row = mActiveRowBottom; allBubbleDropped && row >= mActiveRowTop; row--) {
				for (int col = 0; col < BUBBLE_COL_COUNT; col++) {
					if (mBubbles[row][col] != null) {
						allBubbleDropped = false;
						break;
					}
				}
			}
			if (allBubbleDropped && mEntitiesManaged.isEmpty()) {
				mGameStatus = GAME_STATUS_END;
				setVelocityY(0f);
				GameApp.instance.runOnUpdateThread(mOnLevelFailedHandle);
			}
		} else if (mGameStatus == GAME_STATUS_WIN) {
			// The win waits for the effect list to empty, which the delayed clear from
			// onHeartBubbleBursted brings about.
			if (mEntitiesManaged.isEmpty()) {
				mGameStatus = GAME_STATUS_END;
				setVelocityY(0f);
				GameApp.instance.runOnUpdateThread(mOnLevelPassedHandle);
			}
		}
	}

	/**
	 * @return number between 0 and 1
	 */
	public float getProgress() {
		// Fraction of the list scrolled past mTopShowLine out of mRowCount + 1 rows, clamped to
		// 0..1. Example: mTopShowLine 5, mY -495 and 20 rows of 50 pixels give 1 - 500 / 1000 =
		// 0.5; once mY passes the line it is 1.
		return MathUtils.bringToBounds(0, 1, 1 - (mY > mTopShowLine ? 0f : mTopShowLine
				- mY)
				/ ((mRowCount + 1) * mBubbleHeight));
	}

	/**
	 * if current single row's all cells become empty, then also +1
	 * 
	 * @return
	 */
	public int getClearedRowsCount() {
		// Example: 24 map rows with the bottom at row 20 give 3; the count is negative while
		// bubbles occupy the spare rows below the map.
		return mRowCount - 1 - mActiveRowBottom;
	}
}
