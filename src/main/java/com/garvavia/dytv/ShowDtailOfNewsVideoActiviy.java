/*
 * Shows one news item, passed as the serializable extra "newsbean". Its text fields go into fixed
 * TextViews, and one ImageView for each entry of pictures() is added to the picture column and
 * filled by ImageLoader. ShowDtailOfNewsTujiActivity overrides only pictures().
 */
package com.garvavia.dytv;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvavia.bean.MainJsonBean;
import com.garvavia.utils.DensityUtil;
import com.garvavia.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻详情页面：显示 newsbean 的标题、来源、时间、摘要和图片
 */
public class ShowDtailOfNewsVideoActiviy extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		MainJsonBean bean = (MainJsonBean) getIntent().getSerializableExtra(
				"newsbean");
		((TextView) findViewById(R.id.tv_news_title)).setText(bean.getName());
		((TextView) findViewById(R.id.tv_news_source)).setText(bean
				.getNewsSource());
		((TextView) findViewById(R.id.tv_news_time)).setText(bean.getPubtime());
		((TextView) findViewById(R.id.tv_news_abstract)).setText(bean
				.getNewsAbstract());
		LinearLayout pics = (LinearLayout) findViewById(R.id.ll_news_pics);
		ImageLoader loader = new ImageLoader(this);
		// An empty list adds no views and leaves the picture column empty.
		for (String path : pictures(bean)) {
			ImageView image = new ImageView(this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Each image is full width, with its height and top margin taken from
			// DensityUtil.dip2px for 180 and 10.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					DensityUtil.dip2px(this, 180));
			params.topMargin = DensityUtil.dip2px(this, 10);
			pics.addView(image, params);
			loader.DisplayImage(path, image);
		}
	}

	/** 要显示的图片：新闻的图片 */
	protected List<String> pictures(MainJsonBean bean) {
		List<String> list = new ArrayList<String>();
		// A null or blank picture path gives an empty list; otherwise the trimmed path is the
		// single entry.
		if (bean.getNewsPic() != null && bean.getNewsPic().trim().length() > 0) {
			list.add(bean.getNewsPic().trim());
		}
		return list;
	}
}
