/*
 * Declares the calls the game makes into its host platform: database access, exit, info get and
 * set, payment, running a task, sound playback, toasts and the pause display.
 */
package com.evdevel.nddtx.core;

import com.evdevel.sqlite.interfaces.Database;

/**
 * 平台桥接监听器
 */
public interface BridgeListener {
	Database getDatabase(String name);
	void initDatabase();
	void exitGame();
	Object getInfo();
	void setInfo(String key, String value);
	void pay(String productId,String mNumber);
	void run(Runnable r);

	void playSound(String path);
	
	void showToast(String msg);
	
	void showPause();
}
