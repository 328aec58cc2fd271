/*
 * Modal spinner dialog whose state flag (0 hidden, 1 showing) is guarded by a static lock, so show
 * calls made while it is already showing are ignored. The timed show records a start time and
 * timeout; each draw checks the elapsed time and, once it passes the timeout, calls onTimerout,
 * resets the state and hides. hide calls onCancel for a pending callback, while cancel hides
 * without notifying.
 */
package com.evdevel.nddtx.core;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.interfaces.TimerInterface;

import org.evdevel.nddtx.assets.Assets;

public class LoadingDialog extends BaseDialog {

	private int state = 0;
	private long timerout = 0L;
	private long starttime = 0L;
	private TimerInterface timerInterface;
	/**
	 * Static, so one lock is shared by every LoadingDialog instance.
	 */
	private static final Object LOCK = new Object();

	@Override
	public void build() {
		Image jindu = new Image(Assets.wait);
		jindu.setOrigin(jindu.getWidth() / 2, jindu.getHeight() / 2);
		// Spins the wait image one full turn per second, around its center, for as long as it is
		// shown.
		jindu.addAction(Actions.forever(Actions.rotateBy(360, 1)));
		this.add(jindu);
	}

	@Override
	public void hide() {
		synchronized (LOCK) {
			super.hide();
			// onCancel fires only if the dialog was showing; the callback is dropped in every
			// case.
			if (state == 1) {
				state = 0;
				timerout = 0L;
				starttime = 0L;
				if (timerInterface != null) {
					timerInterface.onCancel();
				}
			}
			timerInterface = null;
		}
	}

	@Override
	public void cancel() {
		synchronized (LOCK) {
			// super.hide is called instead of hide, so the overridden hide does not fire onCancel
			// here.
			super.hide();
			if (state == 1) {
				state = 0;
				timerout = 0L;
				starttime = 0L;
			}
			timerInterface = null;
		}
	}

	public void show(Stage stage, long timerout, TimerInterface timerInterface) {
		synchronized (LOCK) {
			if (state == 0) {
				state = 1;
				this.timerout = timerout;
				this.starttime = System.currentTimeMillis();
				this.timerInterface = timerInterface;
				super.show(stage);
			}
		}
	}

	@Override
	public final void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// 超时则通知并关闭
		synchronized (LOCK) {
			// A timeout of 0, as set by the plain show, turns the check off. Example: with timeout
			// 5000, a draw 5001 ms after start gives 5001 > 5000 and fires, while a draw at
			// exactly 5000 ms waits.
			if (state == 1 && timerout > 0L && starttime > 0L) {
				long endtime = System.currentTimeMillis();
				if (endtime - starttime > timerout) {
					if (timerInterface != null) {
						timerInterface.onTimerout();
					}
					timerInterface = null;
					state = 0;
					timerout = 0L;
					starttime = 0L;
					// super.hide avoids the overridden hide, so onCancel never follows onTimerout.
					super.hide();
				}
			}
		}
	}

	@Override
	public Dialog show(Stage stage) {
		synchronized (LOCK) {
			if (state == 0) {
				state = 1;
				timerout = 0L;
				starttime = System.currentTimeMillis();
				timerInterface = null;
				return super.show(stage);
			}
		}
		// Returns null when the dialog was already showing.
		return null;
	}
	public void drawClose() {};
}
