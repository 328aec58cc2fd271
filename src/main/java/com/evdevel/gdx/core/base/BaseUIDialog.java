/*
 * Framed dialog built on BaseDialog: a Division on the background image carries the subclass title
 * at (250, 461) and, on request, a close button at (720, 469) that hides the dialog. settingLight
 * adds two mirrored copies of an atlas image rocking at the top corners.
 */
package com.evdevel.gdx.core.base;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.nddtx.Game;
import com.evdevel.nddtx.screens.RunkScreen;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import org.evdevel.nddtx.actor.Division;
import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.HomeAssets;
import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.enums.LoadType;

public abstract  class BaseUIDialog  extends BaseDialog{

	public Division backgroud;
	/**
	 * By the time this body runs, BaseDialog's constructor has already cleared the content and
	 * called build, so the background added here stays. setTitle is called from here, before
	 * subclass fields are assigned.
	 */
	public BaseUIDialog(boolean haveShutButton) {
		backgroud=new Division(PubAssets.imageback);
		add(backgroud);
		
		
		Image title=setTitle();
		title.setPosition(250, 461);
		backgroud.addActor(title);
		if(haveShutButton)
			drawshut();
	}
	
	@Override
	public void build() {
		super.build();
	}
	
	private void drawshut() {
		ImageButton shut=new ImageButton(new TextureRegionDrawable(PubAssets.shut[0]),
				new TextureRegionDrawable(PubAssets.shut[1]));
		shut.setPosition(720, 469);
		backgroud.addActor(shut);
		shut.addListener(new SingleClickListener() {

			@Override
			public void onClicked(InputEvent event, float x, float y) {
				hide();
			}
		});
	}
	
	protected Image setBackgroud() {
		return new Image(PubAssets.back);
	}

	protected abstract Image setTitle() ;
	
	public void settingLight(){
		
		int dushu = 10;
		int dushu2 = 10;
		float shijian = 2.1f;
		
		Image herorank = new Image(HomeAssets.atlas_home.findRegion("56")); 
		herorank.addListener(new SingleClickListener() {

			@Override
			public void onClicked(InputEvent event, float x, float y) {
				Game.getGame().change(new RunkScreen(), LoadType.NODISS_NOLOAD, Assets.STATED_HOME, true);
			}
		});
		// Each copy pivots on its outer top corner and swings to +10 then -10 degrees (the right
		// copy) or the mirror of that (the left), 2.1 s per leg, forever.
		herorank.setOrigin(herorank.getWidth(), herorank.getHeight());
		herorank.addAction(Actions.forever((Actions.sequence(
				Actions.rotateTo(dushu, shijian), Actions
						.sequence(Actions.rotateTo(-dushu2, shijian))))));
		// Both sit 20 px past the dialog's top edge and their own side edge; the left copy reuses
		// the right one's height, which comes from the same region.
		herorank.setPosition(getWidth()-herorank.getWidth()+20, getHeight()-herorank.getHeight()+20);
		herorank.setTouchable(Touchable.disabled);
		addActor(herorank);
		TextureRegion la=new TextureRegion(HomeAssets.atlas_home.findRegion("56"));
		la.flip(true, false);
		Image left = new Image(la);
		left.setTouchable(Touchable.disabled);
		left.setOrigin(0, left.getHeight());
		left.addAction(Actions.forever((Actions.sequence(
				Actions.rotateTo(-dushu, shijian), Actions
						.sequence(Actions.rotateTo(dushu2, shijian))))));
		left.setPosition(-20, getHeight()-herorank.getHeight()+20);
		addActor(left);
		
	}

}
