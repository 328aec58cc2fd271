/*
 * Fixed 960 by 540 stage size, and screen size fields that start equal to it but can be
 * reassigned.
 */
package com.evdevel.gdx.core.base;

public class BaseConstant {
	/** 舞台大小 */
	public static final int BASE_WIDTH = 960;
	public static final int BASE_HEIGHT = 540;
	/** 屏幕大小 */
	public static int SCREEN_WIDTH = BASE_WIDTH;
	public static int SCREEN_HEIGHT = BASE_HEIGHT;
}
