/*
 * Fades the shared transition image in or out over a fixed duration and then runs a callback.
 * hidden raises the image's alpha to 1 and show lowers it to 0. Each builds its action with the
 * matching *Action method and attaches it to the image held by the BaseGame singleton, so the
 * callback runs only after the fade finishes.
 */
package com.evdevel.gdx.core.transition;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.evdevel.gdx.core.base.BaseGame;

/**
 * 渐隐渐现转场
 *
 */
public class FadeTransition implements BaseTransition{
	
	/**
	 * Seconds each fade lasts; the same value is used for both directions.
	 */
	private float duration;

	public FadeTransition(float duration) {
		this.duration = duration;
	}
	
	@Override
	public void hidden(Runnable runnable) {
		BaseGame.getIntance().getTransitionImage().addAction(hiddenAction(runnable));
	}

	@Override
	public void show(Runnable runnable) {
		BaseGame.getIntance().getTransitionImage().addAction(showAction(runnable));
	}

	public Action hiddenAction(Runnable runnable) {
		System.out.println("FadeTransition.hiddenAction()");
		AlphaAction alphaAction = Actions.alpha(1, duration);
		return Actions.sequence(alphaAction, Actions.run(runnable));
	}

	public Action showAction(Runnable runnable) {
		System.out.println("FadeTransition.showAction()");
		AlphaAction alphaAction = Actions.alpha(0, duration);
		return Actions.sequence(alphaAction, Actions.run(runnable));
	}

}
