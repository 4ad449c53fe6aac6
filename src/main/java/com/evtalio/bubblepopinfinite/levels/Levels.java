/*
 * Builds the ordered list of levels for a level pack by parsing an XML asset with AndEngine's
 * LevelLoader. It also carries the pack's own values: an id string, three score thresholds read
 * from the scene tag, and score, star and rank values that other code sets and reads.
 * loadFromAsset must run before the level list or the thresholds mean anything. It first empties
 * the list, then registers one callback for the scene tag and one for the level tag, then starts
 * the parse so the callbacks fill the fields as the tags are read.
 */
package com.evtalio.bubblepopinfinite.levels;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.level.LevelLoader;
import org.anddev.andengine.util.Debug;
import org.xml.sax.Attributes;

public class Levels {
    // ===========================================================
    // Constants
    // ===========================================================
    public static final int RANK_NONE = -1;
    /**
     * Only the starting capacity of the list; more levels than this simply grow it.
     */
    private static final int LEVEL_CAPACITY_DEFAULT = 50;
    private static final String TAG_SCENE = "scene";
    private static final String TAG_LEVEL = "level";
    private static final String TAG_LEVEL_FILE = "file";
    private static final String TAG_SCORE_THRESHOLD = "StarThreshold";
    private static final String TAG_LEVEL_OPID = "opid";
    // ===========================================================
    // Fields
    // ===========================================================
    private final List<Level> mLevels = new ArrayList<Level>(LEVEL_CAPACITY_DEFAULT);
    private String mOpid;
    private int mBestScore;
    private int mLastScore;
    private int mStarCount;
    /**
     * Starts at RANK_NONE (-1) until setRank is called, while the score and star fields start at
     * 0.
     */
    private int mRank = RANK_NONE;
    /**
     * Set only from the scene tag's threshold attribute, so they stay 0 if no valid threshold
     * string is ever read. They also keep their values from an earlier load, since loadFromAsset
     * does not reset them.
     */
    private int mScoreThreshold1;
    private int mScoreThreshold2;
    private int mScoreThreshold3;
    // ===========================================================
    // Constructors
    // ===========================================================

    // ===========================================================
    // Getter&Setter
    // ===========================================================
    public final int getLevelCount() {
        return this.mLevels.size();
    }

    /**
     * Indexes the list directly, so any level outside 0 to getLevelCount() - 1 throws
     * IndexOutOfBoundsException.
     */
    public final Level getLevel(final int level) {
        return this.mLevels.get(level);
    }

    public final String getOPID() {
        return this.mOpid;
    }

    public final int getBestScore() {
        return this.mBestScore;
    }

    public final void setBestScore(int bestScore) {
        this.mBestScore = bestScore;
    }

    public final int getLastScore() {
        return this.mLastScore;
    }

    public final void setLastScore(int score) {
        this.mLastScore = score;
    }

    public final int getStarCount() {
        return this.mStarCount;
    }

    public final void setStarCount(int starCount) {
        this.mStarCount = starCount;
    }

    public final void setRank(int rank) {
        this.mRank = rank;
    }

    public final int getRank() {
        return this.mRank;
    }

    public final int getScoreThreshold1() {
        return this.mScoreThreshold1;
    }

    public final int getScoreThreshold2() {
        return this.mScoreThreshold2;
    }

    public final int getScoreThreshold3() {
        return this.mScoreThreshold3;
    }
    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    // ===========================================================
    // Methods
    // ===========================================================
    public void loadFromAsset(Context pContext, String pLevelFile) {
        // Clearing first lets a second call replace, not append to, the levels of an earlier load.
        // The id and the thresholds are not cleared here and are only overwritten by a new scene
        // tag.
        this.mLevels.clear();

        final LevelLoader levelLoader = new LevelLoader();
        levelLoader.registerEntityLoader(TAG_SCENE, new LevelLoader.IEntityLoader() {
            @Override
            public void onLoadEntity(String pEntityName, Attributes pAttributes) {
                // store opid
                mOpid = pAttributes.getValue("", TAG_LEVEL_OPID);

                // init score thresholds
                String thresholdStr = pAttributes.getValue("", TAG_SCORE_THRESHOLD);
                // Expects exactly three comma-separated ints with no spaces, e.g. "100,200,300"
                // gives thresholds 100, 200 and 300. Any other count leaves the previous
                // thresholds unchanged, as does a scene with no thresholds.
                String[] thresholdStrs = thresholdStr == null ? new String[0] : thresholdStr.split(",");
                if (thresholdStrs.length == 3) {
                    mScoreThreshold1 = Integer.parseInt(thresholdStrs[0]);
                    mScoreThreshold2 = Integer.parseInt(thresholdStrs[1]);
                    mScoreThreshold3 = Integer.parseInt(thresholdStrs[2]);
                }
            }
        });
        levelLoader.registerEntityLoader(TAG_LEVEL, new LevelLoader.IEntityLoader() {
            @Override
            public void onLoadEntity(String pEntityName, Attributes pAttributes) {
                // add a level
                final String levelDir = "levels/";
                final String levelFile = pAttributes.getValue("", TAG_LEVEL_FILE);
                // A file attribute of "a.xml" gives the path "levels/a.xml".
                final String levelFilePath = levelDir + levelFile;
                // Every level is created open; this loader never locks one.
                final Level level = new Level(levelFilePath, Level.LEVEL_STATUS_OPEN);
                mLevels.add(level);
            }
        });

        try {
            levelLoader.loadLevelFromAsset(pContext, pLevelFile);
        } catch (final IOException e) {
            // A read failure is logged and swallowed, so callers get no exception and keep
            // whatever levels and values were read before the failure, possibly none.
            Debug.e(e);
        }
    }

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

}
