/*
 * Player controls that the activities call: the top full-screen frame, the orientation button, the
 * episode list and the definition choice.
 */
package com.garvavia.videoplaysave;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public interface PlayControllerInface {
    /**
     * 控制顶部栏的全屏界面的操作
     */
	public void TopFullFrame(View view);
	
	/**
	 * 横竖屏切换的小图片按钮处理
	 */
	public void ConTrollerViewOrientation(View view);
	/**
	 * 视频选集的响应处理
	 */
	public void VideoAnthology(Context context,View view,ArrayList<PlayListBean> list);
	
	
	/**
	 * 清晰度切换的点击事件处理
	 */
	public void VideoDefinition(Context context,View view);
}
