package com.evtalio.bubblepopinfinite.bubbles;

import com.evtalio.bubblepopinfinite.GameApp;
import com.evtalio.bubblepopinfinite.util.ResConst;
import com.evtalio.bubblepopinfinite.util.ResLib;
import com.evtalio.bubblepopinfinite.util.TexLib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.DelayModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * A bubble in a cell of the BubbleList, in list-local coordinates. It rests at its cell's top left
 * at scale sScaleFactor about (0,0), 48 units across. The list sets the six neighbour links in both
 * directions. A bursting bubble stays in its cell, counted as empty, until its pop ends; then it
 * leaves the grid.
 */
public abstract class Bubble extends Sprite implements ResConst {
	/** Score of a bubble that bursts, and of one that falls for want of a path to row 0. */
	private static final int SCORE_BURST = 100;
	private static final int SCORE_DROP = 500;

	/** The bubbles of a group pop this far apart; the praise texts follow the last. */
	private static final float POP_INTERVAL = 0.1f;

	private static final float DROP_TIME = 0.5f;
	private static final float DROP_ACCELERATION = 1200f;

	/** How far a force reaction pushes the nearest ring, in bubble lengths. */
	private static final float FORCE_PUSH = 0.2f;

	/** Each traversal marks with a new stamp, so marks outside the rows the list clears never go stale. */
	private static int sMarkStamp = 0;

	protected final BubbleList mList;
	private final int mRow, mCol, mType;
	private final float mLen, mAnchorX, mAnchorY;

	/** Parent left, parent right, sibling left, sibling right, child left, child right. */
	private final Bubble[] mLinks = new Bubble[6];

	private int mMark = 0;
	private boolean mOnBurst = false;
	private int mBurstScore = 0;

	protected Bubble(int row, int col, float len, int type, int texID, BubbleList list) {
		super(col * len + (row % 2) * len / 2, row
				* (len + BUBBLE_ROW_PADDING * GameApp.sScaleFactor), len / GameApp.sScaleFactor, len
				/ GameApp.sScaleFactor, TexLib.instance.getTextureRegin(texID));
		mRow = row;
		mCol = col;
		mType = type;
		mLen = len;
		mList = list;
		mAnchorX = getX();
		mAnchorY = getY();
		setScaleCenter(0, 0);
		setScale(GameApp.sScaleFactor);
	}

	public int getRow() {
		return mRow;
	}

	public int getCol() {
		return mCol;
	}

	public int getType() {
		return mType;
	}

	public boolean isOnBurst() {
		return mOnBurst;
	}

	public void clearMark() {
		mMark = 0;
	}

	/** List-local top left of the cell; the sprite may be elsewhere while it moves. */
	public float getAnchorX() {
		return mAnchorX;
	}

	public float getAnchorY() {
		return mAnchorY;
	}

	/** List-local centre of the cell, so a pushed bubble keeps its hit area. */
	public float getCenterX() {
		return mAnchorX + mLen / 2;
	}

	public float getCenterY() {
		return mAnchorY + mLen / 2;
	}

	public Bubble getParentLeft() {
		return mLinks[0];
	}

	public Bubble getParentRight() {
		return mLinks[1];
	}

	public Bubble getSiblingLeft() {
		return mLinks[2];
	}

	public Bubble getSiblingRight() {
		return mLinks[3];
	}

	public Bubble getChildLeft() {
		return mLinks[4];
	}

	public Bubble getChildRight() {
		return mLinks[5];
	}

	public void setParentLeft(Bubble bubble) {
		mLinks[0] = bubble;
	}

	public void setParentRight(Bubble bubble) {
		mLinks[1] = bubble;
	}

	public void setSiblingLeft(Bubble bubble) {
		mLinks[2] = bubble;
	}

	public void setSiblingRight(Bubble bubble) {
		mLinks[3] = bubble;
	}

	public void setChildLeft(Bubble bubble) {
		mLinks[4] = bubble;
	}

	public void setChildRight(Bubble bubble) {
		mLinks[5] = bubble;
	}

	/** A new list of the linked neighbours. */
	public List<Bubble> getNeighbors() {
		List<Bubble> neighbors = new ArrayList<Bubble>(6);
		for (Bubble n : mLinks) {
			if (n != null) {
				neighbors.add(n);
			}
		}
		return neighbors;
	}

	/**
	 * Called once the list has cleared the cell. Neighbours forget this bubble; a link that already
	 * points at a newer bubble in the cell stays.
	 */
	public void onRemove() {
		for (Bubble n : mLinks) {
			if (n != null) {
				for (int i = 0; i < 6; i++) {
					if (n.mLinks[i] == this) {
						n.mLinks[i] = null;
					}
				}
			}
		}
	}

	/** The list does a hit's effects itself. */
	public void onCollide(Shot shot) {
	}

	/**
	 * Called on a bubble just made from a shot. Its group is the bubbles linked to it of its colour,
	 * rainbows matching any colour (a rainbow joins a group of each colour round it). A group of
	 * three or more bursts, one bubble every 0.1 s, each scoring; then the bubbles left with no path
	 * to row 0 fall and score. Six or more gone show the praise text, and a bounced shot Great Shot.
	 * 
	 * @return true if a group burst
	 */
	public boolean onCheckBubbles(boolean bounced) {
		List<Bubble> burst = new ArrayList<Bubble>();
		for (int color = BUBBLE_TYPE_RED; color <= BUBBLE_TYPE_PURPLE; color++) {
			if (mType != color && mType != BUBBLE_TYPE_RAINBOW) {
				continue;
			}
			List<Bubble> group = collectGroup(color);
			if (group.size() >= 3) {
				for (Bubble b : group) {
					if (!b.mOnBurst) {
						b.burst(burst.size() * POP_INTERVAL, SCORE_BURST);
						burst.add(b);
					}
				}
			}
		}
		if (burst.isEmpty()) {
			return false;
		}
		int count = burst.size() + dropHanging(burst);
		float x = mAnchorX + mLen / 2;
		if (count >= 6) {
			mList.showScoreAppraiseText(x, mAnchorY, count);
		}
		if (bounced) {
			mList.showGreatShotText(x, mAnchorY, count);
		}
		return true;
	}

