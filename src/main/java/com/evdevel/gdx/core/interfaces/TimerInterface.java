/*
 * Two timer callbacks with no arguments: one for running out, one for cancelling.
 */
package com.evdevel.gdx.core.interfaces;

public interface TimerInterface {
	void onTimerout();

	void onCancel();
}
