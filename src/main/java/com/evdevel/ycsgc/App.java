/*
 * Application subclass that adds nothing to Android's default startup.
 */
package com.evdevel.ycsgc;

import android.app.Application;

public class App extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}

}
