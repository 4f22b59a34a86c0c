/*
 * A radio station with its name, listener count, current program name, frequency, current program
 * address and a numeric id. The address and the id can be set but not read back here, while the
 * other four fields have both a getter and a setter.
 */
package com.garvavia.bean;

/**
 * 广播电台
 */
public class Radiobean {

	private String radioName;
	/**
	 * The listener count is held as text, not as a number.
	 */
	private String listenPeopleCount;
	private String nowPlayProgramName;
	private String frequency;
	private String nowPlayProgramURL;
	private int _id;

	public String getRadioName() {
		return radioName;
	}

	public void setRadioName(String radioName) {
		this.radioName = radioName;
	}

	public String getListenPeopleCount() {
		return listenPeopleCount;
	}

	public void setListenPeopleCount(String listenPeopleCount) {
		this.listenPeopleCount = listenPeopleCount;
	}

	public String getNowPlayProgramName() {
		return nowPlayProgramName;
	}

	public void setNowPlayProgramName(String nowPlayProgramName) {
		this.nowPlayProgramName = nowPlayProgramName;
	}

	public String getFrequency() {
		return frequency;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public void setNowPlayProgramURL(String nowPlayProgramURL) {
		this.nowPlayProgramURL = nowPlayProgramURL;
	}

	public void set_id(int _id) {
		this._id = _id;
	}
}
