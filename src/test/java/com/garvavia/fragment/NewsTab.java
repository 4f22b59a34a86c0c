package com.garvavia.fragment;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.garvavia.dytv.FromStart;
import com.garvavia.dytv.R;
import com.garvavia.dytv.RecommendActivity;

import standin.Ui;

/** The news-by-column tab as a user reaches it: the program's start, side menu 睛彩阅读 → 栏目. */
public final class NewsTab {

	private NewsTab() {
	}

	/** Starts the program and opens 栏目; returns when the column tabs and the first page show. */
	public static RecommendActivity open() throws Exception {
		RecommendActivity activity = FromStart.start();
		FromStart.tapChild(activity, 2, "栏目");
		Ui.waitFor(() -> tabs(activity) != null && tabs(activity).getChildCount() > 0 && rows(activity, 0) > 0);
		return activity;
	}

	/** The column tabs. */
	public static RadioGroup tabs(Activity activity) {
		return (RadioGroup) activity.findViewById(R.id.rg_nav_content);
	}

	/** The list of the column page at the given pager position. */
	public static ListView list(Activity activity, int page) {
		// The news-by-column fragment is the one tagged "tab4".
		NewsFragmentActivity news = (NewsFragmentActivity) ((RecommendActivity) activity).getSupportFragmentManager()
				.findFragmentByTag("tab4");
		for (android.support.v4.app.Fragment f : news.getChildFragmentManager().getFragments()) {
			// Page tags end in the adapter's item id, so the id is looked up rather than using the
			// position; pages without a view yet are skipped.
			if (f != null && f.getView() != null && f.getTag().endsWith(":" + ((FragmentPagerAdapter) ((ViewPager) activity
					.findViewById(R.id.mViewPager_1)).getAdapter()).getItemId(page))) {
				return (ListView) f.getView().findViewById(R.id.xListView);
			}
		}
		// Null until the page exists; callers wait for it.
		return null;
	}

	/** The news rows the page's list shows (its header and footer rows left out). */
	public static int rows(Activity activity, int page) {
		ListView list = list(activity, page);
		// Minus 2 for the header and footer rows; 0 while the list or its adapter is missing.
		return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
	}
}
