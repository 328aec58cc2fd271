/*
 * Android SQLite backend for Database. The constructor takes an open SQLiteDatabase for the given
 * name from AssetsDatabaseManager. select turns each result row into a JSON object, and close
 * releases that handle.
 */
package com.evdevel.nddtx.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.sqlite.android.AssetsDatabaseManager;
import com.evdevel.sqlite.interfaces.Database;

public class AndroidSqlite extends Database {
	private SQLiteDatabase session;

	public AndroidSqlite(String databasename) {
		super(databasename);
		session = AssetsDatabaseManager.getManager().getDatabase(databasename);
	}

	@Override
	public JSONArray select(String sql, String... args) {
		Cursor cur = session.rawQuery(sql, args);
		JSONArray array = new JSONArray();
		cur.moveToFirst();
		// Every column is read with getString, so numbers come back as strings. An empty result
		// leaves the cursor after the last row at once, so the method returns an empty array.
		while (!cur.isAfterLast()) {
			int count = cur.getColumnCount();
			JSONObject object = new JSONObject();
			for (int i = 0; i < count; i++) {
				String name = cur.getColumnName(i);
				try {
					object.put(name, cur.getString(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			array.put(object);
			cur.moveToNext();
		}
		cur.close();
		return array;
	}

	@Override
	public void close() {
		if (session != null) {
			session.close();
		}
	}
}
