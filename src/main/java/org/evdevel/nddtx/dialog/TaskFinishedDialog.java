/*
 * Shows a task-completion notice: a pulsing title image above a wrapped, centred label whose text
 * setTaskContent fills in. Showing it plays the win sound. act only makes the dialog closable by a
 * click once more than one second has passed since its first frame.
 */
package org.evdevel.nddtx.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.PubAssets;

/**
 * @description:任务完成提醒Dialog
 */
public class TaskFinishedDialog extends BaseDialog {
	private long lastTime = -1;
	private boolean closeListenerAdded;
	private Label nameLabel;
	public TaskFinishedDialog(float alfa) {
		super(alfa);
		Image titleImage = new Image(PubAssets.taskFinish_title);
		// With the origin at the centre, the endless pulse to 1.1x and back, 0.5 s each way, grows
		// from the middle rather than from a corner.
		titleImage.setOrigin(titleImage.getWidth()/2,titleImage.getHeight()/2);
		titleImage.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f,0.5f),Actions.scaleTo(1, 1,0.5f))));
		add(titleImage);
		
		nameLabel = new Label("", Assets.skin);
		nameLabel.setFontScale(1.5f);
		
		nameLabel.setSize(300, 200);
		nameLabel.setWrap(true);
		nameLabel.setAlignment(Align.center);
		row();
		add(nameLabel).padTop(40);
		
	}
	/**
	 * 设置任务完成的内容
	 * @param taskContent：每个数组依次是：任务名称，称号/星源；长度为3时为称号，否则为星源
	 */
	public void setTaskContent(String[]... taskContent) {
		String text = "";
		// Each array adds one block ending in a blank line. An array of length 3 is reported with
		// the title wording, and any other length with the star-source wording; both use elements
		// 0 and 1. With no arguments the label is set to empty text.
		for (int i = 0; i < taskContent.length; i++) {
			if(taskContent[i].length==3){
				text+="任务: "+taskContent[i][0]+" 已完成\n获得称号:"+taskContent[i][1]+"\n\n";
			}else{
				text+="任务: "+taskContent[i][0]+" 已完成\n获得星源:"+taskContent[i][1]+"\n\n";
			}
		}
		nameLabel.setText(text);
	}
	@Override
	public Dialog show(Stage stage) {
		PubAssets.soundPool.play(PubAssets.win_sound);
		return super.show(stage);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// lastTime is set on the first frame and never reset, so the delay counts from that frame;
		// closeListenerAdded stops the hide-on-click listener from being added again.
		if(lastTime==-1){
			lastTime = System.currentTimeMillis();
		}else{
			long nowTime = System.currentTimeMillis();
			long elapsed = nowTime-lastTime;
			if(elapsed>1000 && !closeListenerAdded){
				closeListenerAdded = true;
				addListener(new SingleClickListener(){
					@Override
					public void onClicked(InputEvent event, float x, float y) {
						hide();
					}
				});
			}
		}
	}
	
	
}
