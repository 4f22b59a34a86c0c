/*
 * Plays an on-demand programme. onCreate builds the content URL from the newsId and nodeId extras
 * and starts an InteractHttpUntils_3 request with this activity as its callback. The parsed beans
 * arrive in setMainJsonBean, which titles the page from the first bean and plays the first address
 * in that bean's play list. If either step finds nothing, the page shows a toast instead.
 */
package com.garvavia.dytv;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.garvavia.app.Configs;
import com.garvavia.bean.MainJsonBean;
import com.garvavia.intface.DateDealMainJsonInterFace;
import com.garvavia.network.InteractHttpUntils_3;
import com.garvavia.utils.ShowToast;

import java.util.List;

/**
 * 点播节目的播放页：extras 为 newsId（节目）和 nodeId（栏目），取节目内容（NewContenturl），播放它的第一个地址
 */
public class DemandPlayActivity extends Activity implements DateDealMainJsonInterFace {
	private TextView tv_title;
	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.demand_play);
		tv_title = (TextView) findViewById(R.id.tv_title);
		videoView = (VideoView) findViewById(R.id.demand_video);
		// The MediaController gives the VideoView its play, pause and seek controls.
		videoView.setMediaController(new MediaController(this));
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Both extras are appended as they are, without encoding. A missing extra becomes the text
		// "null" in the query.
		String url = Configs.NewContenturl + "newsId=" + getIntent().getStringExtra("newsId") + "&nodeId="
				+ getIntent().getStringExtra("nodeId");
		new InteractHttpUntils_3(this, this, url, Configs.DianboContentCode, 0).execute("");
	}

	@Override
	public MainJsonBean setMainJsonBean(List<MainJsonBean> list, int code, int flag) {
		// A null or empty reply shows a toast and leaves the video idle.
		if (list == null || list.isEmpty()) {
			ShowToast.Showtoasts(this, "服务器有点懒，请稍后试试吧");
			return null;
		}
		MainJsonBean bean = list.get(0);
		tv_title.setText(bean.getName());
		if (bean.getPlayList() != null && !bean.getPlayList().isEmpty()) {
			// Only the first address is played; any later entries in the play list are not used.
			videoView.setVideoPath(bean.getPlayList().get(0));
			videoView.start();
		} else {
			ShowToast.Showtoasts(this, "暂无视频");
		}
		return bean;
	}

	@Override
	public MainJsonBean setBaseJsonBean(List<String> idlist, int flag) {
		return null;
	}
}
