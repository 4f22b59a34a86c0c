package com.garvavia.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.dytv.FromStart;
import com.garvavia.dytv.R;
import com.garvavia.dytv.SubjectSubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Ui;

import static org.junit.Assert.assertEquals;

/** 活动: the topics and the slideshow from the server; either opens the topic's items. */
@RunWith(RobolectricTestRunner.class)
public class ZhuantiMainFragmentTest {

	@Test
	public void topicsAndSlideshowOpenTheTopicsItems() throws Exception {
		FromStart app = new FromStart();
		View tab = app.menu(0, "活动", 25).getView();
		ListView list = (ListView) tab.findViewById(R.id.subject_list);
		ViewPager pager = (ViewPager) tab.findViewById(R.id.pager);
		Ui.waitFor(() -> list.getAdapter() != null && pager.getAdapter() != null);
		// Laid out so the list has rows to search.
		FromStart.layout(app.activity);
		assertEquals("[活动]", app.title());
		assertEquals("湿地观鸟节", ((TextView) tab.findViewById(R.id.title)).getText().toString());

		// a topic of the list (its id is a number)
		View row = null;
		// The row is found by its text; if none matches, row stays null and the click below fails
		// the test.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Ui.texts(list.getChildAt(i)).contains("全民健身月")) {
				row = list.getChildAt(i);
			}
		}
		row.performClick();
		assertEquals(List.of("全民健身月", "健身月开幕：万人健步走", "社区篮球赛报名开始"), items(app));

		// the slideshow's page (its id is a string)
		pager.getChildAt(0).performClick();
		assertEquals(List.of("湿地观鸟节", "观鸟节首日迎来东方白鹳"), items(app));
	}

	/** The texts of the topic screen that the tap opened, once its items are in. */
	private static List<String> items(FromStart app) {
		// The topic screen is built from the intent the tap started.
		SubjectSubActivity topic = FromStart.next(app.activity, SubjectSubActivity.class);
		ListView items = (ListView) topic.findViewById(R.id.subject_items);
		Ui.waitFor(() -> items.getAdapter() != null);
		FromStart.layout(topic);
		// The whole window's texts: the topic's title first, then its items.
		return Ui.texts(topic.getWindow().getDecorView());
	}
}
