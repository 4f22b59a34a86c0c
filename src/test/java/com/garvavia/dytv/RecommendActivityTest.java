package com.garvavia.dytv;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garvavia.app.JNApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The TV app's start: the side menu comes from the server, and its children switch the bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {

	private RecommendActivity activity;
	private ExpandableListView menu;

	@Before
	public void start() throws Exception {
		StandInServer.start();
		activity = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		menu = (ExpandableListView) activity.findViewById(R.id.exlist);
		Ui.waitFor(() -> menu.getExpandableListAdapter() != null);
		FromMenu.waitForHome(activity);
	}

	@Test
	public void menuFromServerSwitchesTabs() {
		assertFalse(StandInServer.received("mobileMenuServlet").isEmpty());
		List<String> shown = Ui.texts(menu);
		assertTrue(shown.toString(), shown.containsAll(List.of("睛彩东营", "睛彩应用", "睛彩社区", "设置", "退出")));
		assertTrue(((RadioButton) group().getChildAt(0)).isChecked());

		// 直播 (APPURL:4) closes the menu and shows tab 2
		child(0, "直播").performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.menu_frame).getVisibility());
		assertTab(2);

		// the title button opens the menu again; 生活查询 (APPURL:11,url) keeps the page's URL and shows tab 10
		activity.findViewById(R.id.title_menu).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_frame).getVisibility());
		child(1, "生活查询").performClick();
		assertEquals("http://wap.media-portal.example/life.html", JNApplication.getUrl());
		assertTab(10);
	}

	@Test
	public void childWithStatusZeroIsLeftOut() {
		menu.expandGroup(1);
		layout();
		List<String> shown = Ui.texts(menu);
		assertTrue(shown.toString(), shown.contains("商城"));
		assertFalse(shown.toString(), shown.contains("手游"));
	}

	private RadioGroup group() {
		return (RadioGroup) activity.findViewById(R.id.rg_main);
	}

	private void assertTab(int index) {
		Ui.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("tab" + index) != null);
		assertTrue(((RadioButton) group().getChildAt(index)).isChecked());
	}

	/** The child row of the open group that shows the given name. */
	private View child(int groupPosition, String name) {
		menu.expandGroup(groupPosition);
		layout();
		for (int i = 0; i < menu.getChildCount(); i++) {
			View row = menu.getChildAt(i);
			if (row instanceof RadioButton && ((RadioButton) row).getText().toString().equals(name)) {
				return row;
			}
		}
		throw new AssertionError(name + " not in " + Ui.texts(menu));
	}

	private void layout() {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}
}
