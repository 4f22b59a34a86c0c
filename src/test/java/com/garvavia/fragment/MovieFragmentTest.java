/*
 * Opens the hot-films tab through FromStart.menu and checks the rows of the now-showing page. It
 * then switches the pager to the coming page and taps the first film, which opens
 * MovieDetailActivity. The page helper looks up the pager's child fragment for a position and
 * returns its list only once an adapter is set, after laying out the activity so its rows exist.
 */
package com.garvavia.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.garvavia.dytv.FromStart;
import com.garvavia.dytv.MovieDetailActivity;
import com.garvavia.dytv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Ui;

import static org.junit.Assert.assertEquals;

/** 热门电影: the films now showing and coming from the server; a tap shows the film. */
@RunWith(RobolectricTestRunner.class)
public class MovieFragmentTest {

	@Test
	public void filmsNowAndComingOpenTheirDetails() throws Exception {
		FromStart app = new FromStart();
		Fragment tab = app.menu(1, "热门电影", 15);
		assertEquals("[热门电影]", app.title());
		assertEquals("[长河落日, 8.6, 主演：王一、李二, 一位老船工和他最后一次黄河摆渡。, 星际快递, 7.9, 主演：赵三, 快递员误入太空站，只为送达一封信。]",
				Ui.texts(page(tab, 0)).toString());
		// Waiting for the load bar to be GONE before switching tabs means the first page's loading
		// has visibly ended.
		Ui.waitFor(() -> tab.getView().findViewById(R.id.linelayoutbar).getVisibility() == View.GONE);

		((RadioGroup) tab.getView().findViewById(R.id.movie_tabs)).getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) tab.getView().findViewById(R.id.movie_pager)).getCurrentItem());
		ListView coming = page(tab, 1);
		// Row, position and id are all 0, the first coming film; the detail shows that film's
		// placeholder instead of a score.
		coming.performItemClick(coming.getChildAt(0), 0, 0);
		MovieDetailActivity detail = FromStart.next(app.activity, MovieDetailActivity.class);
		assertEquals("芦苇荡\n暂无评分\n主演：孙四、周五\n湿地保护站里的一个冬天。", Ui.shown(detail));
	}

	/** The film list of the pager's page, once the server's films are in it. */
	private static ListView page(Fragment tab, int position) {
		// A one-slot array lets the lambda hand the found list back, since a lambda cannot assign
		// a local variable.
		ListView[] list = new ListView[1];
		Ui.waitFor(() -> {
			// FragmentPagerAdapter tags each page as android:switcher:<pager id>:<item id>, so
			// position 1 looks for the tag ending in :1.
			Fragment page = tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.movie_pager + ":" + position);
			list[0] = page == null ? null : (ListView) page.getView().findViewById(R.id.lv_movice_detail);
			return list[0] != null && list[0].getAdapter() != null;
		});
		FromStart.layout(tab.getActivity());
		return list[0];
	}
}
