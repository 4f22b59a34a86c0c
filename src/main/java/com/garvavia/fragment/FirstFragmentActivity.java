/*
 * Builds a home-screen fragment with a five-day weather strip, an auto-advancing banner ViewPager
 * with dot indicators, and three GridViews of menu entries and recommended items. The content
 * comes from the menu list handed to the constructor plus several HTTP requests. Request callbacks
 * only store results in fields and post a numbered message to the shared handler, which updates
 * views: 1 and 2 for weather, 4 for the banner, 5 for each banner tick, and 10, 11 and 12 for the
 * grids. onCreate must restore leftList before onCreateView runs findView, initData and
 * initData_title in that order; onDestroyView stops the banner timer.
 */
package com.garvavia.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.adapter.FirstLeftProgramGridView;
import com.garvavia.adapter.TitleShouYeAdapter;
import com.garvavia.adapter.TwosLeftProgramGridView;
import com.garvavia.app.Configs;
import com.garvavia.bean.ChannelItem;
import com.garvavia.bean.LeftMenuBean;
import com.garvavia.bean.LeftProgramBean;
import com.garvavia.bean.MainJsonBean;
import com.garvavia.bean.WeatherBean;
import com.garvavia.dytv.DemandBaseFragmentActivity;
import com.garvavia.dytv.DisplayGrid2Activity;
import com.garvavia.dytv.FirstWebRFActivity;
import com.garvavia.dytv.Live_DianshiActivity;
import com.garvavia.dytv.Live_GuangboActivity;
import com.garvavia.dytv.R;
import com.garvavia.dytv.ShowDtailOfNewsTujiActivity;
import com.garvavia.dytv.ShowDtailOfNewsVideoActiviy;
import com.garvavia.dytv.XinWenFragmentActivity;
import com.garvavia.dytv.YingshiDemandActivity;
import com.garvavia.intface.DateDealMainJsonInterFace;
import com.garvavia.intface.WeatherInterFace;
import com.garvavia.manager.TitleManager;
import com.garvavia.network.InteractHttpUntils_3;
import com.garvavia.network.NetWorkState;
import com.garvavia.network.Parse;
import com.garvavia.utils.ImageLoader;
import com.garvavia.utils.StringUtil;
import com.garvavia.videoplaysave.ShowDetailVideoMainActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the ViewPager page listener that keeps the dots and caption in step with the banner, and
 * as the DateDealMainJsonInterFace callback whose setMainJsonBean receives the banner list.
 */
