/*
 * Holds one level entry: the asset path of its level file and an integer status, where 0 means
 * open and any other value means not open. The path is fixed at construction, while the status can
 * be changed later.
 */
package com.evtalio.bubblepopinfinite.levels;

public class Level {
    // ===========================================================
    // Constants
    // ===========================================================
    public static final int LEVEL_STATUS_OPEN = 0;
    public static final int LEVEL_STATUS_LOCK = 1;
    // ===========================================================
    // Fields
    // ===========================================================
    private String mFilePath;
    private int    mLevelStatus;
    // ===========================================================
    // Constructors
    // ===========================================================
    public Level(String pFilePath, int pLevelStatus) {
        mFilePath = pFilePath;
        mLevelStatus = pLevelStatus;
    }

    // ===========================================================
    // Getter&Setter
    // ===========================================================
    public final String getFilePath() {
        return mFilePath;
    }
    public final int getLevelStatus() {
        return mLevelStatus;
    }
    public final boolean isLevelOpen() {
        // Only the exact value LEVEL_STATUS_OPEN counts as open, so LEVEL_STATUS_LOCK and any
        // other status number all read as closed.
        return mLevelStatus == LEVEL_STATUS_OPEN;
    }
    /**
     * No range check is made: any int is stored and later judged only by isLevelOpen.
     */
    public final void setLevelStatus(int pLevelStatus) {
        mLevelStatus = pLevelStatus;
    }
    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    // ===========================================================
    // Methods
    // ===========================================================

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

}
