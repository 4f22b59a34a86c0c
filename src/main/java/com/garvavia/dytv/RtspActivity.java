package com.garvavia.dytv;

/**
 * 用系统播放器播放：extra "playUrl" 为 RTSP 地址或本地路径
 */
public class RtspActivity extends VideoPlayerActivity {

	/**
	 * Replaces the "path" extra, so the parent plays the "playUrl" extra instead.
	 */
	@Override
	protected String source() {
		return getIntent().getStringExtra("playUrl");
	}
}
