/*
 * A process-wide instance must be created with initManager before getManager returns anything but
 * null. getDatabase keeps one open database per name in a map and copies the asset only when no
 * file exists at the database path.
 */
package com.evdevel.sqlite.android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens the SQLite databases shipped in the app's assets. Each one is copied once into the
 * app's database folder (context.getDatabasePath(name)) and opened from there; later calls
 * return the same open instance.
 */
public class AssetsDatabaseManager {
	/**
	 * Replaced on each initManager call, which also drops the cache of open databases.
	 */
	private static AssetsDatabaseManager manager;

	private Context context;
	private Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

	private AssetsDatabaseManager(Context context) {
		this.context = context;
	}

	public static void initManager(Context context) {
		manager = new AssetsDatabaseManager(context);
	}

	public static AssetsDatabaseManager getManager() {
		return manager;
	}

	/**
	 * Synchronized so that two threads cannot both copy the same asset or open it twice.
	 */
	public synchronized SQLiteDatabase getDatabase(String name) {
		SQLiteDatabase database = databases.get(name);
		if (database == null) {
			File file = context.getDatabasePath(name);
			// An existing file is opened as it is; it is not compared with the asset.
			if (!file.exists()) {
				try {
					copyAsset(name, file);
				} catch (IOException e) {
					// Rethrown unchecked, and nothing is put in the cache.
					throw new RuntimeException(e);
				}
			}
			// Opened read-only, so writes through this handle fail.
			database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			databases.put(name, database);
		}
		return database;
	}

	private void copyAsset(String name, File file) throws IOException {
		// The database folder may not exist on first run.
		file.getParentFile().mkdirs();
		InputStream in = context.getAssets().open(name);
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at the end of the stream; each pass writes only the n bytes it read.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
