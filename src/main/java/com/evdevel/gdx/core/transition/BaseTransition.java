/*
 * Transition contract with a hide step and a show step, each taking a Runnable.
 */
package com.evdevel.gdx.core.transition;

/**
 * 转场
 */
public interface BaseTransition {
	void hidden(Runnable runnable);

	void show(Runnable runnable);
}
