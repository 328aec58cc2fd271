/*
 * Draws a prize wheel that takes a single spin and then shows the prize it landed on. The
 * constructor sums the sector widths in dushu into boundary angles in fanwei and stacks the
 * actors: wheel, button pair, prize icons, then frame pair. A click picks a random angle, maps it
 * to a sector index and spins the wheel and the icon group together. act() then blinks the frames
 * and buttons every 500 ms, and 8.5 s after the spin starts it pulls the winning icon to the
 * centre.
 */
package com.evdevel.nddtx.drawable;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evlabex.nddtx.Interfaces.SingleClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.evdevel.nddtx.assets.HomeAssets;

/**
 * 转盘
 */
public class Trunplate extends Group{

	/**
	 * Sector widths in degrees; they sum to 360 (75+60+45+30+15+45+60+30).
	 */
	int[] dushu = new int[]{75,60,45,30,15,45,60,30};
	String[] color = new String[]{"红","紫","深蓝","浅蓝","深绿","浅绿","黄","橙"};
	/**
	 * Prize per sector as {type, amount}; turnplateIndex is the index into this array after a
	 * spin.
	 */
	public String[][] rewards = new String[][]{{"user_mcoin","10"},{"user_mcoin","50"},{"user_mcoin","100"},
												{"user_mcoin","300"},{"user_mcoin","500"},{"item","4"},{"item","5"},{"user_buy_energy","10"}};
	/**
	 * Angle for each prize icon; the constructor applies it negated so each icon lines up with its
	 * sector.
	 */
	float[] rewardsDushu = new float[]{-48.6f,20.9f,65.2f,105.8f,132.2f,149.7f,-149.8f,-100.1f};
	/**
	 * Icon offsets inside the wheel group, one per sector, in the same order as rewards.
	 */
	Vector2[] rewardsPosition = new Vector2[]{new Vector2(233, 300), new Vector2(280, 160),
											new Vector2(210, 66),	new Vector2(123, 68),
											new Vector2(70, 89),	new Vector2(25, 143),
											new Vector2(46, 266),	new Vector2(122, 322)	};
	/**
	 * Handles a press on the centre button and decides the result before any animation runs.
	 */
	SingleClickListener clickListener = new SingleClickListener() {
		
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			// Removing the listener on the first press means the wheel can be spun only once.
			buttonImage1.removeListener(clickListener);
			
			Random random = new Random();
			isGlint = true;
			// Random stop angle from 0 to 359; it is also the rotation the wheel ends at.
			curDushu = random.nextInt(360);
			// Each cumulative boundary is shifted back by 45 degrees with wraparound, so 75
			// becomes 30 and 360 becomes 315; the shifted list is 30, 90, 135, 165, 180, 225, 285,
			// 315.
			for (int i = 0; i < fanwei.size(); i++) {
				int curfanwei = fanwei.get(i);
				if(curfanwei-45<0){
					curfanwei=360-(45-curfanwei);
				}else{
					curfanwei=curfanwei-45;
				}
				// An angle sitting exactly on a boundary is pushed 8 degrees on, into the next
				// sector; for example 90 becomes 98, which the next pass puts in index 2
				// (90..135).
				if(curDushu==curfanwei){
					curDushu=curDushu+8;
				}
				// The first sector covers angles below its shifted boundary; every later sector
				// covers the open range between its own boundary and the one before it.
				if(i==0){
					if(curDushu<curfanwei){
						turnplateIndex = i;
					}
				}else{
					int lastfanwei = fanwei.get(i-1);
					if(lastfanwei-45<0){
						lastfanwei=360-(45-lastfanwei);
					}else{
						lastfanwei = lastfanwei-45;
					}
					if(curDushu>lastfanwei&&curDushu<curfanwei){
						turnplateIndex = i;
					}
				}
			}
			// Set before the wheel moves, so the result can be read as soon as the button is
			// pressed.
			isGetResult = true;
			// Four full turns (1440) plus the random angle over 8 seconds. rewardsGroup gets the same
			// target so the prize icons stay over their sectors.
			turnplate.addAction(Actions.rotateTo(curDushu+1440, 8, Interpolation.circle));
			// The icon group gets the same target as the wheel so each prize icon stays over its
			// sector.
			rewardsGroup.addAction(Actions.rotateTo(curDushu+1440, 8, Interpolation.circle));
			isRotate = true;
		}

	}; 
	private Group turnplate;
	private Image buttonImage1;
	private Image buttonImage2;
	private Group rewardsGroup;
	private Image frameImage1;
	private Image frameImage2;
	private List<Image> rewardsImage = new ArrayList<Image>();
	public boolean isGetResult;//是否得到结果
	public boolean isRotate;//是否开始旋转
	private boolean isGlint;//是否闪烁
	public int turnplateIndex;//结果在数组中的下标
	protected int zuizhong;//最终结果
	private int curDushu;
	private boolean isStop;//奖品动画是否已开始
	private float duration;
	/**
	 * Builds the actor stack; actors added later are drawn on top and are hit-tested first.
	 */
	public Trunplate() {
		// fanwei ends up as 75, 135, 180, 210, 225, 270, 330, 360.
		fanwei.clear();
		for (int i = 0; i < dushu.length; i++) {
			if(fanwei.size()==0){
				fanwei.add(dushu[i]);
			}else{
				fanwei.add(fanwei.get(i-1)+dushu[i]);
			}
		}
		setSize(HomeAssets.turnplateFrame[0].getRegionWidth(), HomeAssets.turnplateFrame[0].getRegionHeight());
		turnplate = new Group();
		Image backgroud = new Image(HomeAssets.turnplate);
		turnplate.setSize(backgroud.getWidth(), backgroud.getHeight());
		turnplate.addActor(backgroud);
		turnplate.setPosition(45, 45);
		addActor(turnplate);
		// The origin is set to the centre so rotateTo spins the wheel around its middle.
		turnplate.setOrigin(turnplate.getWidth()/2, turnplate.getHeight()/2);
		buttonImage1 = new Image(HomeAssets.turnplateButton[0]);
		buttonImage1.setPosition(turnplate.getX()+(turnplate.getWidth()/2-buttonImage1.getWidth()/2), 
				turnplate.getY()+(turnplate.getHeight()/2-buttonImage1.getHeight()/2));
		addActor(buttonImage1);
		buttonImage1.setVisible(true);
		buttonImage1.addListener(clickListener);
		buttonImage2 = new Image(HomeAssets.turnplateButton[1]);
		buttonImage2.setPosition(buttonImage1.getX(), buttonImage1.getY());
		addActor(buttonImage2);
		buttonImage2.setVisible(false);
		rewardsGroup = new Group();
		// The icon group sits above the button, so it must not take touches or the button would
		// never get the click.
		rewardsGroup.setTouchable(Touchable.disabled);
		rewardsGroup.setSize(turnplate.getWidth(), turnplate.getHeight());
		rewardsGroup.setPosition(turnplate.getX(), turnplate.getY());
		// Same size, position and origin as the wheel, so both rotate about the same point.
		rewardsGroup.setOrigin(turnplate.getWidth()/2, turnplate.getHeight()/2);
		addActor(rewardsGroup);
		// One icon per reward texture; the loop reads rewardsPosition and rewardsDushu by the same
		// index.
		for (int i = 0; i < HomeAssets.turnplateRewards.length; i++) {
			Image image = new Image(HomeAssets.turnplateRewards[i]);
			image.setOrigin(image.getWidth()/2, image.getHeight()/2);
			image.setPosition(backgroud.getX()+rewardsPosition[i].x,backgroud.getY()+rewardsPosition[i].y);
			image.setRotation(-rewardsDushu[i]);
			rewardsGroup.addActor(image);
			rewardsImage.add(image);
		}
		addActor(rewardsGroup);
		frameImage1 = new Image(HomeAssets.turnplateFrame[0]);
		addActor(frameImage1);
		frameImage2 = new Image(HomeAssets.turnplateFrame[1]);
		addActor(frameImage2);
		frameImage2.setVisible(false);
		// The frames are drawn over everything, so they also ignore touches to let presses reach
		// the button.
		frameImage1.setTouchable(Touchable.disabled);
		frameImage2.setTouchable(Touchable.disabled);
	}

	/**
	 * Timestamps for the blink and the prize animation; -1 means the timer has not started yet.
	 */
	long lasttime = -1;
	long rewardsActionlastTime = -1;
	long last2 = -1;
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// The first frame after a click only records the time; from then on, every 500 ms it swaps
		// each frame image and each button image. Only one of each pair starts visible, so the
		// pairs alternate.
		if(isGlint ){
			if(lasttime==-1){
				lasttime = System.currentTimeMillis();
			}else{
				long now = System.currentTimeMillis();
				if(now-lasttime>=500 ){
					if(frameImage1.isVisible()){
						frameImage1.setVisible(false);
					}else{
						frameImage1.setVisible(true);
					}
					if(frameImage2.isVisible()){
						frameImage2.setVisible(false);
					}else{
						frameImage2.setVisible(true);
					}
					if(buttonImage1.isVisible()){
						buttonImage1.setVisible(false);
					}else{
						buttonImage1.setVisible(true);
					}
					if(buttonImage2.isVisible()){
						buttonImage2.setVisible(false);
					}else{
						buttonImage2.setVisible(true);
					}
					lasttime = now;
				}
			}
		}
		if(isRotate){
			if(rewardsActionlastTime==-1){
				rewardsActionlastTime = System.currentTimeMillis();
			}else{
				long now = System.currentTimeMillis();
				// 8500 ms covers the 8 s spin plus a short pause.
				if(now - rewardsActionlastTime >=8500 ){
					if(!isStop){
						System.out.println(1111);
						rewardsActionlastTime=1;
						duration = 2;
						// Raises the winning icon above the other icons in its group.
						rewardsImage.get(turnplateIndex).setZIndex(99999);
						// The group ends at curDushu+1440 and the icon at 720-curDushu, which adds
						// up to 2160 (six full turns), so the icon faces upright; for example,
						// 1540 + 620 = 2160 when curDushu is 100. The icon grows to double size at
						// the group centre, then pulses between 1.7 and 2 forever.
						rewardsImage.get(turnplateIndex).addAction(Actions.sequence(Actions.parallel(Actions.rotateTo(720-curDushu, duration,Interpolation.circle),
								Actions.scaleTo(2, 2,duration),Actions.moveTo((rewardsGroup.getWidth()-rewardsImage.get(turnplateIndex).getWidth())/2, 
										(rewardsGroup.getHeight()-rewardsImage.get(turnplateIndex).getHeight())/2,duration)), 
								Actions.forever(Actions.sequence(Actions.scaleTo(1.7f, 1.7f,0.5f),Actions.scaleTo(2, 2,0.5f)))));
					}
					// The timer condition stays true on later frames; isStop makes sure the prize
					// animation is added only once.
					isStop = true;
				}
			}
		}
	}
	
	/**
	 * Cumulative sector boundaries; field initializers run before the constructor body, so this
	 * list exists when the constructor fills it.
	 */
	private List<Integer> fanwei = new ArrayList<Integer>();
}
