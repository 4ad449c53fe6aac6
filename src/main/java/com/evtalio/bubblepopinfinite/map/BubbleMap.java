/*
 * Holds one bubble level: a rows-by-columns grid of bubble type values, plus integer probabilities
 * for special cells, ink, fill, shot types and colours, and a speed. The grid is filled one cell
 * at a time in row-major order through addBubble, guarded by hasNextBubbleToAdd, and read back
 * with getBubble. The probability and speed fields are plain values with defaults that a loader
 * may overwrite.
 */
package com.evtalio.bubblepopinfinite.map;

public class BubbleMap {
    // ===========================================================
    // Constants
    // ===========================================================
    public static final int BUBBLE_NONE = -1;

    /**
     * Layer and property names that BMParser matches against the map file.
     */
    public static final String TAG_BUBBLE_LAYER = "bubbles";
    public static final String TAG_INK_PROBABILITY = "InkProbability";
    public static final String TAG_FILL_PROBABILITY = "FillProbability";
    public static final String TAG_SHOT_PROBABILITY = "ShotProbability";
    public static final String TAG_COLOR_PROBABILITY = "ColorProbability";
    public static final String TAG_OTHER_PROBABILITY = "OtherProbability";
    public static final String TAG_SPEED = "Speed";

    // other
    private int mProbabilityTrap;
    private int mProbabilityMine;
    private int mProbabilityBlock;
    private int mProbabilityEmpty;
    private int mProbabilityCoin;
    private int mProbabilityNull;
    // ink
    private int mProbabilityInk;
    // fill
    private int mProbabilityFill;
    // shot
    private int mProbabilityRainbow;
    private int mProbabilityBomb;
    private int mProbabilitySteelBall;
    // color
    private int mProbabilityRed = 20;
    private int mProbabilityBlue = 20;
    private int mProbabilityYellow = 20;
    private int mProbabilityGreen = 20;
    private int mProbabilityPurple = 20;
    // speed
    private float mSpeed = 1.0f;

    // ===========================================================
    // Fields
    // ===========================================================
    private final int mRowCount;
    private final int mColCount;
    /**
     * Total cell count, rows times columns; with zero rows or columns it is 0, so no bubble is
     * ever added.
     */
    private final int mMaxBubbleCount;
    /**
     * Number of cells filled so far, which is also the row-major index of the next cell to fill.
     */
    private int mBubbleCounter;

    // store bubble information in a 2D array
    private final int[][] mBubbles;
    // ===========================================================
    // Constructors
    // ===========================================================
    public BubbleMap(int pRowCount, int pColCount) {
        mRowCount = pRowCount;
        mColCount = pColCount;
        mMaxBubbleCount = pColCount * pRowCount;
        mBubbleCounter = 0;
        // Cells start at 0 until addBubble writes them.
        mBubbles = new int[mRowCount][mColCount];
    }
    // ===========================================================
    // Getter&Setter
    // ===========================================================
    // ink
    public void setProbabilityInk(int pProbabilityInk) {
        mProbabilityInk = pProbabilityInk;
    }
    public int getProbabilityInk() {
        return mProbabilityInk;
    }
    // fill
    public void setProbabilityFill(int pProbabilityFill) {
        mProbabilityFill = pProbabilityFill;
    }
    public int getProbabilityFill() {
        return mProbabilityFill;
    }
    // other
    public void setProbabilityTrap(int pProbabilityTrap) {
        mProbabilityTrap = pProbabilityTrap;
    }
    public int getProbabilityTrap() {
        return mProbabilityTrap;
    }
    public void setProbabilityMine(int pProbabilityMine) {
        mProbabilityMine = pProbabilityMine;
    }
    public int getProbabilityMine() {
        return mProbabilityMine;
    }
    public void setProbabilityBlock(int pProbabilityBlock) {
        mProbabilityBlock = pProbabilityBlock;
    }
    public int getProbabilityBlock() {
        return mProbabilityBlock;
    }
    public void setProbabilityEmpty(int pProbabilityEmpty) {
        mProbabilityEmpty = pProbabilityEmpty;
    }
    public int getProbabilityEmpty() {
        return mProbabilityEmpty;
    }
    public void setProbabilityCoin(int pProbabilityCoin) {
        mProbabilityCoin = pProbabilityCoin;
    }
    public int getProbabilityCoin() {
        return mProbabilityCoin;
    }
    public void setProbabilityNull(int pProbabilityNull) {
        mProbabilityNull = pProbabilityNull;
    }
    public int getProbabilityNull() {
        return mProbabilityNull;
    }

    public int getRowCount() {
        return mRowCount;
    }
    // shot
    public void setProbabilityRainbow(int pProbabilityRainbow) {
        mProbabilityRainbow = pProbabilityRainbow;
    }
    public int getProbabilityRainbow() {
        return mProbabilityRainbow;
    }
    public void setProbabilityBomb(int pProbabilityBomb) {
        mProbabilityBomb = pProbabilityBomb;
    }
    public int getProbabilityBomb() {
        return mProbabilityBomb;
    }
    public void setProbabilitySteelBall(int pProbabilitySteelBall) {
        mProbabilitySteelBall = pProbabilitySteelBall;
    }
    public int getProbabilitySteelBall() {
        return mProbabilitySteelBall;
    }
    // color
    public void setProbabilityRed(int pProbabilityRed) {
        mProbabilityRed = pProbabilityRed;
    }
    public int getProbabilityRed() {
        return mProbabilityRed;
    }
    public void setProbabilityBlue(int pProbabilityBlue) {
        mProbabilityBlue = pProbabilityBlue;
    }
    public int getProbabilityBlue() {
        return mProbabilityBlue;
    }
    public void setProbabilityYellow(int pProbabilityYellow) {
        mProbabilityYellow = pProbabilityYellow;
    }
    public int getProbabilityYellow() {
        return mProbabilityYellow;
    }
    public void setProbabilityGreen(int pProbabilityGreen) {
        mProbabilityGreen = pProbabilityGreen;
    }
    public int getProbabilityGreen() {
        return mProbabilityGreen;
    }
    public void setProbabilityPurple(int pProbabilityPurple) {
        mProbabilityPurple = pProbabilityPurple;
    }
    public int getProbabilityPurple() {
        return mProbabilityPurple;
    }
    // speed
    public void setSpeed(float pSpeed) {
        mSpeed = pSpeed;
    }
    public float getSpeed() {
        return mSpeed;
    }

    public int getColCount() {
        return mColCount;
    }
    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    // ===========================================================
    // Methods
    // ===========================================================
    public int getBubble(int pRow, int pCol) {
        // Row and column must be in range, or the array access throws; an unfilled cell reads 0.
        return this.mBubbles[pRow][pCol];
    }
    public boolean hasNextBubbleToAdd() {
        return this.mBubbleCounter < this.mMaxBubbleCount;
    }

    /**
     * Callers must check hasNextBubbleToAdd first, because one call past the last cell puts the
     * row out of range and throws ArrayIndexOutOfBoundsException.
     */
    public void addBubble(int pBubbleType) {
        // Row-major placement: with 4 columns, the seventh call (counter 6) gives row 6 / 4 = 1
        // and column 6 % 4 = 2.
        final int row = this.mBubbleCounter / this.mColCount;
        final int col = this.mBubbleCounter % this.mColCount;
        // Stores the tile ID minus one, so ID 1 becomes type 0 and ID 0 becomes BUBBLE_NONE.
        this.mBubbles[row][col] = pBubbleType - 1;
        this.mBubbleCounter++;
    }
    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

}
