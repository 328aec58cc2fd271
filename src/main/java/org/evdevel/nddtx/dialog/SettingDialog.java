/*
 * Builds a settings dialog with a sound toggle, a back button that closes the dialog and an exit
 * button that goes to the home screen. The toggle is a Group that stacks a pressed and a released
 * button image under an open and a shut speaker icon. Its one listener swaps the background while
 * a touch is held and, on click, flips the icons together with the game's volume and effect
 * levels. The icon shown at start is read from those two levels, so the icons and the stored
 * levels stay in step.
 */
package org.evdevel.nddtx.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.nddtx.Game;
import com.evdevel.nddtx.drawable.TextImageButton;
import com.evdevel.nddtx.screens.HomeScreen;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.FightAssets;
import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.enums.LoadType;

public class SettingDialog extends BaseDialog {

	private Image voiceOpenImage = new Image(PubAssets.voice_open);
	private Image voiceShutImage = new Image(PubAssets.voice_shut);
	/**
	 * imageUp and imageDown are the released and pressed backgrounds, and touchDown and touchUp
	 * show one and hide the other.
	 */
	private Image imageUp, imageDown;
	
	public SettingDialog(Stage stage) {
		super(0.8f);
		Group voiceGroup = new Group();

		imageUp = new Image(PubAssets.button1[0]);
		imageDown = new Image(PubAssets.button1[1]);
		imageDown.setVisible(false);

		// The group takes the button image's size so the icons can be centred on it; a 200x100
		// button and a 60x60 icon put the icon at (70, 20).
		voiceGroup.setSize(imageUp.getWidth(), imageUp.getHeight());

		voiceOpenImage
				.setPosition(
						(voiceGroup.getWidth() - voiceOpenImage.getWidth()) / 2,
						(voiceGroup.getHeight() - voiceOpenImage.getHeight()) / 2);
		voiceShutImage.setPosition(voiceOpenImage.getX(),
				voiceOpenImage.getY());

		// Actors draw in the order they are added, so the backgrounds go first and the icons
		// render over them.
		voiceGroup.addActor(imageDown);
		voiceGroup.addActor(imageUp);
		voiceGroup.addActor(voiceOpenImage);
		voiceGroup.addActor(voiceShutImage);

		TextImageButton exitButton = new TextImageButton(1, FightAssets.shut);
		exitButton.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				Game.getGame().change(new HomeScreen(),
						LoadType.DISS_LOAD, Assets.STATED_HOME, true);
				Game.getGame().send("fight_wait_cancel", false);
				
			}
		});

		TextImageButton backButton = new TextImageButton(1, PubAssets.back2);
		backButton.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				hide();
			}
		});

		add(voiceGroup).row();
		add(backButton).padTop(30).row();
		add(exitButton).padTop(30);
		float volume = BaseGame.getIntance().getVolume();
		float effect = BaseGame.getIntance().getEffect();
		// Either level above zero counts as sound on; the shut icon is shown only when both are
		// zero.
		if (volume > 0 || effect > 0) {
			voiceOpenImage.setVisible(true);
			voiceShutImage.setVisible(false);
		} else if (volume == 0 && effect == 0) {
			voiceOpenImage.setVisible(false);
			voiceShutImage.setVisible(true);
		}
		voiceGroup.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				// The visible icon holds the state: turning off zeroes both levels, and turning on
				// sets both to 1, so lower levels set elsewhere become full after one off/on
				// cycle.
				if (voiceOpenImage.isVisible()) {
					voiceOpenImage.setVisible(false);
					voiceShutImage.setVisible(true);
					BaseGame.getIntance().setEffect(0);
					BaseGame.getIntance().setVolume(0);
				
				} else if (voiceShutImage.isVisible()) {
					voiceShutImage.setVisible(false);
					voiceOpenImage.setVisible(true);
					BaseGame.getIntance().setEffect(1);
					BaseGame.getIntance().setVolume(1);
				}

			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				imageDown.setVisible(true);
				imageUp.setVisible(false);
				// The touch is passed on to the base listener so its own handling still runs.
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				imageDown.setVisible(false);
				imageUp.setVisible(true);
				super.touchUp(event, x, y, pointer, button);
			}
		});

	}

}
