/*
 * PauseDialog is a pause overlay: it shows a pause image and a back image that closes it. While it
 * is open, the game is muted and marked paused. show saves the current pause flag, music volume
 * and effect volume, then zeroes both volumes and sets pause. hide restores the saved volumes and
 * the saved pause flag.
 */
package org.evdevel.nddtx.dialog;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.base.BaseGame;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.utils.Singleton;

public class PauseDialog extends BaseDialog {
	/**
	 * Values saved by show and read back by hide. A second show before hide would save the
	 * already-muted zeros.
	 */
	private boolean wasPaused;
	private float volume, effect;
	
	/**
	 * The pause image goes into the table layout. The back image is added as a free actor at 700,
	 * 10, so it stays at that spot regardless of the layout.
	 */
	@Override
	public void build() {
		super.build();
		Image pause = new Image(Assets.pause);
		add(pause);
		
		Image back = new Image(Assets.back);
		back.addListener(new SingleClickListener() {
			
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				PauseDialog.this.hide();
			}
		});
		
		back.setPosition(700, 10);
		addActor(back);
	}

	/**
	 * Ignores the given drawable and always uses a nine-patch built from Assets.transition.
	 */
	@Override
	public void setBackground(Drawable background) {
		super.setBackground(new NinePatchDrawable(new NinePatch(Assets.transition)));
	}
	
	@Override
	public Dialog show(Stage stage) {
		wasPaused = Singleton.getIntance().isPause();
		volume = BaseGame.getIntance().getVolume();
		effect = BaseGame.getIntance().getEffect();

		BaseGame.getIntance().setVolume(0);
		BaseGame.getIntance().setEffect(0);
		Singleton.getIntance().setPause(true);
		return super.show(stage);
	}
	
	/**
	 * Restores both saved volumes in either branch. Pause ends up equal to the saved flag, so a
	 * game that was already paused stays paused.
	 */
	@Override
	public void hide() {
		super.hide();
		if(wasPaused){
			BaseGame.getIntance().setVolume(volume);
			BaseGame.getIntance().setEffect(effect);
			Singleton.getIntance().setPause(true);
		}else{
			BaseGame.getIntance().setVolume(volume);
			BaseGame.getIntance().setEffect(effect);
			Singleton.getIntance().setPause(false);
		}
		
	}
}
