/*
 * Filters scene2d clicks so that only the first touch pointer reaches subclasses. clicked is final
 * and forwards to onClicked only when the event's pointer is 0, so extra fingers are dropped.
 */
package com.evlabex.nddtx.Interfaces;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * 单点触摸——防误触
 *
 */
public abstract class SingleClickListener extends ClickListener {
	
	public SingleClickListener(){
		super();
	}
	public SingleClickListener(int button) {
		super(button);
	}

	public abstract void onClicked(InputEvent event, float x, float y);

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		if (event.getPointer() == 0)
			onClicked(event, x, y);
	}
}
