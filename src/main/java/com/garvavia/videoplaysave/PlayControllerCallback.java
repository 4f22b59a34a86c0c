/*
 * Default landscape callbacks: the click does nothing and landscape is always reported false.
 */
package com.garvavia.videoplaysave;

/**
 * @为横竖屏状态设置回调
 */
public abstract class PlayControllerCallback {
	/**
	 * 按键点击回调事件
	 */
	public void onOrientationSwitchButtonClick() {

	}

	/**
	 * 当前屏幕的状态
	 */
	public boolean isScreenOrientationLandspace() {
		return false;
	}
}
