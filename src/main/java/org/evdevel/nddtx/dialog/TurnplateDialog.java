/*
 * Hosts a spinning prize wheel and checks it each frame. Once the wheel is rotating, a
 * click-to-close listener is added after more than 11 seconds. Once the wheel reports a result,
 * the chosen reward is sent to the game one time. show and hide keep isShow current for isShow().
 */
package org.evdevel.nddtx.dialog;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.evdevel.gdx.core.base.BaseDialog;
import com.evdevel.nddtx.Game;
import com.evdevel.nddtx.drawable.Trunplate;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

/**
 * @description:大转盘对话框
 */
public class TurnplateDialog extends BaseDialog {
	private Trunplate plate = new Trunplate();
	private boolean isSend;
	private boolean isShow;
	private boolean closeListenerAdded;
	public TurnplateDialog() {
		add(plate);
	}

	long lastTime = -1;
	@Override
	public void act(float delta) {
		super.act(delta);
		if(plate.isRotate){
			if(lastTime==-1){
				lastTime = System.currentTimeMillis();
			}else{
				long nowTime = System.currentTimeMillis();
				long elapsed = nowTime-lastTime;
				if(elapsed>11000 && !closeListenerAdded){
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
		
		if(!isSend&&plate.isGetResult){
			isSend = true;
			// The reward pair at turnplateIndex becomes a one-key object, with element 0 as the
			// key and element 1 as the value. If put throws, the trace is printed and the object
			// is still sent. isSend is never reset, so an instance sends at most once.
			final String[] finalRewards = plate.rewards[plate.turnplateIndex];
			JSONObject rewards = new JSONObject();
			try {
				rewards.put(finalRewards[0], finalRewards[1]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Game.getGame().send("dayRewards",rewards);
		}
	}

	
	@Override
	public void hide() {
		super.hide();
		isShow = false;
	}
	@Override
	public Dialog show(Stage stage) {
		isShow = true;
		return super.show(stage);
	}
	public boolean isShow() {
		return isShow;
	}
	
}
