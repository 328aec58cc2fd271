/*
 * Builds the options menu as three centred, stacked buttons that share one click listener, which
 * tells them apart by actor name. "set" opens the settings dialog and "help" opens the help
 * dialog. "back" asks for confirmation, and its left button switches to the menu screen and sends
 * "offline". loadData has nothing to fetch.
 */
package com.evdevel.nddtx.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdx.core.interfaces.OnClickListener;
import com.evdevel.nddtx.Game;
import com.evdevel.nddtx.drawable.TextImageButton;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.HomeAssets;
import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.dialog.GameSettingDialog;
import org.evdevel.nddtx.dialog.HelpDialog;
import org.evdevel.nddtx.dialog.MessageDialog;
import org.evdevel.nddtx.enums.LoadType;

/**
 * 选项
 */
public class OptionScreen extends UIScreen {

	@Override
	protected void loadData() {

	}

	/**
	 * One listener instance serves all three buttons, so it dispatches on getListenerActor's name.
	 * If a name set in build changes without the matching string here, that button's clicks do
	 * nothing.
	 */
	SingleClickListener clickListener = new SingleClickListener() {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			if (event.getListenerActor().getName().equals("set")) {
				GameSettingDialog settingDialog = new GameSettingDialog();
				settingDialog.show(getGameStage());
			} else if (event.getListenerActor().getName().equals("help")) {
				HelpDialog helpDialog = new HelpDialog();
				helpDialog.show(getGameStage());
			} else if (event.getListenerActor().getName().equals("back")) {
				MessageDialog dialog = new MessageDialog(PubAssets.yes, PubAssets.no, "是否返回主菜单");
				dialog.show(getGameStage());
				// Only the left button gets a handler here, so the other button just closes or
				// ignores the dialog as MessageDialog decides.
				dialog.setLeftClickListener(new OnClickListener() {

					@Override
					public void onClick(Actor actor) {
						Game.getGame().change(new MenuScreen(), LoadType.DISS_LOAD, Assets.STATED_MENU, true);
						Game.getGame().send("offline");
					}
				});
			}

		}

	};

	@Override
	protected void build() {
		super.build();

		TextImageButton setTableButton = new TextImageButton(2, HomeAssets.atlas_home.findRegion("89"));
		TextImageButton helpTableButton = new TextImageButton(2, HomeAssets.atlas_home.findRegion("90"));
		TextImageButton backTableButton = new TextImageButton(2, HomeAssets.atlas_home.findRegion("91"));

		// All three buttons are centred using setTableButton's width, so they line up only while
		// the regions share a width. The top one sits 120 below the layout top less one button
		// height, and each next one is one button height plus 30 below the previous.
		setTableButton.setPosition(gameLayout.getWidth() / 2 - setTableButton.getWidth() / 2, gameLayout.getHeight() - helpTableButton.getHeight() - 120);
		helpTableButton.setPosition(gameLayout.getWidth() / 2 - setTableButton.getWidth() / 2, setTableButton.getY() - helpTableButton.getHeight() - 30);
		backTableButton.setPosition(gameLayout.getWidth() / 2 - setTableButton.getWidth() / 2, helpTableButton.getY() - helpTableButton.getHeight() - 30);

		setTableButton.setName("set");
		setTableButton.addListener(clickListener);

		helpTableButton.setName("help");
		helpTableButton.addListener(clickListener);

		backTableButton.setName("back");
		backTableButton.addListener(clickListener);

		gameLayout.addActor(setTableButton);
		gameLayout.addActor(helpTableButton);
		gameLayout.addActor(backTableButton);

		settingLight();
	}

	@Override
	protected Image setTitle() {
		return new Image(HomeAssets.atlas_home.findRegion("99"));
	}
}
