package com.galnovan.game;

import com.badlogic.gdx.utils.TimeUtils;

/**
 * Points and gold of one run: a point per metre driven, combo points per near miss, and the time
 * spent at or above HIGH_SPEED.
 */
public class Score {
	public static final float HIGH_SPEED = 100;

	public int score;
	/** Metres driven. */
	public int distance;
	public int overTakes;
	private int overTakeScore;

	public boolean highSpeedFlag;
	public long highSpeedStartTime;
	/** Seconds of the current high-speed stretch. */
	public long highSpeedTime;
	/** Seconds of the finished high-speed stretches. */
	public long totalHighSpeedTime;

	public int distanceGold;
	public int overTakesGold;
	public int highSpeedGold;
	public int totalGold;

	public void updateScoreByDis() {
		// e.g. 1500 m plus two misses of one combo (100 + 200) gives 1800.
		score = distance + overTakeScore;
	}

	/**
	 * Starts a high-speed stretch when speed reaches HIGH_SPEED and ends it, adding its seconds to
	 * the total, when speed drops below.
	 */
	public boolean isHighSpeed(float speed) {
		if (speed >= HIGH_SPEED) {
			if (!highSpeedFlag) {
				highSpeedFlag = true;
				// The start time is taken only on the first frame at high speed.
				highSpeedStartTime = TimeUtils.millis();
				highSpeedTime = 0;
			}
		} else if (highSpeedFlag) {
			highSpeedFlag = false;
			// Whole seconds only: a 2.9 s stretch adds 2, and the fraction is lost.
			totalHighSpeedTime += (TimeUtils.millis() - highSpeedStartTime) / 1000;
		}
		return highSpeedFlag;
	}

	public void computeHighSpeed() {
		// Meaningful only while highSpeedFlag is true.
		highSpeedTime = (TimeUtils.millis() - highSpeedStartTime) / 1000;
	}

	/**
	 * Counts a near miss; the nth miss of a combo is worth n * 100 points.
	 */
	public int updateScoreByOverTake(int combo) {
		overTakes++;
		int points = combo * 100;
		overTakeScore += points;
		updateScoreByDis();
		return points;
	}

	/**
	 * A gold per 10 metres, 20 per near miss and 10 per high-speed second.
	 */
	public void goldByScore() {
		distanceGold = distance / 10;
		overTakesGold = overTakes * 20;
		// Only finished stretches count. e.g. 1234 m, 3 misses and 12 s give 123 + 60 + 120 = 303
		// gold.
		highSpeedGold = (int) totalHighSpeedTime * 10;
		totalGold = distanceGold + overTakesGold + highSpeedGold;
	}
}
