/*
 * An upload task holding a data XML path, a name, a file path, a length as text, a status, a stop
 * flag and the bytes sent. The status can only be read and the file path can only be set; the
 * other fields have both accessors.
 */
package com.garvavia.bean;

/**
 * 上传任务
 */
public class TaskInfo {

	private String dataXmlPath;
	private String task_name;
	private String task_path;
	private String task_length;
	private int taskStatus;
	private int taskstop;
	/**
	 * The byte count is an int, so it can go no higher than 2,147,483,647.
	 */
	private int length;

	public String getDataXmlPath() {
		return dataXmlPath;
	}

	public void setDataXmlPath(String dataXmlPath) {
		this.dataXmlPath = dataXmlPath;
	}

	public String getTask_name() {
		return task_name;
	}

	public void setTask_name(String task_name) {
		this.task_name = task_name;
	}

	public void setTask_path(String task_path) {
		this.task_path = task_path;
	}

	public String getTask_length() {
		return task_length;
	}

	public void setTask_length(String task_length) {
		this.task_length = task_length;
	}

	public int getTaskStatus() {
		return taskStatus;
	}

	public int getTaskstop() {
		return taskstop;
	}

	public void setTaskstop(int taskstop) {
		this.taskstop = taskstop;
	}

	/** 已经传上去的字节数 */
	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}
}
