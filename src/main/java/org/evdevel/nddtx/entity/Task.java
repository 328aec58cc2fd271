package org.evdevel.nddtx.entity;

/**
 * One row of the task table (type 1 title tiers, 2 星源 tiers, 3 one-off tasks) and whether
 * the player has finished it.
 */
public class Task {

	public int id;
	public int type;
	public String taskTarget;
	public String taskdesc;
	public String taskRewards;
	public boolean finished;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getTaskTarget() {
		return taskTarget;
	}
	public void setTaskTarget(String taskTarget) {
		this.taskTarget = taskTarget;
	}
	public String getTaskdesc() {
		return taskdesc;
	}
	public void setTaskdesc(String taskdesc) {
		this.taskdesc = taskdesc;
	}
	public String getTaskRewards() {
		return taskRewards;
	}
	public void setTaskRewards(String taskRewards) {
		this.taskRewards = taskRewards;
	}
	public boolean isFinished() {
		return finished;
	}
	public void setFinished(boolean finished) {
		this.finished = finished;
	}
}
