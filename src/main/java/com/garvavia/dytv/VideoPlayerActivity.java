/*
 * Full-screen VideoView with playback controls that starts as soon as the screen is created.
 * source() picks what to play, and subclasses such as RtspActivity override it.
 */
package com.garvavia.dytv;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 播放本地视频：extra "path" 为文件路径（离线浏览）
 */
public class VideoPlayerActivity extends Activity {

	protected VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(source());
		videoView.start();
	}

	/** 要播放的路径或地址 */
	protected String source() {
		return getIntent().getStringExtra("path");
	}

	@Override
	protected void onDestroy() {
		// Stops playback and releases the player when the screen is destroyed.
		videoView.stopPlayback();
		super.onDestroy();
	}
}
