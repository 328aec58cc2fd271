/*
 * Reaches a Database through the game's bridge listener; the Android listener's initDatabase sets
 * isandroid to true.
 */
package com.evdevel.nddtx.sqlite;

import com.evdevel.nddtx.Game;
import com.evdevel.sqlite.interfaces.Database;

public class SqliteHelper {


	public static Database getDatabase(String databasename) {
		return Game.getGame().getListener().getDatabase(databasename);
	}

	public static boolean isandroid = false;
}
