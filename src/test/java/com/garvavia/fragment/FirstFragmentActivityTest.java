/*
 * Exercises tab 0 of RecommendActivity, the home fragment tagged "tab0": the five-day weather, the
 * slideshow, the two news grids, pull-to-refresh, and every tap target, often building the next
 * screen from the intent the tap started. Before each test StandInServer is started and reset, the
 * activity is built and the home view is awaited; after each test the server is started again. The
 * current home View lives in a field that showHome replaces whenever a test rebuilds the tab, and
 * every view lookup goes through it. Asynchronous loads are waited for with conditions on the
 * views, such as a grid's exact item count, rather than fixed delays.
 */
package com.garvavia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.garvavia.adapter.TitleShouYeAdapter;
import com.garvavia.app.Configs;
import com.garvavia.bean.MainJsonBean;
import com.garvavia.dytv.DemandBaseFragmentActivity;
import com.garvavia.dytv.DisplayGrid2Activity;
import com.garvavia.dytv.FirstWebRFActivity;
import com.garvavia.dytv.Live_DianshiActivity;
import com.garvavia.dytv.Live_GuangboActivity;
import com.garvavia.dytv.R;
import com.garvavia.dytv.RecommendActivity;
import com.garvavia.dytv.ShowDtailOfNewsTujiActivity;
import com.garvavia.dytv.ShowDtailOfNewsVideoActiviy;
import com.garvavia.dytv.XinWenFragmentActivity;
import com.garvavia.dytv.YingshiDemandActivity;
import com.garvavia.network.Parse;
import com.garvavia.videoplaysave.ShowDetailVideoMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home (tab 0 of RecommendActivity): weather, slideshow, grids, refresh and every tap, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FirstFragmentActivityTest {

	private RecommendActivity activity;
	/**
	 * Replaced whenever the tab is rebuilt, so lookups never hit a view from a fragment that is
	 * gone.
	 */
	private View home;

	@Before
	public void start() throws Exception {
		StandInServer.start();
		StandInServer.reset();
		activity = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		home = showHome(null);
	}

	@After
	public void server() throws Exception {
		// The weather fallback test sets http.proxyPort to a closed port; each test is followed by
		// the same start call setUp makes.
		StandInServer.start();
	}

	@Test
	public void weatherShowsFiveDaysWithIcons() {
		Ui.waitFor(() -> text(R.id.week_5).length() > 0);
		// The city name is sent percent-encoded as UTF-8 in the query.
		assertFalse(StandInServer.received("weatherService?city=%E4%B8%9C%E8%90%A5").isEmpty());
		// The first two days have relative names, the rest weekday names.
		assertEquals(Arrays.asList("今天", "明天", "星期三", "星期四", "星期五"), texts(R.id.week_1, R.id.week_2,
				R.id.week_3, R.id.week_4, R.id.week_5));
		assertEquals(Arrays.asList("晴", "多云转晴", "阴", "小雨", "小雪"), texts(R.id.temp_1_weather,
				R.id.temp_2_weather, R.id.temp_3_weather, R.id.temp_4_weather, R.id.temp_5_weather));
		assertEquals("14~26℃", text(R.id.temp_1_start));
		int[] icons = { R.drawable.weather_qing, R.drawable.weather_duoyun, R.drawable.weather_yin,
				R.drawable.weather_yu, R.drawable.weather_xue };
		int[] views = { R.id.iv_1_start, R.id.iv_2_start, R.id.iv_3_start, R.id.iv_4_start, R.id.iv_5_start };
		for (int i = 0; i < 5; i++) {
			ImageView icon = (ImageView) home.findViewById(views[i]);
			// Each icon is checked by the drawable resource it was created from, so day i must
			// show the icon for its weather.
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void weatherComesFromTheSavedAnswerWhenOfflineOrWhenTheRequestFails() throws Exception {
		// The first online load has to finish before going offline, so a saved answer exists to
		// fall back on.
		com.garvavia.dytv.FromStart.waitForHome(activity);

		// offline: the home reads the answer saved under the weather URL
		ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// With no active network info the home treats itself as offline.
		shadowOf(network).setActiveNetworkInfo(null);
		// Rebuilding the tab makes the home load again under the new network state.
		home = showHome(home);
		Ui.waitFor(() -> text(R.id.week_3).length() > 0);
		assertEquals("星期三", text(R.id.week_3));
		assertEquals("15~27℃", text(R.id.temp_2_start));
		// The grids also fill from saved answers while offline.
		grid(R.id.gridView1, 4);
		grid(R.id.gv_new_tv, 3);

		// online, but the server can't be reached: the failure falls back to the same saved answer
		shadowOf(network).setActiveNetworkInfo(online);
		// Port 0 gets a free port, and closing the socket at the end of the try leaves that port
		// with nothing listening; http.proxyPort is then set to it.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		home = showHome(home);
		Ui.waitFor(() -> text(R.id.week_5).length() > 0);
		assertEquals("星期五", text(R.id.week_5));
		// The toast reports the failure while the saved answer still fills the weather.
		assertEquals("服务器有点懒，请稍后再试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void slideshowShowsServerPicturesAndTurns() {
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		LinearLayout points = (LinearLayout) home.findViewById(R.id.points);
		Ui.waitFor(() -> pager.getAdapter() != null);
		// The slideshow asks node 2846 for page 1 with 5 items, and one point is added per
		// picture.
		assertFalse(StandInServer.received("nodeId=2846&currpage=1&pageSize=5").isEmpty());
		assertEquals(5, points.getChildCount());
		assertEquals("黄河口湿地迎来候鸟季", text(R.id.title));
		// The point for the current picture uses R.drawable.point.
		assertEquals(R.drawable.point, shadowOf(((ImageView) points.getChildAt(0)).getDrawable()).getCreatedFromResId());

		// a swipe to the second picture moves title and point; the timer's next tick (1 s after the
		// start, then every 5 s) turns to the third
		pager.setCurrentItem(1);
		assertEquals("视频：东营港新航线首航", text(R.id.title));
		assertEquals(R.drawable.point, shadowOf(((ImageView) points.getChildAt(1)).getDrawable()).getCreatedFromResId());
		// Polls in 50 ms steps for at most 4 s of wall-clock time until the timer turns from item
		// 1 to item 2.
		for (long end = System.currentTimeMillis() + 4000; pager.getCurrentItem() != 2
				&& System.currentTimeMillis() < end;) {
			Ui.settle(50);
		}
		assertEquals("图集：春日油田", text(R.id.title));
	}

	@Test
	public void slideshowTakesAShorterList() {
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		Ui.waitFor(() -> pager.getAdapter() != null);
		// Parse.getMainJson reads the saved slideshow answer from
		// Configs.getFilePath(Configs.IndexPic); subList(0, 1) keeps only its first item.
		List<MainJsonBean> first = Parse.getMainJson(Configs.getFilePath(Configs.IndexPic)).subList(0, 1);
		((TitleShouYeAdapter) pager.getAdapter()).setList(first);
		pager.setCurrentItem(7);
		Ui.settle(50);
		// ViewPager.setCurrentItem clamps to the adapter's last page, so staying at 7 shows the
		// page count does not shrink to the one-item list.
		assertEquals(7, pager.getCurrentItem());
	}

	@Test
	public void gridsShowRecommendedAndTvItems() {
		GridView recommended = grid(R.id.gridView1, 4);
		GridView tv = grid(R.id.gv_new_tv, 3);
		assertFalse(StandInServer.received("getNodeRelatedNews&nodeAttr=400").isEmpty());
		// Exactly three requests ask for page 1 with one item each, and the TV grid has three
		// items.
		assertEquals(3, StandInServer.received("&currpage=1&pageSize=1").size());
		assertTrue(Ui.texts(recommended).toString(), Ui.texts(recommended).containsAll(Arrays.asList(
				"东营市召开全市经济工作会议", "视频：黄河入海口的日出", "图集：城市夜景", "组图：垦利文化节")));
		List<String> names = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			// TV names are read from the adapter's MainJsonBean items rather than from the grid's
			// views.
			names.add(((MainJsonBean) tv.getAdapter().getItem(i)).getName());
		}
		assertTrue(names.toString(), names.containsAll(Arrays.asList("东营新闻 5月6日", "黄河口剧场：第一集", "今日说法：邻里纠纷")));
	}

	@Test
	public void gridsAreAsHighAsTheirRowsOfTwo() {
		// 4 recommended items and 3 TV items each fill two rows
		for (GridView grid : Arrays.asList(grid(R.id.gridView1, 4), grid(R.id.gv_new_tv, 3))) {
			View item = grid.getAdapter().getView(0, null, grid);
			// Both measure specs are 0, MeasureSpec.UNSPECIFIED, which gives the item its natural
			// height; for example, a 120-pixel item means a grid height of 2 * 120 + 50 = 290.
			item.measure(0, 0);
			assertEquals(2 * item.getMeasuredHeight() + 50, grid.getLayoutParams().height);
		}
	}

	@Test
	public void pullToRefreshSpinsAndEnds() throws Exception {
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swipe);
		// mListener is private in SwipeRefreshLayout, so reflection calls onRefresh directly, as a
		// pull would.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
		assertTrue(swipe.isRefreshing());
		// Idling the main looper for 3 s runs the posts due in that span, after which the spinner
		// has stopped and "刷新完成" is the latest toast.
		shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(swipe.isRefreshing());
		assertEquals("刷新完成", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newsOpensItsDetailByNewsAttr() {
		GridView recommended = grid(R.id.gridView1, 4);
		Class<?>[] byAttr = { ShowDtailOfNewsVideoActiviy.class, ShowDetailVideoMainActivity.class,
				ShowDtailOfNewsTujiActivity.class, ShowDtailOfNewsTujiActivity.class };
		for (int i = 0; i < 4; i++) {
			MainJsonBean item = (MainJsonBean) recommended.getAdapter().getItem(i);
			recommended.performItemClick(null, i, i);
			Intent next = shadowOf(activity).getNextStartedActivity();
			// newsAttr is the index into byAttr: 0 opens ShowDtailOfNewsVideoActiviy, 1
			// ShowDetailVideoMainActivity, 2 and 3 ShowDtailOfNewsTujiActivity, and the tapped
			// item travels as "newsbean".
			assertEquals(byAttr[Integer.parseInt(item.getNewsAttr())].getName(), next.getComponent().getClassName());
			assertEquals(item.getId(), ((MainJsonBean) next.getSerializableExtra("newsbean")).getId());
		}

		// the slideshow routes the same way
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		// The pager has children only once its pages are created.
		Ui.waitFor(() -> pager.getChildCount() > 0);
		pager.getChildAt(0).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		MainJsonBean item = (MainJsonBean) next.getSerializableExtra("newsbean");
		assertEquals(byAttr[Integer.parseInt(item.getNewsAttr())].getName(), next.getComponent().getClassName());
	}

	@Test
	public void detailScreensShowTheTappedItem() {
		GridView recommended = grid(R.id.gridView1, 4);

		recommended.performItemClick(null, 0, 0);
		Activity news = open(shadowOf(activity).getNextStartedActivity());
		assertTrue(Ui.shown(news).contains("东营市召开全市经济工作会议\n东营台新闻中心\n2024-05-06 10:00:00\n会议部署了下一阶段的重点工作。"));
		// The plain news item has one child in ll_news_pics; the photo set below has three, and
		// the last of them must receive an image.
		assertEquals(1, ((LinearLayout) news.findViewById(R.id.ll_news_pics)).getChildCount());

		recommended.performItemClick(null, 3, 3);
		Activity photos = open(shadowOf(activity).getNextStartedActivity());
		assertTrue(Ui.shown(photos).startsWith("组图：垦利文化节\n垦利区融媒体中心"));
		LinearLayout pictures = (LinearLayout) photos.findViewById(R.id.ll_news_pics);
		assertEquals(3, pictures.getChildCount());
		Ui.waitFor(() -> ((ImageView) pictures.getChildAt(2)).getDrawable() != null);

		recommended.performItemClick(null, 1, 1);
		Activity video = open(shadowOf(activity).getNextStartedActivity());
		assertEquals("http://video.media-portal.example/vod/richu.mp4",
				shadowOf((VideoView) video.findViewById(R.id.videoview)).getVideoPath());
		video.findViewById(R.id.about).performClick();
		// Tapping about opens a popup whose list holds the episodes; the popup is taken from the
		// application's shadow as the latest one shown.
		ListView episodes = (ListView) shadowOf(video.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.playlist_listview);
		assertEquals(1, episodes.getAdapter().getCount());
	}

	@Test
	public void shortcutsOpenTheirScreens() {
		GridView shortcuts = (GridView) home.findViewById(R.id.gridViewones);
		assertEquals(5, shortcuts.getAdapter().getCount());
		Class<?>[] screens = { Live_DianshiActivity.class, Live_GuangboActivity.class, XinWenFragmentActivity.class,
				YingshiDemandActivity.class, FirstWebRFActivity.class };
		for (int i = 0; i < 5; i++) {
			shortcuts.performItemClick(null, i, i);
			// Each shortcut opens its screen in grid order, checked by class name only.
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}

		// 睛彩新闻 shows the news columns
		shortcuts.performItemClick(null, 2, 2);
		Activity news = open(shadowOf(activity).getNextStartedActivity());
		Ui.waitFor(() -> Ui.shown(news).contains("要闻"));

		// 生活服务 is a web page with its title
		shortcuts.performItemClick(null, 4, 4);
		Activity web = open(shadowOf(activity).getNextStartedActivity());
		assertEquals("生活服务", ((TextView) web.findViewById(R.id.tv_web_title)).getText().toString());
		assertEquals("http://wap.media-portal.example/life.html",
				shadowOf((WebView) web.findViewById(R.id.wv_first)).getLastLoadedUrl());

		home.findViewById(R.id.icon_image_gengguo).performClick();
		assertEquals(DemandBaseFragmentActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		GridView tv = grid(R.id.gv_new_tv, 3);
		tv.performItemClick(null, 2, 2);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(DisplayGrid2Activity.class.getName(), play.getComponent().getClassName());
		// A TV item goes to DisplayGrid2Activity with the adapter's own item under "mainJsonBean".
		assertEquals(tv.getAdapter().getItem(2), play.getSerializableExtra("mainJsonBean"));
	}

	@Test
	public void filmsOpenFromTheShortcutAndPlay() {
		GridView shortcuts = (GridView) home.findViewById(R.id.gridViewones);
		shortcuts.performItemClick(null, 3, 3);
		Activity films = open(shadowOf(activity).getNextStartedActivity());
		GridView grid = (GridView) films.findViewById(R.id.gv_yingshi);
		// The film screen loads three films; the second one's video address is then checked on the
		// player.
		Ui.waitFor(() -> grid.getAdapter().getCount() == 3);
		grid.performItemClick(null, 1, 1);
		Activity video = open(shadowOf(films).getNextStartedActivity());
		assertEquals("http://video.media-portal.example/vod/film2-1.mp4",
				shadowOf((VideoView) video.findViewById(R.id.videoview)).getVideoPath());
	}

	/** Shows tab 0 again (through tab 2) unless it is up, and waits for a new home. */
	private View showHome(View old) {
		// With old null nothing is clicked, so setUp only waits for the first home; otherwise a
		// switch to tab 2 and back to tab 0 makes a new home view.
		if (old != null) {
			((RadioButton) group().getChildAt(2)).performClick();
			((RadioButton) group().getChildAt(0)).performClick();
		}
		// Comparing with old stops the wait from ending on the view that is being replaced.
		Ui.waitFor(() -> view() != null && view() != old);
		return view();
	}

	private View view() {
		Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("tab0");
		// Null until the fragment exists and has created its view.
		return tab == null ? null : tab.getView();
	}

	private RadioGroup group() {
		return (RadioGroup) activity.findViewById(R.id.rg_main);
	}

	private GridView grid(int id, int count) {
		GridView grid = (GridView) home.findViewById(id);
		// The exact count, not just a set adapter, is awaited, so callers get every item of the
		// grid.
		Ui.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
		return grid;
	}

	private Activity open(Intent intent) {
		try {
			// The class named in the intent's component is built, so any target screen can be
			// opened; a name that cannot be loaded fails the test as an AssertionError.
			return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()),
					intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Reads from the current home, so it follows the field after showHome replaces it.
	 */
	private String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	private List<String> texts(int... ids) {
		List<String> texts = new ArrayList<>();
		for (int id : ids) {
			texts.add(text(id));
		}
		return texts;
	}
}
