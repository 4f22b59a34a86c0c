/*
 * Gallery detail page: it keeps the news detail layout but shows every gallery picture, and falls
 * back to the news picture when the gallery has none.
 */
package com.garvavia.dytv;

import com.garvavia.bean.AtLastListBean;
import com.garvavia.bean.MainJsonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集详情页面：同新闻详情，图片为图集的每一张
 */
public class ShowDtailOfNewsTujiActivity extends ShowDtailOfNewsVideoActiviy {

	@Override
	protected List<String> pictures(MainJsonBean bean) {
		if (bean.getAtbeanlist() == null || bean.getAtbeanlist().isEmpty()) {
			return super.pictures(bean);
		}
		List<String> list = new ArrayList<String>();
		for (AtLastListBean pic : bean.getAtbeanlist()) {
			list.add(pic.getPicPath().trim());
		}
		return list;
	}
}
