/*
 * Two-page pager whose pages are MovieDetailFragment positions 0 and 1, each given the shared
 * loading bar, kept in step with a RadioGroup of tabs. Changing the page checks the tab at the
 * same child index, and checking a tab moves the pager to that tab's index. For this to work, the
 * tabs must be the group's children in page order.
 */
package com.garvavia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garvavia.dytv.R;
import com.garvavia.manager.TitleManager;

/**
 * 热门电影：正在上映、即将上映两页（MovieDetailFragment 的 position 0、1），共用一个加载条
 */
public final class MovieFragment extends Fragment {
	private Context context;

	public MovieFragment() {
	}

	public MovieFragment(Context context) {
		this.context = context;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the shared title comes back when the user returns to this
		// fragment.
		TitleManager.getInstance().changeTitle("热门电影");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.movie_pager, container, false);
		final LinearLayout bar = (LinearLayout) view.findViewById(R.id.linelayoutbar);
		final RadioGroup tabs = (RadioGroup) view.findViewById(R.id.movie_tabs);
		final ViewPager pager = (ViewPager) view.findViewById(R.id.movie_pager);
		// Uses the child fragment manager because the pages live inside this fragment.
		pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return new MovieDetailFragment(context, position, bar);
			}

			@Override
			public int getCount() {
				return 2;
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((RadioButton) tabs.getChildAt(position)).setChecked(true);
			}
		});
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				pager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
			}
		});
		return view;
	}
}
