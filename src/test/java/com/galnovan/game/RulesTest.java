/*
 * Checks score and upgrade rules on Score and CarEntity directly, with no app started: combo
 * points, the gold a run earns, the high-speed threshold, upgrade caps and a JSON round trip of a
 * car list.
 */
package com.galnovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.galnovan.game.entity.CarEntity;

public class RulesTest {

	@Test
	public void nearMissCombosScoreAndRunTurnsIntoGold() {
		Score score = new Score();
		score.distance = 1234;
		assertEquals(100, score.updateScoreByOverTake(1));
		assertEquals(200, score.updateScoreByOverTake(2));
		score.updateScoreByDis();
		// The two combo calls gave 100 and 200, so the score is the distance plus 300.
		assertEquals(1234 + 300, score.score);
		score.totalHighSpeedTime = 3;
		score.goldByScore();
		assertEquals(123, score.distanceGold);
		assertEquals(40, score.overTakesGold);
		assertEquals(30, score.highSpeedGold);
		// The total is the sum of the three parts: 123 + 40 + 30.
		assertEquals(193, score.totalGold);
		// HIGH_SPEED itself counts as high speed; one below it does not.
		assertFalse(score.isHighSpeed(Score.HIGH_SPEED - 1));
		assertTrue(score.isHighSpeed(Score.HIGH_SPEED));
	}

	@Test
	public void upgradesStopAtTheirCapsAndCarsSurviveJson() {
		CarEntity car = new CarEntity(CarEntity.MAX_SPEED - 5, 60, 60, 20000);
		assertEquals(1, car.clocked);
		// Starting 5 below the cap, one upgrade reaches it and a second leaves the speed there.
		car.upSpeed();
		assertEquals(CarEntity.MAX_SPEED, car.speed);
		assertTrue(car.isMaxSpeed());
		car.upSpeed();
		assertEquals(CarEntity.MAX_SPEED, car.speed);
		assertEquals(CarEntity.MAX_SPEED * 2, car.getMaxSpeed(), 0);

		Array<CarEntity> cars = new Array<CarEntity>();
		cars.add(car);
		Json json = new Json();
		@SuppressWarnings("unchecked")
		Array<CarEntity> back = json.fromJson(Array.class, CarEntity.class, json.toJson(cars));
		assertEquals(CarEntity.MAX_SPEED, back.first().speed);
		assertEquals(Integer.valueOf(1), back.first().wheelsClock.get(0));
		assertEquals(CarHelper.carColor.length, back.first().colorsClock.size);
	}
}
