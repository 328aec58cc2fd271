/*
 * Runs the new-player tutorial. A TeachGroup shows a series of texts, and its continue button
 * steps through them; when they run out, the text panel is hidden and a tooltip pointing to the
 * quick-start button appears. contentIndex is the step state the listeners share. The skip button
 * ends the tutorial at any step by telling the game and the home screen that teaching is off, then
 * closing the dialog.
 */
package org.evdevel.nddtx.dialog;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.nddtx.Game;
import com.evdevel.nddtx.drawable.Division;
import com.evdevel.nddtx.drawable.TeachGroup;
import com.evdevel.nddtx.drawable.TextImageButton;
import com.evdevel.nddtx.screens.HomeScreen;
import com.evdevel.nddtx.screens.QuickBeginScreen;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.HomeAssets;
import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.enums.LoadType;

/**
 * @description:新手教学Dialog
 */
public class TeachDialog extends BaseDialog {
	private Label tooltipLabel; //提示文本
	private int contentIndex; //教学文本数组的index
	
	public TeachDialog() {
		super(0);
		
		Division daijibanDiv1 = new Division(960, 540);
		TextImageButton soloButton = new TextImageButton(2,HomeAssets.buildFont[1]);
		soloButton.setPosition(355, 87);
		soloButton.setVisible(false);
		soloButton.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				Game.getGame().change(new QuickBeginScreen(), LoadType.DISS_LOAD, Assets.STATED_FIGHT, true);
			}
		});
		
		final Group toolTipGroup = new Group();
		Image toolTipBackgroud = new Image(PubAssets.tooltipBackground);
		// Scaling by -1 about the horizontal centre mirrors the background in place, so the group
		// can use the unscaled size.
		toolTipBackgroud.setOriginX(toolTipBackgroud.getWidth()/2);
		toolTipBackgroud.setScaleX(-1);
		toolTipGroup.setSize(toolTipBackgroud.getWidth(), toolTipBackgroud.getHeight());
		
		toolTipGroup.addActor(toolTipBackgroud);
		tooltipLabel = new Label("点击快速开始按键!",Assets.skin);
		tooltipLabel.setFontScale(1.2f);
		tooltipLabel.setSize(245, 120);
		tooltipLabel.setPosition(80, 22);
		toolTipGroup.setVisible(false);
		toolTipGroup.addActor(tooltipLabel);
		// The tooltip stays hidden until the last tutorial text has been passed.
		toolTipGroup.setPosition(480, -90);
		daijibanDiv1.addActor(toolTipGroup);
		
		
		final TeachGroup teachGroup = new TeachGroup(PubAssets.roleImage[3], "欢迎来到'智闯时光城'答题游戏!为了能让您更快地熟悉游戏规则,我们为您准备了一段教学引导.","首先，我们先来了解一下游戏的基本玩法.请根据箭头点击按键!");
		add(daijibanDiv1);
		
		daijibanDiv1.add(teachGroup);
		// The length is copied into a final local so the anonymous listener below can read it.
		final int length = teachGroup.content.length;
		teachGroup.skipButton.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				// Skipping sends "updateTeach" to the game and clears the teach flag on both
				// HomeScreen.infoGroup and the HomeScreen instance before hiding.
				Game.getGame().send("updateTeach");
				HomeScreen.infoGroup.setTeach(false);
				HomeScreen.getInstance().setTeach(false);
				hide();
			}
		});
		teachGroup.continueButton.addListener(new SingleClickListener() {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				// contentIndex starts at 0. With three texts, the first two clicks show texts 1
				// and 2, and the third click reaches 3, the length, and switches to the tooltip.
				contentIndex++;
				if(contentIndex<length){
					teachGroup.setContent(teachGroup.content[contentIndex]);
				}else{
					teachGroup.setVisible(false);
					toolTipGroup.setVisible(true);
					// Disabling touch on the whole dialog stops it from catching input, so touches
					// reach whatever lies behind it.
					setTouchable(Touchable.disabled);
				}
			}
		});
		
		
	}

}