	/**
	 * Starts a burst; nothing if already bursting. scored: the bubble scores (false for a trap, a mine
	 * or a bomb's target, which burst through the item). Either way the bubbles it alone held fall.
	 */
	public void onBurstBubble(boolean scored) {
		if (!mOnBurst) {
			burst(0, scored ? SCORE_BURST : 0);
			dropHanging(Collections.singletonList(this));
		}
	}

	/** Bursts with no score and nothing falling (the won board). */
	public void onBurstBubbleOnly() {
		if (!mOnBurst) {
			burst(0, 0);
		}
	}

	/** Called on the bomb's target: every listed bubble not yet bursting bursts and scores. */
	public void onBombExploded(List<Bubble> bubbles) {
		List<Bubble> burst = new ArrayList<Bubble>();
		for (Bubble b : bubbles) {
			if (!b.mOnBurst) {
				b.burst(0, SCORE_BURST);
				burst.add(b);
			}
		}
		dropHanging(burst);
	}

	/**
	 * Bubbles up to range links away are pushed from this one, less the further they are (twice as
	 * far when strong), and spring back to their cells.
	 */
	public void onChainForceReaction(int range, boolean strong) {
		int stamp = ++sMarkStamp;
		int topRow = mList.getActiveTopRow();
		mMark = stamp;
		List<Bubble> ring = new ArrayList<Bubble>();
		ring.add(this);
		for (int step = range; step > 0 && !ring.isEmpty(); step--) {
			float push = mLen * FORCE_PUSH * step / range * (strong ? 2 : 1);
			List<Bubble> next = new ArrayList<Bubble>();
			for (Bubble b : ring) {
				for (Bubble n : b.mLinks) {
					if (n != null && n.mMark != stamp && !n.mOnBurst && n.mRow >= topRow) {
						n.mMark = stamp;
						n.pushFrom(this, push);
						next.add(n);
					}
				}
			}
			ring = next;
		}
	}

	/** The pop's end: score text, sound, out of the grid, pop particles. */
	protected void onPop() {
		if (mBurstScore > 0) {
			mList.addScoreText(getX(), getY(), mBurstScore, 1f);
		}
		ResLib.instance.playSound(SOUND_BUBBLE_BURST);
		mList.removeBubble(this);
		mList.addBubbleDestroyedEffect(this);
	}

	private void burst(float delay, int score) {
		mOnBurst = true;
		mBurstScore = score;
		addShapeModifier(new DelayModifier(delay, new IShapeModifier.IShapeModifierListener() {
			@Override
			public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
				onPop();
			}
		}));
	}

	private void pushFrom(Bubble from, float distance) {
		float dx = mAnchorX - from.mAnchorX;
		float dy = mAnchorY - from.mAnchorY;
		float f = distance / (float) Math.sqrt(dx * dx + dy * dy);
		float x = mAnchorX + dx * f;
		float y = mAnchorY + dy * f;
		addShapeModifier(new SequenceShapeModifier(new MoveModifier(0.1f, getX(), x, getY(), y),
				new MoveModifier(0.3f, x, mAnchorX, y, mAnchorY)));
	}

	/** The group of one colour linked to this bubble (included even if bursting). */
	private List<Bubble> collectGroup(int color) {
		int stamp = ++sMarkStamp;
		List<Bubble> group = new ArrayList<Bubble>();
		mMark = stamp;
		group.add(this);
		for (int i = 0; i < group.size(); i++) {
			for (Bubble n : group.get(i).mLinks) {
				if (n != null && n.mMark != stamp && !n.mOnBurst
						&& (n.mType == color || n.mType == BUBBLE_TYPE_RAINBOW)) {
					n.mMark = stamp;
					group.add(n);
				}
			}
		}
		return group;
	}

	/**
	 * Every part linked to the given bursting bubbles that no longer reaches row 0 through bubbles
	 * not bursting falls, to pop after a while.
	 * 
	 * @return how many fell
	 */
	private static int dropHanging(List<Bubble> burst) {
		int stamp = ++sMarkStamp;
		int count = 0;
		List<Bubble> part = new ArrayList<Bubble>();
		for (Bubble b : burst) {
			for (Bubble start : b.mLinks) {
				if (start == null || start.mOnBurst || start.mMark == stamp) {
					continue;
				}
				boolean held = false;
				part.clear();
				start.mMark = stamp;
				part.add(start);
				for (int i = 0; i < part.size(); i++) {
					Bubble p = part.get(i);
					held |= p.mRow == 0;
					for (Bubble n : p.mLinks) {
						if (n != null && !n.mOnBurst && n.mMark != stamp) {
							n.mMark = stamp;
							part.add(n);
						}
					}
				}
				if (!held) {
					for (Bubble p : part) {
						p.clearShapeModifiers();
						p.setAccelerationY(DROP_ACCELERATION * GameApp.sScaleFactor);
						p.burst(DROP_TIME, SCORE_DROP);
					}
					count += part.size();
				}
			}
		}
		return count;
	}
}
