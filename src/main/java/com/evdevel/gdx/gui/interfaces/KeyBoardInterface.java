package com.evdevel.gdx.gui.interfaces;

/**
 * 平台键盘
 */
public interface KeyBoardInterface {
}
