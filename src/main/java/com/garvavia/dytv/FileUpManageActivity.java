/*
 * Lists MainService upload tasks with their latest state. onCreate registers the page in
 * MainService.allActivity and starts the service. The service then calls refresh with a status
 * code, which updates the static states map and rebuilds the rows through show. Because states is
 * static, its entries outlive any single opening of the page.
 */
package com.garvavia.dytv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garvavia.bean.TaskInfo;
import com.garvavia.service.MainService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 上传管理：MainService 的任务和各自的状态。打开时登记到 MainService.allActivity（服务按名字找到它），
 * 再启动服务；服务用 refresh 报告：0 打包完成，1、5 进度，2 失败，3 文件不存在，4 完成
 */
public class FileUpManageActivity extends Activity {
	/** 每个任务最近的状态，按先后；完成的也留着 */
	private static Map<TaskInfo, String> states = new LinkedHashMap<TaskInfo, String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_up_manage);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.lv_upload)).setAdapter(adapter);
		MainService.allActivity.add(this);
		startService(new Intent(this, MainService.class));
		show();
	}

	public void refresh(int what, Object obj) {
		if (what == 3) {
			// 3 不带任务：是队首那个，剔除
			if (MainService.allTask.size() > 0) {
				// Code 3 carries no task, so the head of MainService.allTask is taken as the
				// missing file and removed.
				states.put(MainService.allTask.remove(0), "文件不存在");
			}
		} else {
			TaskInfo task = (TaskInfo) obj;
			if (what == 4) {
				// 完成的剔出队列，不再上传
				MainService.allTask.remove(task);
				states.put(task, "上传完成");
			} else if (what == 2) {
				states.put(task, "上传失败");
			} else {
				// The percentage is bytes sent times 100 divided by the total length; for example,
				// 2,500,000 of 10,000,000 gives 25. The 100L keeps the product in long arithmetic.
				states.put(task, "正在上传 " + task.getLength() * 100L / Long.parseLong(task.getTask_length()) + "%");
			}
		}
		show();
	}

	private void show() {
		// Looping over a copy keeps changes to allTask during the loop from breaking the
		// iteration.
		for (TaskInfo task : new ArrayList<TaskInfo>(MainService.allTask)) {
			// Tasks with no report yet are marked as waiting; states that already exist are not
			// overwritten.
			if (!states.containsKey(task)) {
				states.put(task, "等待上传");
			}
		}
		adapter.clear();
		for (Map.Entry<TaskInfo, String> state : states.entrySet()) {
			adapter.add(state.getKey().getTask_name() + "  " + state.getValue());
		}
	}
}
