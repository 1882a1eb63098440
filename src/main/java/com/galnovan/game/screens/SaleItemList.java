package com.galnovan.game.screens;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * The shop's seven items: x is the gold an item credits, y its price in US dollars.
 */
class SaleItemList extends Array<Vector2> {

	/**
	 * Index 0 is the smallest pack (1000 gold for 0.99); index 6 credits 250000 for 49.99.
	 */
	SaleItemList(MainStage stage) {
		add(new Vector2(1000, 0.99f));
		add(new Vector2(3000, 1.99f));
		add(new Vector2(6000, 2.99f));
		add(new Vector2(15000, 4.99f));
		add(new Vector2(40000, 9.99f));
		add(new Vector2(100000, 19.99f));
		add(new Vector2(250000, 49.99f));
	}
}
