/*
 * Walks the video-on-demand screens from the home. open() taps a bottom RadioGroup tab, finds a
 * hub entry by its LeftProgramBean name and builds the activity it starts. follow() taps a grid or
 * list item and builds the next activity, and names() reads the texts each adapter row renders.
 * Each test starts StandInServer and a fully loaded home, then checks the titles, item names and
 * video path that each screen takes from the server.
 */
package com.garvavia.dytv;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.garvavia.bean.LeftProgramBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 点播: the VOD columns, a column's programmes and their player; the other screens of the hubs. */
@RunWith(RobolectricTestRunner.class)
public class DemandTest {

	private RecommendActivity home;

	@Before
	public void start() throws Exception {
		StandInServer.start();
		home = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		// Leaving the home while it loads is not allowed, so each test waits for it first.
		FromStart.waitForHome(home);
	}

	@Test
	public void columnToProgrammeToPlayer() {
		// Tab 5's hub entry 栏目点播 opens the column grid.
		DemandBaseFragmentActivity columns = open(DemandBaseFragmentActivity.class, 5, "栏目点播");
		AdapterView<?> grid = (AdapterView<?>) columns.findViewById(R.id.gv_lanmu);
		assertEquals(List.of("新闻联播", "行风热线"), names(grid, R.id.tv_demand_name));

		// Position 0, 新闻联播, opens its programmes with the column name as title.
		DemandFragmentActivity column = follow(columns, DemandFragmentActivity.class, grid, 0);
		assertEquals("新闻联播", ((TextView) column.findViewById(R.id.tv_title)).getText().toString());
		AdapterView<?> programmes = (AdapterView<?>) column.findViewById(R.id.gv_demand);
		assertEquals(List.of("新闻联播 5月6日", "新闻联播 5月5日"), names(programmes, R.id.tv_demand_name));

		// Position 1 is the older programme, 5月5日; the player's title and video path must belong
		// to it and not to the first row.
		DemandPlayActivity player = follow(column, DemandPlayActivity.class, programmes, 1);
		VideoView video = (VideoView) player.findViewById(R.id.demand_video);
		// The player gets its path only after setup, so the test waits for it before comparing.
		Ui.waitFor(() -> shadowOf(video).getVideoPath() != null);
		assertEquals("http://vod.media-portal.example/vod/7402.mp4", shadowOf(video).getVideoPath());
		assertEquals("新闻联播 5月5日", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void hubEntriesOpenTheirScreens() {
		Activity best = open(JingPinLanmuFragmentActivity.class, 5, "精品栏目");
		assertEquals("精品栏目", ((TextView) best.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(List.of("东营记忆"), names((AdapterView<?>) best.findViewById(R.id.gv_lanmu), R.id.tv_demand_name));

		// The same tab holds 精彩剧集; a series opens the same DemandFragmentActivity as a column, now
		// listing episodes.
		Activity series = open(JujiBaseFragmentActivity.class, 5, "精彩剧集");
		AdapterView<?> seriesGrid = (AdapterView<?>) series.findViewById(R.id.gv_lanmu);
		assertEquals(List.of("电视剧《黄河口》"), names(seriesGrid, R.id.tv_demand_name));
		Activity episodes = follow(series, DemandFragmentActivity.class, seriesGrid, 0);
		assertEquals(List.of("黄河口 第1集", "黄河口 第2集"),
				names((AdapterView<?>) episodes.findViewById(R.id.gv_demand), R.id.tv_demand_name));

		Activity hotline = open(DemandFragmentActivity.class, 5, "行风热线");
		assertEquals(List.of("行风热线 第12期"), names((AdapterView<?>) hotline.findViewById(R.id.gv_demand), R.id.tv_demand_name));

		// Tab 2's entry 首播剧场 opens a list whose rows show the name in android.R.id.text1 instead
		// of tv_demand_name.
		Activity theatre = open(TVShowFragmentActivity.class, 2, "首播剧场");
		AdapterView<?> shows = (AdapterView<?>) theatre.findViewById(R.id.lv_directory_list);
		assertEquals(List.of("东营新闻", "黄河口剧场", "今日说法"), names(shows, android.R.id.text1));
		// Position 1, 黄河口剧场, opens its programmes titled with the show name.
		Activity show = follow(theatre, DemandFragmentActivity.class, shows, 1);
		assertEquals("黄河口剧场", ((TextView) show.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(2, names((AdapterView<?>) show.findViewById(R.id.gv_demand), R.id.tv_demand_name).size());
	}

	/** Taps the bottom tab, then the named entry of the hub it shows, and starts what that opens. */
	private <T extends Activity> T open(Class<T> type, int tab, String entry) {
		((RadioButton) ((RadioGroup) home.findViewById(R.id.rg_main)).getChildAt(tab)).performClick();
		// tabView gives null until the fragment tagged "tab" plus the index exists and has a view,
		// so the hub list is read only after that.
		Ui.waitFor(() -> tabView(tab) != null);
		ListView hub = (ListView) tabView(tab).getView().findViewById(R.id.lv_directory_list);
		for (int i = 0; i < hub.getAdapter().getCount(); i++) {
			// Entries are matched by name rather than position, so the tests do not depend on hub
			// order.
			if (entry.equals(((LeftProgramBean) hub.getAdapter().getItem(i)).getName())) {
				return follow(home, type, hub, i);
			}
		}
		throw new AssertionError(entry + " not in tab " + tab);
	}

	private Fragment tabView(int tab) {
		Fragment f = home.getSupportFragmentManager().findFragmentByTag("tab" + tab);
		// A fragment without a view is reported as absent, so callers never reach a null view.
		return f == null || f.getView() == null ? null : f;
	}

	private static <T extends Activity> T follow(Activity from, Class<T> type, AdapterView<?> list, int position) {
		// The view argument is null; position and id are both the row index.
		list.performItemClick(null, position, position);
		return FromStart.next(from, type);
	}

	/** The names the grid or list shows, once the server's answer is in. */
	private static List<String> names(AdapterView<?> list, int textId) {
		// Rows come from the server, so this waits for a non-empty adapter; one that stays empty
		// keeps the condition false.
		Ui.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh from the adapter without a recycled view, so rows off screen
			// are read too.
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return names;
	}
}
