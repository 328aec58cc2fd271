/*
 * Builds the task list screen: build lays out a column header and a scrolling ListView under the
 * shared screen frame, and loadData then reads every row of the task table, decides for each
 * whether it is finished, and hands the list to a TaskAdapter. Finished state comes from the
 * player's progress in Singleton's task and user info: types 1 and 2 compare a reached tier
 * against a stored maximum, and type 3 checks one flag per task id. loadData uses the adapter and
 * listView created in build, so build must run before it.
 */
package com.evdevel.nddtx.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.nddtx.Game;
import com.evdevel.nddtx.adapter.TaskAdapter;
import com.evdevel.nddtx.core.ListView;
import com.evdevel.nddtx.drawable.HorizontalGroup;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.nddtx.assets.Assets;
import org.evdevel.nddtx.assets.HomeAssets;
import org.evdevel.nddtx.assets.PubAssets;
import org.evdevel.nddtx.entity.Task;
import org.evdevel.nddtx.utils.Singleton;
import org.evdevel.nddtx.utils.Tools;

public class TaskScreen extends UIScreen{
	private ListView listView;
	/**
	 * Holds the raw query result; each element is one task row, read by index in loadData.
	 */
	private JSONArray taskArray = new JSONArray();
	private TaskAdapter adapter;
	/**
	 * Tasks are split into these two lists so finished ones can be shown first; after loadData,
	 * finishedtasks holds both groups.
	 */
	private List<Task> finishedtasks = new ArrayList<Task>();
	private List<Task> unfinishtasks = new ArrayList<Task>();

	@Override
	protected Image setTitle() {
		return new Image(HomeAssets.upTask_font);
	}

	@Override
	protected void loadData() {
		/**游戏任务*/
		taskArray = Game.getGame().select("select * from task ");
		// The loop index i is the row's position in the whole query result, and the type 1 and
		// type 2 checks below compare against it directly.
		for (int i = 0; i < taskArray.length(); i++) {
			try {
				JSONObject obj = taskArray.getJSONObject(i);
				int type = obj.getInt("type");
				int id = obj.getInt("id");
				String taskTarget = obj.getString("taskTarget");
				String taskdesc = obj.getString("taskdesc");
				String taskRewards = obj.getString("taskRewards");
				Task task = new Task();
				task.setId(id);
				task.setTaskdesc(taskdesc);
				task.setTaskRewards(taskRewards);
				task.setTaskTarget(taskTarget);
				task.setType(type);
				
				if(type == 1){
					int max_task_win = Singleton.getIntance().getTaskInfo().getMax_task_win();
					int max = Tools.getMax(Singleton.getIntance().getUserInfo().getUser_win(),1) + 1;// 已达到的档数, getMax 给的是下标
					// The row counts as finished when i is below the larger of max and the stored
					// maximum, so progress already recorded is kept. Example: getMax gives index
					// 4, so max is 5; with a stored maximum of 3, rows 0 to 4 are finished and row
					// 5 onward is not.
					if(max > max_task_win)
					{
						if(i <= max-1)
						{
							task.setFinished(true);
						}
						else
						{
							task.setFinished(false);
						}
					}
					else 
					{
						if(i <= max_task_win-1)
						{
							task.setFinished(true);
						}
						else
						{
							task.setFinished(false);
						}
						
					}
				}else if(type == 2){
					int max_task_jifen = Singleton.getIntance().getTaskInfo().getMax_task_jifen();
					int max = Tools.getMax(Singleton.getIntance().getUserInfo().getUser_mcoin(),2) + 1;// 已达到的档数
					if(max > max_task_jifen)
					{
						// Same rule as type 1, but the threshold is moved 12 rows on, so with max
						// 2 and a stored maximum of 1, rows up to index 13 count as finished.
						if(i <= max+12-1)
						{
							task.setFinished(true);
						}
						else
						{
							task.setFinished(false);
						}
					}
					else 
					{
						if(i <= max_task_jifen+12-1)
						{
							task.setFinished(true);
						}
						else
						{
							task.setFinished(false);
						}
					}
				}else if(type == 3){
					// Each type 3 task is finished only when its matching flag in the task info
					// equals 1; ids outside 24 to 31, and types other than 1 to 3, never have
					// setFinished called here.
					if(id == 24)
					{
						if(Singleton.getIntance().getTaskInfo().getLevel_up() == 1)
						{
							task.setFinished(true);
						}
						else
						{
							task.setFinished(false);
						}
					}
					else if(id == 25)
					{
						if(Singleton.getIntance().getTaskInfo().getQuick_answer() == 1)
						{
							task.setFinished(true);
						}
						else
						{
							task.setFinished(false);
						}
					}
					else if(id == 26)
					{
						if(Singleton.getIntance().getTaskInfo().getAdd_friend() == 1)
						{
							task.setFinished(true);
						}
						else
						{
							task.setFinished(false);
						}
					}
					else if(id == 27)
					{
						if(Singleton.getIntance().getTaskInfo().getFriend_pk() == 1)
						{
							task.setFinished(true);
						}
						else
						{
							task.setFinished(false);
						}
					}
					else if(id == 28)
					{
						if(Singleton.getIntance().getTaskInfo().getAccess_shop() == 1)
						{
							task.setFinished(true);
						}
						else
						{
							task.setFinished(false);
						}
					}
					else if(id == 29)
					{
						if(Singleton.getIntance().getTaskInfo().getUse_item() == 1)
						{
							task.setFinished(true);
						}
						else
						{
							task.setFinished(false);
						}
					}
					else if(id == 30)
					{
						if(Singleton.getIntance().getTaskInfo().getUnlock_question() == 1)
						{
							task.setFinished(true);
						}
						else
						{
							task.setFinished(false);
						}
					}
					else if(id == 31)
					{
						if(Singleton.getIntance().getTaskInfo().getChongzhi() == 1)
						{
							task.setFinished(true);
						}
						else
						{
							task.setFinished(false);
						}
					}
				}
				if(task.isFinished())
				{
					finishedtasks.add(task);
				}
				else
				{
					unfinishtasks.add(task);
				}
			} catch (JSONException e) {
				// A malformed row is only logged; it is left out of both lists and the loop moves
				// on to the next row.
				e.printStackTrace();
			}
		}
		// Appending the unfinished tasks after the finished ones gives the display order: all
		// finished first, each group in query order.
		finishedtasks.addAll(unfinishtasks);
		adapter.setItems(finishedtasks);
		listView.setAdapter(adapter);
		
	}

