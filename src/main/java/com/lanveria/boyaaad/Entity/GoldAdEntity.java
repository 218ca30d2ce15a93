/*
 * Plain holder for a task's state and display length; its fields are public as well as exposed
 * through getters and setters.
 */
package com.lanveria.boyaaad.Entity;

public class GoldAdEntity {
	public int taskState; // 任务状态
	public int taskLength; // 任务展示时长
	
	public int getTaskState() {
		return taskState;
	}

	public void setTaskState(int taskState) {
		this.taskState = taskState;
	}

	public int getTaskLength() {
		return taskLength;
	}

	public void setTaskLength(int taskLength) {
		this.taskLength = taskLength;
	}

}
