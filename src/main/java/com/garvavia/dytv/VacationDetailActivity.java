/*
 * Fetches one holiday-tip news item using the newsId and nodeId extras, and shows its name as the
 * title and its abstract as the text.
 */
package com.garvavia.dytv;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.garvavia.app.Configs;
import com.garvavia.bean.MainJsonBean;
import com.garvavia.intface.DateDealMainJsonInterFace;
import com.garvavia.network.InteractHttpUntils_3;
import com.garvavia.utils.ShowToast;

import java.util.List;

/**
 * 假日贴士详情：按 newsId、nodeId 取这条新闻（GET_VACATION_DETAIL），显示标题和内容
 */
public class VacationDetailActivity extends Activity implements DateDealMainJsonInterFace {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vacation_detail);
		// newsId fills the first placeholder of the format string and nodeId the second.
		String url = String.format(Configs.GET_VACATION_DETAIL, getIntent().getStringExtra("newsId"),
				getIntent().getStringExtra("nodeId"));
		// Flag is 0, and the code passed back is Configs.VACATION_DETAIL.
		new InteractHttpUntils_3(this, this, url, Configs.VACATION_DETAIL, 0).execute();
	}

	@Override
	public MainJsonBean setMainJsonBean(List<MainJsonBean> list, int code, int flag) {
		// A failure arrives as null; an empty list is handled the same way.
		if (list == null || list.isEmpty()) {
			ShowToast.Showtoasts(this, "服务器有点懒，请稍后试试吧");
			return null;
		}
		((TextView) findViewById(R.id.vacation_title)).setText(list.get(0).getName());
		((TextView) findViewById(R.id.vacation_text)).setText(list.get(0).getNewsAbstract());
		// Only the first bean is used and returned.
		return list.get(0);
	}

	@Override
	public MainJsonBean setBaseJsonBean(List<String> idlist, int flag) {
		return null;
	}
}
