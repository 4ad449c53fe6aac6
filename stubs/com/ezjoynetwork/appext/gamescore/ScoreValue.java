// Stand-in for the maker's score record: one level's last score, best score and stars.
package com.ezjoynetwork.appext.gamescore;

public class ScoreValue {
	public final int lastscore;
	public final int bestscore;
	public final int stars;

	public ScoreValue(int pLastScore, int pBestScore, int pStars) {
		lastscore = pLastScore;
		bestscore = pBestScore;
		stars = pStars;
	}
}
