// Stand-in for the maker's score text: shows a prefix and a score that counts up (or down) to its target.
package com.ezjoynetwork.appext.font;

public class ScoreText extends TexText {
	private final TexFont mFont;
	private final String mPrefix;
	private int mScore;
	private int mShownScore;

	public ScoreText(TexFont pFont) {
		this(pFont, "");
	}

	public ScoreText(TexFont pFont, String pPrefix) {
		super(pFont, pPrefix + "0");
		mFont = pFont;
		mPrefix = pPrefix;
	}

	/** The target, whatever is shown yet. */
	public int getScore() {
		return mScore;
	}

	/** Shown at once. */
	public void setScore(int pScore) {
		mScore = mShownScore = pScore;
		setText(mFont, mPrefix + pScore);
	}

	/** The shown score counts to the new target over the next updates. */
	public void addScore(int pScore) {
		mScore += pScore;
	}

	/** Only the score goes back to 0; position and scale stay. */
	@Override
	public void reset() {
		setScore(0);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		int left = mScore - mShownScore;
		if (left != 0) {
			// Each tick closes part of the gap (the whole of it after 0.1 s), at least 1.
			int step = Math.max(1, (int) (Math.abs(left) * Math.min(1, pSecondsElapsed * 10)));
			mShownScore += left > 0 ? step : -step;
			setText(mFont, mPrefix + mShownScore);
		}
	}
}
