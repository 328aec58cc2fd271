/*
 * Builds one task row out of three columns. The target column shows the task description, the
 * reward column shows the reward text (with an icon for some task types), and the status column
 * holds a finished image and an unfinished image. Column widths 430 + 285 + 160 add up to the
 * row's 860.
 */
package com.evdevel.nddtx.adapter;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.nddtx.core.Adapter;
import com.evdevel.nddtx.drawable.HorizontalGroup;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.HomeAssets;
import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.entity.Task;

public class TaskAdapter extends Adapter<Task> {

	@Override
	public Actor getView(int position) {
		Label.LabelStyle style = new Label.LabelStyle(Assets.font, Color.WHITE);
		Task task = items.get(position);

		HorizontalGroup adapterGroup = new HorizontalGroup();

		// Row height comes from the reward icon's texture region, so the icon always fits in the
		// row.
		adapterGroup.setSize(860, PubAssets.xinyuanImage.getRegionHeight());
		
		// 任务目标
		task.getTaskTarget();
		
		// 任务完成状态
		boolean isFinished = task.isFinished();
		
		// 任务奖励
		String rewards = task.getTaskRewards();
		
		// 任务描述
		String taskdesc=task.getTaskdesc();
		
		// 任务类型
		int type=task.getType();
		
		task.getId();

		// 任务目标栏
		HorizontalGroup taskTarget = new HorizontalGroup();
		taskTarget.setSize(430, 51);

		// 任务奖励栏
		HorizontalGroup taskRewards = new HorizontalGroup();
		taskRewards.setSize(285, 51);

		// 任务完成状态
		HorizontalGroup finishStatus = new HorizontalGroup();
		finishStatus.setSize(160, 51);

		Label rewards_label = new Label(rewards, style);
		// The target column displays the description text, not the value from getTaskTarget.
		Label taskTarget_label = new Label(taskdesc,style);
		Image xinyuan = new Image(PubAssets.xinyuanImage);
		
		// Type 1 tasks show the reward text alone; every other type puts the icon before the text.
		if(type!=1)
			taskRewards.addActor(xinyuan);
		taskRewards.addActor(rewards_label);
		taskTarget.addActor(taskTarget_label);

		Image finished_img = new Image(HomeAssets.finished);
		Image unfinish_img = new Image(HomeAssets.unfinished);

		adapterGroup.addActor(taskTarget);
		adapterGroup.addActor(taskRewards);
		// Both status images are added to the same column, and only the visibility set below
		// decides which one is seen.
		finishStatus.addActor(finished_img, true);
		finishStatus.addActor(unfinish_img, true);
		adapterGroup.addActor(finishStatus);

		// Exactly one of the two images is visible for every task.
		if (isFinished) {
			finished_img.setVisible(true);
			unfinish_img.setVisible(false);
		} else {
			unfinish_img.setVisible(true);
			finished_img.setVisible(false);
		}

		return adapterGroup;
	}

}
