/*
 * Hosts NewsFragmentActivity as the whole screen by placing it in the content root, with no layout
 * of its own.
 */
package com.garvavia.dytv;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.garvavia.fragment.NewsFragmentActivity;

/**
 * 睛彩新闻：整屏显示按栏目分的新闻（NewsFragmentActivity）
 */
public class XinWenFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, new NewsFragmentActivity(this))
				.commit();
	}
}