public class FirstFragmentActivity extends Fragment implements Runnable,
		ViewPager.OnPageChangeListener, DateDealMainJsonInterFace {

	// 轮播图切换间隔（毫秒）
	private static final int INTERNAL = 5000;

	private LinearLayout ll_gone;
	private Drawable drawable;
	private LinearLayout linelayoutbar;
	/**
	 * Plain city name; initData and initLocalData each URL-encode a local copy for the weather
	 * request and the cached file path.
	 */
	private String city = "东营";
	private ImageView camera_xianshiorshow, camerabar;
	private boolean isclick = true;
	/**
	 * Set by setTopHeight from the screen height in pixels.
	 */
	private int top = 0;

	private FrameLayout fl_weather;
	private TextView temp_1_start, temp_2_start, temp_3_start, temp_4_start,
			temp_5_start;
	private ImageView iv_1_start, iv_2_start, iv_3_start, iv_4_start,
			iv_5_start;
	private TextView week_1, week_2, week_3, week_4, week_5;
	private TextView temp_1_weather, temp_2_weather, temp_3_weather,
			temp_4_weather, temp_5_weather;
	private View view;

	// 获取每天的天气数据相关的变量
	private Date date;
	private Date curentdate;
	private InteractHttpUntils_3 untils;
	/**
	 * Replaced as a whole by the weather callback or by initLocalData; initView reads at most its
	 * first five entries.
	 */
	List<WeatherBean> weatherlist = new ArrayList<WeatherBean>();
	private String getUrl;
	private boolean flagxian = true;

	private ViewPager viewpager;
	private LinearLayout pointLayout;
	/**
	 * Page the next timer tick will select; reset to 0 when the banner is rebuilt and advanced by
	 * onPageSelected.
	 */
	private int picIndex;
	private Timer timer;

	private TimerTask task;
	private TextView title;
	private ImageView last;
	/**
	 * Banner item count, used as the modulus that maps a page index to its dot and caption.
	 */
	private int picSize;

	/**
	 * False until initTitleView has created titleAdapter; later banner lists reuse that adapter.
	 */
	private boolean titled = false;

	private List<MainJsonBean> list;
	private List<MainJsonBean> titleList;

	private TitleShouYeAdapter titleAdapter;
	private SwipeRefreshLayout swiperefe;
	private List<LeftMenuBean> leftList = new ArrayList<LeftMenuBean>();

	/**
	 * Entries of menu group 10 except its last one, shown in the five-column grid.
	 */
	private List<LeftProgramBean> leftmaintenlist = new ArrayList<LeftProgramBean>();

	/**
	 * Static, so it is shared by every instance; findView replaces it with the entries of menu
	 * group 8 from index 7 on.
	 */
	private static List<LeftProgramBean> listadpater;

	/**
	 * Replaced by the parsed recommend response; itemClickListener indexes it by grid position.
	 */
	private List<MainJsonBean> mainjsonbean = new ArrayList<MainJsonBean>();

	/**
	 * Up to the first four items of mainjsonbean, the data behind gridview.
	 */
	private List<MainJsonBean> mainjsonbean_sub = new ArrayList<MainJsonBean>();

	/**
	 * Collects the items of every channel reply from getTVData; adapter1 and itemClickListener1
	 * both read it.
	 */
	private List<MainJsonBean> mainjsonbean1 = new ArrayList<MainJsonBean>();
	GridView gridview;

	private FirstLeftProgramGridView adapter1;
	private GridView gridview1;
	// 定义handler对象，在handler中处理消息的机制
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// A reply that comes after the page was left finds no activity and is dropped.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 1:// 获取天气数据成功之后，我们在这里传到主线程来设置天气的UI界面
				initView();
				break;
			case 2:// 请求失败，使用本地的天气数据为成员变量weatherlist赋值
				initLocalData();
				initView();
				Toast.makeText(getActivity(), "服务器有点懒，请稍后再试",
						Toast.LENGTH_SHORT).show();
				break;
			case 4:// 初始化top布局视图
				if (!flag) {
					initTitleView();
				} else {
					intitbottom1();
				}
				break;
			case 5:
				// picIndex is the next page to show: the first tick re-selects page 0, and
				// onPageSelected sets it to the page after the one shown.
				viewpager.setCurrentItem(picIndex++, true);
				break;
			case 10:
				// Recommend reply stored in mainjsonbean; fill the bottom grid.
				intitbottom();
				break;
			case 11:
				// Channel list stored in newsProgram; start one request per channel.
				getTVData();
				break;
			case 12:
				// One channel reply appended to mainjsonbean1; refresh that grid.
				intitbottom1();
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};
	/**
	 * Never set to true in this class, so message 4 takes the initTitleView branch.
	 */
	private boolean flag = false;
	/**
	 * Holds the second comma-separated part of a menu URL; findView then prefixes it with
	 * Configs.IndexList.
	 */
	private String tvPath;
	private List<ChannelItem> newsProgram;
	private Context context;

	/**
	 * The grid shows mainjsonbean_sub, whose items are copied from mainjsonbean starting at index
	 * 0, so a grid position also indexes mainjsonbean. The trimmed news attribute picks the detail
	 * screen: 0 and 1 open two different video screens, 2 and 3 the picture-set screen, and any
	 * other number does nothing.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Integer.valueOf throws NumberFormatException when the trimmed attribute is not a
			// decimal integer.
			int newsattr = Integer.valueOf(mainjsonbean.get(position)
					.getNewsAttr().trim());
			Intent intent = new Intent();
			switch (newsattr) {
			case 0:
				intent.setClass(context, ShowDtailOfNewsVideoActiviy.class);
				intent.putExtra("newsbean", mainjsonbean
						.get(position));
				startActivity(intent);
				break;
			case 2:
			case 3:
				// 组图详情页
				MainJsonBean bean = mainjsonbean.get(position);
				if (bean != null) {
					intent.setClass(context, ShowDtailOfNewsTujiActivity.class);
					intent.putExtra("newsbean", bean);
					startActivity(intent);
				}
				break;
			case 1:
				// 视频详情页
				intent.setClass(context, ShowDetailVideoMainActivity.class);
				intent.putExtra("newsbean", mainjsonbean
						.get(position));
				startActivity(intent);
				break;
			default:
				break;
			}

		}

	};
	/**
	 * adapter1 is built on mainjsonbean1, so the clicked position indexes the same list.
	 */
	private AdapterView.OnItemClickListener itemClickListener1 = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Intent intent = new Intent(getActivity(),
					DisplayGrid2Activity.class);
			intent.putExtra("mainJsonBean", mainjsonbean1
					.get(arg2));
			startActivity(intent);
		}

	};

	/** The framework re-creates the fragment from saved state with this constructor. */
	public FirstFragmentActivity() {
	}

	/** leftList also goes into the arguments, so a re-created fragment gets it back in onCreate. */
	public FirstFragmentActivity(Context context,
			List<LeftMenuBean> leftactivitylist) {
		this.context = context;
		this.leftList = leftactivitylist;
		Bundle args = new Bundle();
		// Copied into an ArrayList so the stored value is Serializable whatever list type the
		// caller passed.
		args.putSerializable("leftList", new ArrayList<LeftMenuBean>(leftactivitylist));
		setArguments(args);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment re-created through the empty constructor has no context, so it is taken from
		// the activity here.
		context = getActivity();
		// getArguments returns null unless the two-argument constructor set it, and this call then
		// throws NullPointerException.
		leftList = (List<LeftMenuBean>) getArguments().getSerializable("leftList");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.firstweather, container, false);

		// Fresh lists each time the view is created, so lists from an earlier view are not reused.
		list = new ArrayList<MainJsonBean>();
		titleList = new ArrayList<MainJsonBean>();

		swiperefe = (SwipeRefreshLayout) view.findViewById(R.id.swipe);

		// A pull-to-refresh loads nothing; it shows the spinner for 3000 ms, then hides it and
		// shows a toast.
		swiperefe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			// 刷新触发
			public void onRefresh() {
				// 刷新开始,显示出正在刷新的圆圈
				swiperefe.setRefreshing(true);
				Log.d("Swipe", "Refreshing Number");
				// onRefresh runs on the main thread, so this Handler and its delayed Runnable run
				// there and may touch the view.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// 刷新完成停止SwipeRefreshLayout
						Toast.makeText(getActivity(), "刷新完成", Toast.LENGTH_LONG)
								.show();
						swiperefe.setRefreshing(false);
					}
				}, 3000);
			}
		});
		// findView binds the views that initData and initView use, such as linelayoutbar and the
		// weather fields, and the viewpager that initTitleView needs, so it must run first.
		findView();
		initData();
		initData_title();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		TitleManager.getInstance().changeTitle("bg");
	}

	@Override
	public void onDestroyView() {
		if (timer != null) {
			timer.cancel();
		}
		// Drops queued banner ticks so none runs after the view is gone.
		handler.removeMessages(5);
		super.onDestroyView();
	}

	private void findView() {

		linelayoutbar = (LinearLayout) view.findViewById(R.id.linelayoutbar);

		fl_weather = (FrameLayout) view.findViewById(R.id.fl_weather);

		temp_1_start = (TextView) view.findViewById(R.id.temp_1_start);
		temp_2_start = (TextView) view.findViewById(R.id.temp_2_start);
		temp_3_start = (TextView) view.findViewById(R.id.temp_3_start);
		temp_4_start = (TextView) view.findViewById(R.id.temp_4_start);
		temp_5_start = (TextView) view.findViewById(R.id.temp_5_start);

		iv_1_start = (ImageView) view.findViewById(R.id.iv_1_start);
		iv_2_start = (ImageView) view.findViewById(R.id.iv_2_start);
		iv_3_start = (ImageView) view.findViewById(R.id.iv_3_start);
		iv_4_start = (ImageView) view.findViewById(R.id.iv_4_start);
		iv_5_start = (ImageView) view.findViewById(R.id.iv_5_start);

		week_1 = (TextView) view.findViewById(R.id.week_1);
		week_2 = (TextView) view.findViewById(R.id.week_2);
		week_3 = (TextView) view.findViewById(R.id.week_3);
		week_4 = (TextView) view.findViewById(R.id.week_4);
		week_5 = (TextView) view.findViewById(R.id.week_5);

		temp_1_weather = (TextView) view.findViewById(R.id.temp_1_weather);
		temp_2_weather = (TextView) view.findViewById(R.id.temp_2_weather);
		temp_3_weather = (TextView) view.findViewById(R.id.temp_3_weather);
		temp_4_weather = (TextView) view.findViewById(R.id.temp_4_weather);
		temp_5_weather = (TextView) view.findViewById(R.id.temp_5_weather);

		ll_gone = (LinearLayout) view.findViewById(R.id.ll_gone);

		viewpager = (ViewPager) view.findViewById(R.id.pager);
		// The fragment itself receives page changes, which move the highlighted dot and the
		// caption.
		viewpager.setOnPageChangeListener(this);
		pointLayout = (LinearLayout) view.findViewById(R.id.points);
		title = (TextView) view.findViewById(R.id.title);

		// 第二个模板
		GridView gridviewones = (GridView) view.findViewById(R.id.gridViewones);

		// Needs leftList to hold at least 11 groups. Every entry of group 10 except the last goes
		// into the grid; for example 6 entries give 5 grid items. The last entry drives
		// imageview_iv instead.
		for (int k = 0; k < leftList.get(10).getLeftprogram()
				.size(); k++) {
			if (k != leftList.get(10).getLeftprogram().size() - 1) {
				leftmaintenlist.add(leftList.get(10)
						.getLeftprogram().get(k));
			}

		}

		TwosLeftProgramGridView adapters = new TwosLeftProgramGridView(
				getActivity(), leftmaintenlist);
		gridviewones.setAdapter(adapters);
		// Sizes the grid to its full height for five columns.
		setListViewHeightBasedOnChildren_on(gridviewones);
		gridviewones.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// leftmaintenlist is group 10 in order without its last entry, so the grid
				// position also indexes group 10. The menu URL splits on commas into a type tag
				// and a target.
				String[] lefts = leftList.get(10).getLeftprogram()
						.get(arg2).getMenuUrl().split(",");

				String name = leftList.get(10).getLeftprogram()
						.get(arg2).getName();
				// URLs without a comma do nothing.
				if (lefts.length > 1)
				{
					// The web tag opens the second part as a page with the entry name as title;
					// otherwise the entry name is matched against four fixed names, each opening
					// its own screen, and any other name does nothing.
					if (lefts[0].equals("APPURL:11")) {
						Intent intent = new Intent(getActivity(),
								FirstWebRFActivity.class);
						intent.putExtra("url", lefts[1]);
						intent.putExtra(
								"title",
								leftList.get(10).getLeftprogram()
										.get(arg2).getName());
						startActivity(intent);
					} else {
						if (name.equals("睛彩电视")) {
							Intent istents = new Intent();
							istents.setClass(getActivity(),
									Live_DianshiActivity.class);
							startActivity(istents);
						} else if (name.equals("睛彩广播")) {
							Intent istents = new Intent();
							istents.setClass(getActivity(),
									Live_GuangboActivity.class);
							startActivity(istents);
						} else if (name.equals("睛彩新闻")) {
							Intent istents = new Intent();
							istents.setClass(getActivity(),
									XinWenFragmentActivity.class);
							startActivity(istents);
						} else if (name.equals("睛彩影城")) {
							Intent istents = new Intent();
							istents.setClass(getActivity(),
									YingshiDemandActivity.class);
							startActivity(istents);
						}

					}

				}

			}
		});
		ImageView imageview_iv = (ImageView) view
				.findViewById(R.id.icon_image_gengguo);
		ImageLoader imageLoader_3 = new ImageLoader(getActivity());
		// 点播广告
		ImageView imageview_iv_advs = (ImageView) view
				.findViewById(R.id.icon_image_advs);

		// Loads the image of each grid entry named for the more-columns button into imageview_iv.
		for (int k = 0; k < leftmaintenlist.size(); k++) {
			if (leftmaintenlist.get(k).getName().equals("更多栏目")) {
				imageLoader_3.DisplayImage(
						Configs.ICON_URL_TEMP + Configs.addUrl
								+ leftmaintenlist.get(k).getMenuPic(),
						imageview_iv);
			}
		}

		imageview_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Reads the last entry of group 10, the one left out of the grid; the screen it
				// opens is fixed, and the URL is checked only for having at least two parts.
				String[] lefts = leftList
						.get(10)
						.getLeftprogram()
						.get(leftList.get(10).getLeftprogram()
								.size() - 1).getMenuUrl().split(",");
				if (lefts.length > 1)
				{
					Intent istents = new Intent();
					istents.setClass(getActivity(),
							DemandBaseFragmentActivity.class);
					getActivity().startActivity(istents);
				}
			}
		});

		// 底部栏目的GridView
		gridview = (GridView) view.findViewById(R.id.gridView1);
		gridview.setVerticalScrollBarEnabled(false);
		// Items at index 7 and above of group 8; with 10 entries, indexes 7, 8 and 9 are kept.
		listadpater = new ArrayList<LeftProgramBean>();
		for (int k = 0; k < leftList.get(8)
				.getLeftprogram().size(); k++) {
			if (k > 6) {
				listadpater.add(leftList.get(8)
						.getLeftprogram().get(k));

			}
		}

		// String.format with no arguments returns the text unchanged as long as it holds no format
		// specifier.
		final String path = String.format(Configs.getRecommDateUrl + 400);

		HttpUtils http = new HttpUtils();

		System.out.println("arg1" + path);

		// The failure path posts message 2, which shows the cached weather and a toast. On
		// success, mainjsonbean is replaced before message 10 is posted, so the handler reads the
		// new list.
		http.send(HttpRequest.HttpMethod.GET, path,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Message message = new Message();
						message.what = 2;
						message.obj = arg1;
						handler.sendMessage(message);

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						mainjsonbean = Parse.getShouyeMainJson(arg0.result);

						Message message = new Message();
						message.what = 10;
						handler.sendMessage(message);

					}
				});

		gridview1 = (GridView) view.findViewById(R.id.gv_new_tv);
		gridview1.setVerticalScrollBarEnabled(false);
		// Scans every menu group by name: the live group yields tvPath from one named entry, and
		// the home group loads the image of either of two named entries into the ad view. When
		// several entries match, the last one sets tvPath.
		for (int i = 0; i < leftList.size(); i++) {
			if (leftList.get(i).getMenuname().equals("直播")) {
				for (int j = 0; j < leftList.get(i).getLeftprogram().size(); j++) {
					if (leftList.get(i).getLeftprogram().get(j).getName()
							.equals("首播剧场")) {
						// split(",")[1] throws ArrayIndexOutOfBoundsException if the matching menu
						// URL has no comma.
						tvPath = leftList.get(i).getLeftprogram().get(j)
								.getMenuUrl().split(",")[1];
					}
				}

			}
			if (leftList.get(i).getMenuname().equals("首页")) {
				for (int j = 0; j < leftList.get(i).getLeftprogram().size(); j++) {
					leftList.get(i).getLeftprogram().get(j).getMenuUrl();
					if (leftList.get(i).getLeftprogram().get(j).getName()
							.equals("下边通栏")
							|| leftList.get(i).getLeftprogram().get(j)
									.getName().equals("客户端")) {
						System.out.println("address" + Configs.ICON_URL_TEMP
								+ Configs.addUrl
								+ leftList.get(i).getLeftprogram().get(j)
										.getMenuPic());
						imageLoader_3.DisplayImage(Configs.ICON_URL_TEMP
								+ Configs.addUrl
								+ leftList.get(i).getLeftprogram().get(j)
										.getMenuPic(), imageview_iv_advs);
					}
				}

			}

		}
		// If no entry matched, tvPath is still null, and string concatenation appends the text
		// null.
		tvPath = Configs.IndexList + tvPath;

		HttpUtils http1 = new HttpUtils();

		http1.send(HttpRequest.HttpMethod.GET, tvPath,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Message message = new Message();
						message.what = 2;
						message.obj = arg1;
						handler.sendMessage(message);

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						// Stored before message 11, whose handler reads newsProgram in getTVData.
						newsProgram = Parse.getTVProgrom(arg0.result);

						Message message = new Message();
						message.what = 11;
						handler.sendMessage(message);

					}
				});

	}

	private void getTVData() {
		// At most four channels are requested; for example 7 channels give 4 requests.
		int size = newsProgram.size();
		if (size > 4) {
			size = 4;
		}
		for (int i = 0; i < size; i++) {
			String nodeid = newsProgram.get(i).getId() + "";
			// Asks for page 1 with one item per page for this channel's node id; this local getUrl
			// hides the field of the same name.
			String getUrl = Configs.GyChildList + nodeid + "&currpage=" + 1
					+ "&pageSize=" + 1;
			HttpUtils http1 = new HttpUtils();
			http1.send(HttpRequest.HttpMethod.GET, getUrl,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Message message = new Message();
							message.what = 2;
							message.obj = arg1;
							handler.sendMessage(message);

						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {

							// Adds every parsed item of the reply to mainjsonbean1. Replies can
							// arrive in any order, so item order follows arrival rather than
							// channel order, and each reply posts its own message 12.
							for (int j = 0; j < Parse.getShouyeMainJson(
									arg0.result).size(); j++) {
								mainjsonbean1.add(Parse.getShouyeMainJson(
										arg0.result).get(j));
							}

							Message message = new Message();
							message.what = 12;
							handler.sendMessage(message);

						}
					});
		}
	}

	public void intitbottom() {
		// mainjsonbean_sub holds the first 4 items (all of them when fewer arrived). Repeated
		// calls keep appending.
		int size_more = mainjsonbean.size();
		for (int i = 0; i < Math.min(4, size_more); i++) {
			mainjsonbean_sub.add(mainjsonbean.get(i));
		}

		// A new adapter is set on each call; the click listener resolves positions through
		// mainjsonbean.
		final FirstLeftProgramGridView adapter = new FirstLeftProgramGridView(
				getActivity(), mainjsonbean_sub);
		gridview.setAdapter(adapter);
		setListViewHeightBasedOnChildren(gridview);
		gridview.setOnItemClickListener(itemClickListener);

	}

	public void intitbottom1() {
		// The first reply creates the adapter; later replies pass the same growing list back
		// through setData.
		if (adapter1 == null) {
			adapter1 = new FirstLeftProgramGridView(getActivity(),
					mainjsonbean1);
			gridview1.setAdapter(adapter1);
		} else {
			adapter1.setData(mainjsonbean1);
		}
		// One row per two items (two columns): 4 items give 2 rows and 3 items give 2.
		int size = (mainjsonbean1.size() + 1) / 2;
		// Must run after the adapter is set, since the height helper measures the adapter's item
		// views.
		setListViewHeightBasedOnChildren1(gridview1, size);
		gridview1.setOnItemClickListener(itemClickListener1);
	}

	/**
	 * 动态设置GridView的高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(GridView listView) {
		// Measures one item per row of two columns, at most two rows (the 4 items shown). The
		// params must be MarginLayoutParams or the cast fails.
		ListAdapter listAdapter = listView.getAdapter();
		// Returns without changing the layout when the grid has no adapter yet.
		if (listAdapter == null) {
			// pre-condition
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < Math.min(2, (listAdapter.getCount() + 1) / 2); i++) {
			View listItem = listAdapter.getView(i, null, listView);

			// MeasureSpec value 0 is UNSPECIFIED, so each item reports the height it wants with no
			// limit.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds a fixed 50 px to the measured rows; for example two rows of 200 px give 450.
		params.height = totalHeight + 50;
		ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
		mp.setMargins(10, 10, 10, 0);// left, top, right, bottom

		listView.setLayoutParams(params);
	}

	/**
	 * Measures the first size items and treats each height as one row, so size must not exceed the
	 * adapter's count.
	 */
	public static void setListViewHeightBasedOnChildren1(GridView listView,
			int size) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < size; i++) {
			View listItem = listAdapter.getView(i, null, listView);

			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + 50;
		ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
		mp.setMargins(10, 10, 10, 0);// left, top, right, bottom
		listView.setLayoutParams(params);
	}

	/**
	 * 更新头部视图
	 */
	private void initTitleView() {
		// Runs on message 4 after setMainJsonBean stored a non-empty list. It rebuilds the dots,
		// resets picIndex and restarts the timer. The first tick comes after 1000 ms and the next
		// ones every INTERNAL ms.
		if (titleList != null) {
			if (titled) {
				titleAdapter.setList(titleList);
				titleAdapter.notifyDataSetChanged();
			} else {
				titleAdapter = new TitleShouYeAdapter(titleList, context);
				viewpager.setAdapter(titleAdapter);

				titled = true;
			}

			picSize = titleList.size();
			picIndex = 0;
			handlePoints();

			// Cancels the earlier timer and task before scheduling new ones, so only one timer
			// posts ticks.
			if (timer != null && task != null) {
				timer.cancel();
				task.cancel();
			}
			timer = new Timer();
			task = new MTask();
			timer.schedule(task, 1000, INTERNAL);
		}
	}

	/**
	 * Runs on the Timer's own thread and only posts message 5, so the ViewPager is changed on the
	 * main thread.
	 */
	private class MTask extends TimerTask {
		public void run() {
			Message m = handler.obtainMessage(5);
			handler.sendMessage(m);
		}
	}

	/**
	 * 处理头部图片下得点和文字
	 */
	@SuppressWarnings("deprecation")
	private void handlePoints() {

		// One dot is added per banner item and the first dot is highlighted; last keeps the
		// highlighted dot so onPageSelected can clear it.
		if (titleList != null && titleList.size() > 0) {
			title.setText(titleList.get(0).getName().trim());
			if (pointLayout.getChildCount() > 0) {
				pointLayout.removeAllViews();
			}
			for (int i = 0; i < titleList.size(); i++) {
				ImageView p = new ImageView(context);
				LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				pa.setMargins(10, 0, 10, 3);

				p.setLayoutParams(pa);
				p.setImageResource(R.drawable.point_light);

				pointLayout.addView(p, i);

			}

			last = (ImageView) pointLayout.getChildAt(0);
			last.setImageResource(R.drawable.point);

		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// page % picSize gives the dot and caption; with 3 items, page 4 maps to index 1. Setting
		// picIndex to page + 1 makes the next tick move one page past the page shown, whether a
		// tick or a swipe selected it.
		if (titleList != null && titleList.size() > 0) {
			last.setImageResource(R.drawable.point_light);
			((ImageView) pointLayout.getChildAt(arg0 % picSize))
					.setImageResource(R.drawable.point);
			title.setText(titleList.get(arg0 % picSize).getName().trim());
			last = (ImageView) pointLayout.getChildAt(arg0 % picSize);
			picIndex = arg0 + 1;

		}
	}

	private void initData_title() {
		// Passes this fragment as the callback, so the reply arrives in setMainJsonBean.
		InteractHttpUntils_3 untils = new InteractHttpUntils_3(context, this,
				Configs.IndexPic, Configs.TITLESHOUYECODE, 0);
		untils.execute();
	}

	private void initData() {
		int state = NetWorkState.getState(getActivity());
		// State 3 counts as no connection; the cached weather is then shown at once without the
		// loading bar.
		if (state != 3) { // 判断网络有没有连上
			linelayoutbar.setVisibility(View.VISIBLE);

			// The request gets the city URL-encoded once; the field keeps the plain name, so the
			// fallback in initLocalData builds the same URL and finds the saved file.
			String city = this.city;
			try {
				// URLEncoder.encode declares UnsupportedEncodingException; if it were thrown, the
				// plain name would be used.
				city = URLEncoder.encode(city, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			InteractHttpUntils_3 untils = new InteractHttpUntils_3(getActivity(),
					new WeatherInterFace() {

						@Override
						public void setWeather(List<WeatherBean> weatherbean,
								int requsetcode) {
							// Replies carrying another request code are ignored and the loading
							// bar stays visible. An empty or null list posts 2, which falls back
							// to the cached data.
							if (requsetcode == Configs.Weather) {// 成功的标识
								if (weatherbean != null
										&& weatherbean.size() > 0) {
									weatherlist = weatherbean;
									Message message = new Message();
									message.what = 1;
									handler.sendMessage(message);

								} else {
									Message message = new Message();
									message.what = 2;
									handler.sendMessage(message);
								}

							}

						}
					}, city, Configs.Weather);
			untils.execute();
		} else {
			initLocalData();
			initView();
		}
	}

	private void initLocalData() {
		String city = this.city;
		try {
			city = URLEncoder.encode(city, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Builds the same URL as the online request so that Configs.getFilePath finds the file
		// saved for it; Parse may return null, which initView checks for.
		getUrl = Configs.Weather_url + city;// 读取本地保存的天气json数据
		weatherlist = Parse.getWeather(Configs.getFilePath(getUrl));
	}

	/*
	 * 设置顶部当天天气layout的大小
	 */
	private void setTopHeight() {
		// The top height is the screen height in pixels divided by a factor chosen per height:
		// 1920 gives 548 (1920 / 3.5), 854 gives 170 (854 / 5), 800 gives 177 (800 / 4.5), and any
		// other height uses 3.5, so 1280 gives 365.
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		float height = dm.heightPixels;
		System.out.println("height==" + height);
		// 判断设备的尺寸
		if (height == 1920) {
			top = (int) (height / 3.5f);
		} else if (height == 1280) {
			top = (int) (height / 3.5f);
		} else if (height == 854) {
			top = (int) (height / 5);
		} else if (height == 800) {
			top = (int) (height / 4.5f);
		} else {
			top = (int) (height / 3.5f);
		}
		System.out.println("top==" + top);
	}

	private void initView() {
		// Only the first five entries reach a view; later entries pass through the loop unused.
		// The loading bar is hidden at the end even when the list is null.
		if (weatherlist != null) {

			setTopHeight();
			for (int i = 0; i < weatherlist.size(); i++) {
				date = StringUtil.getStr2Date(weatherlist.get(i).getDate());// 获取数据中的日期
				curentdate = StringUtil
						.getStr2Date(StringUtil.getCurentDateAsString());
				// 获取当前日期
				String arr_temp = weatherlist.get(i).getTemp();
				String weather_del = weatherlist.get(i).getWeather();
				// Commas are removed first, then the text is split on the change marker, so a
				// two-day forecast text gives two parts.
				String weather = weather_del.replace(",", "");
				String[] weather_arr = weather.split("转");
				if (i == 0) {
					if (weather_arr.length == 2) {
						// Keywords are tested in a fixed order and the first match sets the icon;
						// if none matches, the icon keeps its earlier image.
						if (weather_arr[0].contains("晴")) {
							iv_1_start.setImageResource(R.drawable.weather_qing);
						} else if (weather_arr[0].contains("多云")) {
							iv_1_start
									.setImageResource(R.drawable.weather_duoyun);
						} else if (weather_arr[0].contains("阴")) {
							iv_1_start.setImageResource(R.drawable.weather_yin);
						} else if (weather_arr[0].contains("雨")) {
							iv_1_start.setImageResource(R.drawable.weather_yu);
						} else if (weather_arr[0].contains("雷")) {
							iv_1_start.setImageResource(R.drawable.weather_lei);
						} else if (weather_arr[0].contains("雪")) {
							iv_1_start.setImageResource(R.drawable.weather_xue);
						}
						// A two-part text shows only the first part for this day, while the
						// single-part case shows the whole text.
						temp_1_weather.setText(weather_arr[0].trim());
						temp_1_start.setText(arr_temp);

					} else {
						if (weather_arr[0].contains("晴")) {
							iv_1_start.setImageResource(R.drawable.weather_qing);
						} else if (weather_arr[0].contains("多云")) {
							iv_1_start
									.setImageResource(R.drawable.weather_duoyun);
						} else if (weather_arr[0].contains("阴")) {
							iv_1_start.setImageResource(R.drawable.weather_yin);
						} else if (weather_arr[0].contains("雨")) {
							iv_1_start.setImageResource(R.drawable.weather_yu);
						} else if (weather_arr[0].contains("雷")) {
							iv_1_start.setImageResource(R.drawable.weather_lei);
						} else if (weather_arr[0].contains("雪")) {
							iv_1_start.setImageResource(R.drawable.weather_xue);
						}
						temp_1_start.setText(arr_temp);
						temp_1_weather.setText(weather);

					}

					// Days 0 and 1 get fixed labels, and only when the date string was parsed.
					if (date != null && !"".equals(date)) {
						week_1.setText("今天");
					}
				} else if (i == 1) {
					if (weather_arr.length == 2) {
						if (weather_arr[0].contains("晴")) {
							iv_2_start.setImageResource(R.drawable.weather_qing);
						} else if (weather_arr[0].contains("多云")) {
							iv_2_start
									.setImageResource(R.drawable.weather_duoyun);
						} else if (weather_arr[0].contains("阴")) {
							iv_2_start.setImageResource(R.drawable.weather_yin);
						} else if (weather_arr[0].contains("雨")) {
							iv_2_start.setImageResource(R.drawable.weather_yu);
						} else if (weather_arr[0].contains("雷")) {
							iv_2_start.setImageResource(R.drawable.weather_lei);
						} else if (weather_arr[0].contains("雪")) {
							iv_2_start.setImageResource(R.drawable.weather_xue);
						}
						temp_2_start.setText(arr_temp);

						// For day 1 the full text is shown in both cases, with ideographic
						// (full-width) spaces removed.
						temp_2_weather.setText(weather.trim().replaceAll("　",
								""));

					} else {
						if (weather_arr[0].contains("晴")) {
							iv_2_start.setImageResource(R.drawable.weather_qing);
						} else if (weather_arr[0].contains("多云")) {
							iv_2_start
									.setImageResource(R.drawable.weather_duoyun);
						} else if (weather_arr[0].contains("阴")) {
							iv_2_start.setImageResource(R.drawable.weather_yin);
						} else if (weather_arr[0].contains("雨")) {
							iv_2_start.setImageResource(R.drawable.weather_yu);
						} else if (weather_arr[0].contains("雷")) {
							iv_2_start.setImageResource(R.drawable.weather_lei);
						} else if (weather_arr[0].contains("雪")) {
							iv_2_start.setImageResource(R.drawable.weather_xue);
						}

						temp_2_start.setText(arr_temp);
						temp_2_weather.setText(weather.trim().replaceAll("　",
								""));
					}

					if (date != null && !"".equals(date)) {
						week_2.setText("明天");
					}

				} else if (i == 2) {
					if (weather_arr.length == 2) {
						if (weather_arr[0].contains("晴")) {
							iv_3_start.setImageResource(R.drawable.weather_qing);
						} else if (weather_arr[0].contains("多云")) {
							iv_3_start
									.setImageResource(R.drawable.weather_duoyun);
						} else if (weather_arr[0].contains("阴")) {
							iv_3_start.setImageResource(R.drawable.weather_yin);
						} else if (weather_arr[0].contains("雨")) {
							iv_3_start.setImageResource(R.drawable.weather_yu);
						} else if (weather_arr[0].contains("雷")) {
							iv_3_start.setImageResource(R.drawable.weather_lei);
						} else if (weather_arr[0].contains("雪")) {
							iv_3_start.setImageResource(R.drawable.weather_xue);
						}
						temp_3_start.setText(arr_temp);
						temp_3_weather.setText(weather_arr[0].trim());
					} else {
						if (weather_arr[0].contains("晴")) {
							iv_3_start.setImageResource(R.drawable.weather_qing);
						} else if (weather_arr[0].contains("多云")) {
							iv_3_start
									.setImageResource(R.drawable.weather_duoyun);
						} else if (weather_arr[0].contains("阴")) {
							iv_3_start.setImageResource(R.drawable.weather_yin);
						} else if (weather_arr[0].contains("雨")) {
							iv_3_start.setImageResource(R.drawable.weather_yu);
						} else if (weather_arr[0].contains("雷")) {
							iv_3_start.setImageResource(R.drawable.weather_lei);
						} else if (weather_arr[0].contains("雪")) {
							iv_3_start.setImageResource(R.drawable.weather_xue);
						}

						temp_3_start.setText(arr_temp);
						temp_3_weather.setText(weather);
					}

					// Days 2 to 4 take their label from the entry's week field.
					week_3.setText(weatherlist.get(i).getWeek());

				} else if (i == 3) {
					if (weather_arr.length == 2) {
						if (weather_arr[0].contains("晴")) {
							iv_4_start.setImageResource(R.drawable.weather_qing);
						} else if (weather_arr[0].contains("多云")) {
							iv_4_start
									.setImageResource(R.drawable.weather_duoyun);
						} else if (weather_arr[0].contains("阴")) {
							iv_4_start.setImageResource(R.drawable.weather_yin);
						} else if (weather_arr[0].contains("雨")) {
							iv_4_start.setImageResource(R.drawable.weather_yu);
						} else if (weather_arr[0].contains("雷")) {
							iv_4_start.setImageResource(R.drawable.weather_lei);
						} else if (weather_arr[0].contains("雪")) {
							iv_4_start.setImageResource(R.drawable.weather_xue);
						}
						temp_4_start.setText(arr_temp);
						temp_4_weather.setText(weather_arr[0].trim());
					} else {
						if (weather_arr[0].contains("晴")) {
							iv_4_start.setImageResource(R.drawable.weather_qing);
						} else if (weather_arr[0].contains("多云")) {
							iv_4_start
									.setImageResource(R.drawable.weather_duoyun);
						} else if (weather_arr[0].contains("阴")) {
							iv_4_start.setImageResource(R.drawable.weather_yin);
						} else if (weather_arr[0].contains("雨")) {
							iv_4_start.setImageResource(R.drawable.weather_yu);
						} else if (weather_arr[0].contains("雷")) {
							iv_4_start.setImageResource(R.drawable.weather_lei);
						} else if (weather_arr[0].contains("雪")) {
							iv_4_start.setImageResource(R.drawable.weather_xue);
						}

						temp_4_start.setText(arr_temp);
						temp_4_weather.setText(weather);
					}

					week_4.setText(weatherlist.get(i).getWeek());
				} else if (i == 4) {
					if (weather_arr.length == 2) {
						if (weather_arr[0].contains("晴")) {
							iv_5_start.setImageResource(R.drawable.weather_qing);
						} else if (weather_arr[0].contains("多云")) {
							iv_5_start
									.setImageResource(R.drawable.weather_duoyun);
						} else if (weather_arr[0].contains("阴")) {
							iv_5_start.setImageResource(R.drawable.weather_yin);
						} else if (weather_arr[0].contains("雨")) {
							iv_5_start.setImageResource(R.drawable.weather_yu);
						} else if (weather_arr[0].contains("雷")) {
							iv_5_start.setImageResource(R.drawable.weather_lei);
						} else if (weather_arr[0].contains("雪")) {
							iv_5_start.setImageResource(R.drawable.weather_xue);
						}
						temp_5_start.setText(arr_temp);
						temp_5_weather.setText(weather_arr[0].trim());
					} else {
						if (weather_arr[0].contains("晴")) {
							iv_5_start.setImageResource(R.drawable.weather_qing);
						} else if (weather_arr[0].contains("多云")) {
							iv_5_start
									.setImageResource(R.drawable.weather_duoyun);
						} else if (weather_arr[0].contains("阴")) {
							iv_5_start.setImageResource(R.drawable.weather_yin);
						} else if (weather_arr[0].contains("雨")) {
							iv_5_start.setImageResource(R.drawable.weather_yu);
						} else if (weather_arr[0].contains("雷")) {
							iv_5_start.setImageResource(R.drawable.weather_lei);
						} else if (weather_arr[0].contains("雪")) {
							iv_5_start.setImageResource(R.drawable.weather_xue);
						}
						temp_5_start.setText(arr_temp);
						temp_5_weather.setText(weather);
					}

					week_5.setText(weatherlist.get(i).getWeek());
				}

				curentdate.equals(date);

			}

		}
		linelayoutbar.setVisibility(View.GONE);

	}

	@Override
	public void run() {

	}

	@Override
	public MainJsonBean setMainJsonBean(List<MainJsonBean> MainJsonBean,
			int requsetcode, int biaozhi) {

		// A non-empty list becomes titleList and posts message 4. Otherwise message 6 is posted
		// with the request code, and the handler's switch sends it to default, where nothing
		// happens.
		if ((MainJsonBean != null && MainJsonBean.size() > 0)) {
			titleList = MainJsonBean;
			Message msg = handler.obtainMessage();
			msg.what = 4;
			handler.sendMessage(msg);
		} else {
			Message msg = handler.obtainMessage();
			msg.what = 6;
			msg.obj = requsetcode;
			handler.sendMessage(msg);
		}
		// The MainJsonBean return value is not used; null is always returned.
		return null;
	}

	@Override
	public MainJsonBean setBaseJsonBean(List<String> IDlist, int biaozhi) {

		return null;
	}

	/**
	 * Treats the grid as five columns and measures the first item of each row, adding 5 px per row
	 * plus 50 px in total. For example 12 items measure items 0, 5 and 10, giving 3 × (h + 5) +
	 * 50.
	 */
	public static void setListViewHeightBasedOnChildren_on(GridView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}
		int col = 5;
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i += col) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight() + 5; // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + 50;
		ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
		mp.setMargins(10, 10, 10, 0);// left, top, right, bottom
		listView.setLayoutParams(params);
	}
}