	@Override
	protected void build() {
		// The parent draws the background, close button and title first, so the header and list
		// added below sit on top of them.
		super.build();
		HorizontalGroup div = new HorizontalGroup();
		
		// Header strip: a nine-patch panel 950 by 80, centered across the layout and 100 pixels
		// below its top edge, holding the column titles.
		div.setBackground(new NinePatchDrawable(new NinePatch(PubAssets.chatRoomContentBackground, 45, 45, 30, 30)));
		
		HorizontalGroup targetGroup = createTitleBackGround(280, "任务目标");
		// The empty-titled group only adds 70 pixels of space between the target and rewards
		// columns.
		HorizontalGroup spacerGroup = createTitleBackGround(70, "");
		HorizontalGroup rewardsGroup = createTitleBackGround(275, "任务奖励");
		HorizontalGroup isFinishedGroup = createTitleBackGround(106, "任务状态");
		
		HorizontalGroup group = new HorizontalGroup();
		group.setSize(targetGroup.getWidth()+rewardsGroup.getWidth()+isFinishedGroup.getWidth(), 80);
		
		div.setSize(950, 80);
		
		group.addActor(targetGroup);
		group.addActor(spacerGroup);
		group.addActor(rewardsGroup);
		group.addActor(isFinishedGroup);
		div.addActor(group);
		div.setPosition((gameLayout.getWidth() - div.getWidth()) / 2, gameLayout.getHeight() - div.getHeight() - 100);
		
		/**创建列表组件*/
		adapter = new TaskAdapter();
		// The list is 900 by 320 at (25, 40); horizontal scrolling is switched off, so only
		// vertical scrolling with the custom bar and knob remains.
		listView = new ListView(900, 320, 5.0f);
		listView.setPosition(25, 40);
		listView.getScrollPane().setScrollingDisabled(true, false);
		ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
		scrollPaneStyle.vScroll = new TextureRegionDrawable(PubAssets.hv);
		scrollPaneStyle.vScrollKnob = new TextureRegionDrawable(PubAssets.hvb);
		listView.scrollPane.setStyle(scrollPaneStyle);
		
		
		HorizontalGroup contentBackground = new HorizontalGroup();
		// The frame behind the list is 15 wider and 20 taller than it, shifted 3 right and 8 down,
		// so it shows around the list's edges.
		contentBackground.setSize(listView.getWidth()+15, listView.getHeight()+20);
		contentBackground.setBackground(new NinePatchDrawable(new NinePatch(PubAssets.hvbb, 30, 60, 30, 30)));
		contentBackground.setPosition(listView.getX()+3, listView.getY()-8);
		
		// Added in this order so the frame is drawn under both the header and the list.
		gameLayout.addActor(contentBackground);
		gameLayout.addActor(div);
		gameLayout.addActor(listView);
		
		// The lamps go onto the stage last, above everything in the layout.
		settingLight();
	}

	
	/**
	 * Makes one header column: a group and a centered label of the same width and 20 high, with
	 * the text scaled by 1.3 in a fixed color.
	 */
	public HorizontalGroup createTitleBackGround(float width,String titleName)
	{
		HorizontalGroup group = new HorizontalGroup();
		group.setSize(width, 20);
		Label.LabelStyle style = new Label.LabelStyle(Assets.font, Color.valueOf("b25000"));
		Label label = new Label(titleName, style);
		label.setSize(width, 20);
		label.setAlignment(Align.center);
		label.setFontScale(1.3f);
		group.addActor(label);
		return group;
	}
}
