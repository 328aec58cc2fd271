package com.evdevel.gdx.gui.interfaces;

import com.evdevel.gdx.gui.EditView;

/**
 * 平台键盘
 */
public interface KeyBoardInterface {
	/**
	 * Asks the platform keyboard to edit the field's text. Called on the game's thread; the
	 * platform hands the typed text back with editView.setText on the game's thread.
	 */
	void edit(EditView editView);
}
