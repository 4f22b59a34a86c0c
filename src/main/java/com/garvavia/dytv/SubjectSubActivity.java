/*
 * Shows a subject's title and picture from the intent, then loads one page of the subject's news
 * and lists the item names. The request uses code Configs.Subject, and its result comes back
 * through setMainJsonBean on the main thread.
 */
package com.garvavia.dytv;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.app.Configs;
import com.garvavia.bean.MainJsonBean;
import com.garvavia.intface.DateDealMainJsonInterFace;
import com.garvavia.network.InteractHttpUntils_3;
import com.garvavia.utils.ImageLoader_2;
import com.garvavia.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题（活动）的内容：标题、图片和这个栏目的新闻。id 为栏目 id（专题滚动图给字符串，专题列表给数字）
 */
public class SubjectSubActivity extends Activity implements DateDealMainJsonInterFace {
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subject_sub);
		((TextView) findViewById(R.id.subject_title)).setText(getIntent().getStringExtra("title"));
		new ImageLoader_2(this).DisplayImage(getIntent().getStringExtra("imgpath"),
				(ImageView) findViewById(R.id.subject_pic));
		listView = (ListView) findViewById(R.id.subject_items);
		// The id is read without a type and turned into text, so both a String and a number work:
		// 15 becomes "15".
		String id = String.valueOf(getIntent().getExtras().get("id"));
		// Requests page 1 with 20 items, flag 0.
		new InteractHttpUntils_3(this, this, Configs.Subject, id, 1, 20, 0).execute();
	}

	@Override
	public MainJsonBean setMainJsonBean(List<MainJsonBean> list, int code, int flag) {
		// A null list means the request or the parsing failed.
		if (list == null) {
			ShowToast.Showtoasts(this, "服务器有点懒，请稍后试试吧");
			return null;
		}
		List<String> names = new ArrayList<String>();
		for (MainJsonBean bean : list) {
			names.add(bean.getName());
		}
		// The adapter shows only the names; the beans themselves are not kept.
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		return null;
	}

	@Override
	public MainJsonBean setBaseJsonBean(List<String> idlist, int flag) {
		return null;
	}
}
