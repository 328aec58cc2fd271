/*
 * Base for a named database: subclasses run a select with string arguments that returns a
 * JSONArray, and close it.
 */
package com.evdevel.sqlite.interfaces;

import atg.taglib.json.util.JSONArray;

public abstract class Database {
	protected String name;

	public Database(String name) {
		this.name = name;
	}

	public abstract JSONArray select(String sql, String... args);

	public abstract void close();
}
