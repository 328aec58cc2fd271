/*
 * Base Android activity that hosts the game. The final onCreate keeps the screen on, builds an
 * EditInterface view and passes it to the subclass's initGame, then adds that view over the
 * content and fetches preferences from the subclass. get and save read and write strings in those
 * preferences; if getPreferences returns null, get yields null and save does nothing. onPause
 * hides the soft keyboard.
 */
package com.evdevel.libgdx.android.Activitys;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.evdevel.libgdx.android.interfaces.EditInterface;

public abstract class GameActivity extends AndroidApplication {


	private EditInterface editInterface;
	private SharedPreferences preferences;

	public GameActivity() {
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		editInterface = new EditInterface(this);
		initGame(savedInstanceState, editInterface);
		// Runs after initGame has used the same view; addContentView adds it alongside the
		// existing content rather than replacing it.
		addContentView(editInterface, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		// This is the only place preferences are set, so before this line get returns null and
		// save is a no-op.
		preferences = getPreferences();
	}
	
	public abstract void initGame(Bundle savedInstanceState, EditInterface editInterface);
	
	@Override
	protected void onPause() {
		super.onPause();
		InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when some view holds focus, because its window token is
		// required.
		if (getCurrentFocus() != null)
			inputmanger.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	protected abstract SharedPreferences getPreferences();
	
	/**
	 * 读取存储的内容
	 */
	public String get(String key){
		if(preferences != null){
			// A key that was never saved returns null.
			return preferences.getString(key, null);
		}
		return null;
	}
	
	/**
	 * 存储内容
	 */
	public void save(String key,String value){
		if(preferences != null){
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(key, value);
			// commit writes synchronously before returning.
			editor.commit();
		}
	}
}
