/*
 * Lists the offline video files in VIDEO_DIR and plays the one tapped by passing its full path to
 * VideoPlayerActivity. onCreate builds the names list once, and it serves both the adapter and the
 * click handler, so row positions map straight to names.
 */
package com.garvavia.dytv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.app.Configs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 离线视频：离线目录里的 mp4、3gp 文件，点一个用 VideoPlayerActivity 播放
 */
public class VedioActivity extends Activity {

	/** 离线视频的目录，与 json、images 目录并列 */
	public static final String VIDEO_DIR = Configs.getStorage + "/jwzt_dy/video/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_list);
		((TextView) findViewById(R.id.me_title)).setText(R.string.me_offline);
		TextView empty = (TextView) findViewById(R.id.me_empty);
		empty.setText(R.string.me_no_offline);
		ListView listView = (ListView) findViewById(R.id.me_list);
		listView.setEmptyView(empty);

		final List<String> names = new ArrayList<String>();
		// list() returns null when the directory is missing; the list then stays empty and the
		// empty view shows.
		String[] files = new File(VIDEO_DIR).list();
		if (files != null) {
			// Sorting happens before filtering, so rows appear in name order.
			Arrays.sort(files);
			for (String name : files) {
				// The suffix test is case-sensitive, so "clip.MP4" is left out.
				if (name.endsWith(".mp4") || name.endsWith(".3gp")) {
					names.add(name);
				}
			}
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(VedioActivity.this, VideoPlayerActivity.class);
				intent.putExtra("path", VIDEO_DIR + names.get(position));
				startActivity(intent);
			}
		});
	}
}
