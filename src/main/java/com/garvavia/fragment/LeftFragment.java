/*
 * Builds a side menu from a server request. The request is sent when the view is created, and its
 * callback copies each returned menu group into leftList, keeping only items whose status is not
 * 0. A non-empty result posts message 1, whose handler binds LeftExAdapte to the expandable list;
 * an empty or null result posts 3, which the handler ignores. Tapping an item toggles the sliding
 * menu, then the item's menu URL prefix decides which child of the shared RadioGroup to click or
 * which activity to open. Group 5 opens settings and group 6 asks before exiting the process.
 */
package com.garvavia.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvavia.app.Configs;
import com.garvavia.app.JNApplication;
import com.garvavia.bean.IconBean;
import com.garvavia.bean.LeftMenuBean;
import com.garvavia.bean.LeftProgramBean;
import com.garvavia.core.opensorce.sligingmenu.SlidingMenu;
import com.garvavia.dytv.EditActivity;
import com.garvavia.dytv.LoginActivity;
import com.garvavia.dytv.R;
import com.garvavia.dytv.SettingPingActivity;
import com.garvavia.intface.LeftdealInterface;
import com.garvavia.network.InteractHttpUntils_3;
import com.garvavia.scanlife.CaptureActivity;
import com.garvavia.utils.LeftProgramGridView;

import java.util.ArrayList;
import java.util.List;

public class LeftFragment extends Fragment {
	private InteractHttpUntils_3 untils;
	private Context context;
	private View view;
	private ExpandableListView xxpandableListView;
	private LeftProgramGridView adapter;
	/**
	 * Filtered menu groups in server order. The adapter is handed this same list object, so
	 * lookups through leftList and through the adapter's listmenu reach the same entries.
	 */
	private List<LeftMenuBean> leftList = new ArrayList<LeftMenuBean>();

	private SlidingMenu slidingMenu;
	/**
	 * Item clicks pick a child of this group by position and call performClick on it, so every
	 * index used below depends on the order of the group's buttons.
	 */
	private RadioGroup group;// 底部
	

	/**
	 * Android uses the no-argument constructor when it recreates a fragment, and that leaves
	 * slidingMenu and group null; only the three-argument constructor sets them.
	 */
	public LeftFragment() {
	}

	/**
	 * The list argument is not stored; only the sliding menu and the radio group are kept.
	 */
	public LeftFragment(SlidingMenu slidMenu, RadioGroup group,
			List<IconBean> list) {
		this.slidingMenu = slidMenu;
	
		this.group = group;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.leftpg, container, false);
		// 布局控件查找
		findView();
		// 布局数据初始化
		initLeftView();
		return view;
	}

	/**
	 * 描述：网络请求，获取左侧菜单列表
	 */
	private void initLeftView() {

		// The callback acts only on results tagged Configs.LeftProgramCode, the same code passed
		// as the last constructor argument, and now() supplies the timestamp argument.
		untils = new InteractHttpUntils_3(getActivity(),
				new LeftdealInterface() {

					@SuppressLint("UseValueOf")
					@Override
					public void setLeftDetail(List<LeftMenuBean> list, int code) {
						if (code == Configs.LeftProgramCode) {
							if (list != null && list.size() > 0) {
								// Each group is rebuilt as a new LeftMenuBean holding only its
								// name and its kept items, then appended to leftList.
								for (int i = 0; i < list.size(); i++) {
									List<LeftProgramBean> lists = list.get(i)
											.getLeftprogram();
									LeftMenuBean bean = new LeftMenuBean();
									List<LeftProgramBean> beans = new ArrayList<LeftProgramBean>();
									// 只保留状态不为0的栏目
									for (int k = 0; k < lists.size(); k++) {
										if (new Integer(lists.get(k)
												.getChanlStatus()) != 0) {
											beans.add(lists.get(k));
										}
									}
									bean.setLeftprogram(beans);
									bean.setMenuname(list.get(i).getMenuname());
									leftList.add(bean);

								}

								// The callback does not touch views itself: message 1 hands
								// control to handler, which calls initView on the thread whose
								// looper the handler was created with.
								Message msg = new Message();
								msg.what = 1;
								handler.sendMessage(msg);
							} else {
								// Message 3 has no case in the handler, so an empty or null result
								// leaves the list without an adapter.
								Message msg = new Message();
								msg.what = 3;
								handler.sendMessage(msg);
							}

						}
					}
				}, now(), Configs.LeftProgramCode);
		// Starts the request; setLeftDetail above receives the parsed groups and the result code.
		untils.execute(new String[] { "" });

	}

	/**
	 * Returns the current time in the Asia/Hong_Kong zone as twelve digits: a four-digit year,
	 * then month, day, hour and minute, each zero-padded to two digits.
	 */
	public static String now() {
		Time now = new Time("Asia/Hong_Kong");
		now.setToNow();
		return now.format("%Y%m%d%H%M");
	}

	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the fragment. It overrides dispatchMessage rather than handleMessage and acts only on what
	 * == 1.
	 */
	private Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 1:
				initView();
				break;
			}
		}
	};

	/**
	 * 描述：查找控件
	 */
	private void findView() {

		xxpandableListView = (ExpandableListView) view.findViewById(R.id.exlist);
	}

	/**
	 * 描述：设置菜单适配器和分组点击事件
	 */
	private void initView() {

		// Runs only after the request has filled leftList. The default group indicator is removed;
		// getGroupView shows expansion through its own icons and text colour instead.
		LeftExAdapte leftExAdapte = new LeftExAdapte(context, leftList);
		xxpandableListView.setAdapter(leftExAdapte);
		xxpandableListView.setGroupIndicator(null);
		xxpandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Groups 5 and 6 act as commands, and returning true consumes the click so
						// they never expand. Any other group returns false and expands or
						// collapses as usual.
						if (groupPosition == 5) {
							Intent intent = new Intent();
							intent.setClass(context, SettingPingActivity.class);
							startActivity(intent);

							return true;
						} else if (groupPosition == 6) {// 退出程序
							showDialog("确定要退出吗？");
							return true;
						}

						return false;
					}

				});
	}

	/**
	 * The positive button ends the whole process with System.exit(0). The negative button's
	 * listener is empty, so that button only closes the dialog.
	 */
	private void showDialog(String string) {
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setIcon(R.drawable.icon_jn).setMessage(string).setTitle("提示")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.exit(0);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		dialog.show();
	}

	/**
	 * Adapter over the filtered menu: its first 7 groups, or fewer when the list is shorter.
	 */
	class LeftExAdapte extends BaseExpandableListAdapter {

		private Context context;

		List<LeftMenuBean> listmenu = new ArrayList<LeftMenuBean>();

		/**
		 * Keeps the caller's list by reference, so later additions to leftList show through the
		 * adapter.
		 */
		public LeftExAdapte(Context context, List<LeftMenuBean> listmenu) {

			this.context = context;

			this.listmenu = listmenu;
		}

		/**
		 * Returns the item's display name, not its LeftProgramBean.
		 */
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return listmenu.get(groupPosition).getLeftprogram()
					.get(childPosition).getName();
		}

		/**
		 * Ids are positions. A child id is unique only within its group, and a group id is the
		 * group index; hasStableIds reports true on that basis.
		 */
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {

			// Reuses convertView when the list supplies one, and inflates a fresh row without a
			// parent otherwise.
			View view = convertView;
			if (view == null) {
				view = ((LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.member_childitem, null);
			}

			RadioButton title = (RadioButton) view
					.findViewById(R.id.child_text);

			title.setText(listmenu.get(groupPosition).getLeftprogram()
					.get(childPosition).getName());

			// A new listener is attached on every bind and captures this row's positions, so a
			// recycled row acts for the item it currently shows.
			title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					slidingMenu.toggle();
					// Prefixes are tested in order, so a longer prefix must come before any
					// shorter one it starts with. APPURL:11, 21, 18, 17, 15 and 16 are checked
					// before APPURL:1 and APPURL:2. For example, APPURL:15 clicks child 18, while
					// APPURL:12 falls through to the APPURL:1 branch and clicks child 0.
					if (leftList.get(groupPosition).getLeftprogram()
							.get(childPosition).getMenuUrl()
							.startsWith("APPURL:11")) {
						// 解析数据
						String title = leftList.get(groupPosition)
								.getLeftprogram().get(childPosition).getName();
						// Drops the first ten characters, the nine of APPURL:11 plus the one after
						// them, and stores the rest on the application object.
						String url = leftList.get(groupPosition)
								.getLeftprogram().get(childPosition)
								.getMenuUrl()
								.substring(10, leftList.get(groupPosition)
										.getLeftprogram().get(childPosition)
										.getMenuUrl().length());
						JNApplication application = (JNApplication) getActivity()
								.getApplication();
						application.setUrl(url);

						// The item name picks the RadioGroup child to click, and a name with no
						// matching case only stores the URL. 论坛 and 分享 both click child 9, and 栏目
						// clicks child 4 without changing the group's visibility.
						if (title.trim().equals("论坛")) {
							group.setVisibility(View.VISIBLE);
							group.getChildAt(9).performClick();
						} else if (title.trim().equals("生活查询")) {
							group.setVisibility(View.VISIBLE);
							group.getChildAt(10).performClick();
						} else if (title.trim().equals("便民服务")) {
							group.setVisibility(View.VISIBLE);
							group.getChildAt(11).performClick();
						} else if (title.trim().equals("出行信息")) {
							group.setVisibility(View.VISIBLE);
							group.getChildAt(12).performClick();
						} else if (title.trim().equals("商城")) {

							group.setVisibility(View.VISIBLE);
							group.getChildAt(16).performClick();

						} else if (title.trim().equals("我的周边")) {

							group.setVisibility(View.VISIBLE);
							group.getChildAt(13).performClick();
						} else if (title.trim().equals("近期演出")) {

							group.setVisibility(View.VISIBLE);
							group.getChildAt(14).performClick();
						} else if (title.trim().equals("热门电影")) {

							group.setVisibility(View.VISIBLE);
							group.getChildAt(15).performClick();
						}

						else if (title.trim().equals("二维码")) {

							// For 二维码 the scanner activity is started and child 19 is clicked as
							// well.
							group.setVisibility(View.VISIBLE);
							Intent intent = new Intent();
							intent.setClass(context, CaptureActivity.class);
							startActivity(intent);
							group.getChildAt(19).performClick();

						} else if (title.trim().equals("栏目")) {
							group.getChildAt(4).performClick();
						} else if (title.trim().equals("分享")) {
							group.setVisibility(View.VISIBLE);
							group.getChildAt(9).performClick();
						} else if (title.trim().equals("手游")) {
							group.setVisibility(View.VISIBLE);
							group.getChildAt(22).performClick();
						} else if (title.trim().equals("东营周刊")) {
							group.setVisibility(View.VISIBLE);
							group.getChildAt(23).performClick();
						} else if (title.trim().equals("简介")) {
							group.setVisibility(View.VISIBLE);
							group.getChildAt(24).performClick();
						}

					} else if (leftList.get(groupPosition).getLeftprogram()
							.get(childPosition).getMenuUrl()
							.startsWith("APPURL:21")) {

						group.setVisibility(View.VISIBLE);
						group.getChildAt(21).performClick();

					} else if (leftList.get(groupPosition).getLeftprogram()
							.get(childPosition).getMenuUrl()
							.startsWith("APPURL:18")) {

						group.setVisibility(View.VISIBLE);
						group.getChildAt(20).performClick();

					} else if (leftList.get(groupPosition).getLeftprogram()
							.get(childPosition).getMenuUrl()
							.startsWith("APPURL:17")) {
						group.setVisibility(View.VISIBLE);
						group.getChildAt(19).performClick();

					} else if (leftList.get(groupPosition).getLeftprogram()
							.get(childPosition).getMenuUrl()
							.startsWith("APPURL:15")) {
						group.setVisibility(View.VISIBLE);
						group.getChildAt(18).performClick();
					} else if (leftList.get(groupPosition).getLeftprogram()
							.get(childPosition).getMenuUrl()
							.startsWith("APPURL:16")) {
						group.setVisibility(View.VISIBLE);
						group.getChildAt(17).performClick();
					} else if (leftList.get(groupPosition).getLeftprogram()
							.get(childPosition).getMenuUrl()
							.startsWith("APPURL:1")) {
						// Every URL starting with APPURL:1 that no earlier branch matched lands
						// here. A URL containing APPURL:14 opens the scanner, and any other URL
						// clicks child 0.
						System.out.println("leftList"
								+ leftList.get(groupPosition).getLeftprogram()
										.get(childPosition).getMenuUrl());
						if (leftList.get(groupPosition).getLeftprogram()
								.get(childPosition).getMenuUrl()
								.contains("APPURL:14")) {
							group.setVisibility(View.VISIBLE);
							Intent intent = new Intent();
							intent.setClass(context, CaptureActivity.class);
							startActivity(intent);
						} else {
							group.setVisibility(View.VISIBLE);
							group.getChildAt(0).performClick();
						}
					} else if (leftList.get(groupPosition).getLeftprogram()
							.get(childPosition).getMenuUrl()
							.startsWith("APPURL:2")) {
						// Reached by APPURL:2 URLs other than APPURL:21; APPURL:20, for instance,
						// clicks child 25.
						group.setVisibility(View.VISIBLE);
						group.getChildAt(25).performClick();
					} else if (leftList.get(groupPosition).getLeftprogram()
							.get(childPosition).getMenuUrl()
							.startsWith("APPURL:3")) {
						// APPURL:3 and APPURL:5 both click child 5.
						group.setVisibility(View.VISIBLE);
						group.getChildAt(5).performClick();
					} else if (leftList.get(groupPosition).getLeftprogram()
							.get(childPosition).getMenuUrl()
							.startsWith("APPURL:4")) {
						// The item name chooses between child 3 (广播) and child 2. Here the group
						// is made visible after the click rather than before it.
						if (leftList.get(groupPosition).getLeftprogram()
								.get(childPosition).getName()
								.trim().equals("广播")) {
							group.getChildAt(3).performClick();
						} else
							group.getChildAt(2).performClick();
						group.setVisibility(View.VISIBLE);

					} else if (leftList.get(groupPosition).getLeftprogram()
							.get(childPosition).getMenuUrl()
							.startsWith("APPURL:5")) {
						group.setVisibility(View.VISIBLE);
						group.getChildAt(5).performClick();

					}
					else if (leftList.get(groupPosition).getLeftprogram()
							.get(childPosition).getMenuUrl()
							.startsWith("APPURL:6")) {
						group.setVisibility(View.VISIBLE);
						group.getChildAt(6).performClick();
					} else if (leftList.get(groupPosition).getLeftprogram()
							.get(childPosition).getMenuUrl()
							.startsWith("APPURL:7")) {
						Intent intent;
						// 没有登录时先去登录（"str" 为 "我的"），登录了直接去发布
						if (Configs.UserName.equals("")) {
							intent = new Intent(context, LoginActivity.class);
							intent.putExtra("str", "我的");
						} else {
							intent = new Intent(context, EditActivity.class);
						}
						startActivity(intent);

					} else if (leftList.get(groupPosition).getLeftprogram()
							.get(childPosition).getMenuUrl()
							.startsWith("APPURL:8")) {

						group.setVisibility(View.VISIBLE);
						group.getChildAt(7).performClick();

					} else if (leftList.get(groupPosition).getLeftprogram()
							.get(childPosition).getMenuUrl()
							.startsWith("APPURL:9")) {

						group.setVisibility(View.VISIBLE);
						group.getChildAt(8).performClick();
					}
					
				}
			});
			return view;
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			// Counts only the kept items, so a group whose items all had status 0 shows no
			// children.
			return listmenu.get(groupPosition).getLeftprogram().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return listmenu.get(groupPosition).getMenuname().toString();
		}

		@Override
		public int getGroupCount() {
			// At most 7 groups, the ones getGroupView has icons for; the server's later groups feed
			// the home page. A shorter list shows all of its groups.
			return Math.min(7, listmenu.size());
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			View view = convertView;
			if (view == null) {
				view = ((LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.member_listview, null);

			}
			TextView title = (TextView) view.findViewById(R.id.content_001);
			title.setText(getGroup(groupPosition).toString());
			ImageView image_find = (ImageView) view
					.findViewById(R.id.ImageView01);

			// 判断组是否展开，若展开则改变图标颜色和文字样式，反之一样
			if (isExpanded) {
				int number = leftList.get(groupPosition).getLeftprogram()
						.size();
				title.setTextColor(Color.parseColor("#16aef1"));

				switch (groupPosition) {
				case 0:
					image_find
							.setBackgroundResource(R.drawable.qingcaidongyingselect);
					break;
				case 1:
					image_find
							.setBackgroundResource(R.drawable.qingcaiyingyongselect);
					break;
				case 2:
					image_find
							.setBackgroundResource(R.drawable.qingcaiyueduselect);
					break;
				case 3:
					image_find
							.setBackgroundResource(R.drawable.qingcaishequselect);
					break;
				case 4:
					image_find
							.setBackgroundResource(R.drawable.lianxiwomenselect);
					break;
				case 5:
					image_find.setBackgroundResource(R.drawable.shezhiselcelt);
					break;
				case 6:
					image_find.setBackgroundResource(R.drawable.tuichuselect);
					break;
				}
			} else {

				title.setTextColor(Color.parseColor("#ffffff"));
				switch (groupPosition) {
				case 0:
					image_find.setBackgroundResource(R.drawable.qingcaidongying);
					break;
				case 1:
					image_find
							.setBackgroundResource(R.drawable.qingcaiyingyong);
					break;
				case 2:
					image_find.setBackgroundResource(R.drawable.qingcaiyuedus);
					break;
				case 3:
					image_find.setBackgroundResource(R.drawable.qingcaishequ);
					break;
				case 4:
					image_find.setBackgroundResource(R.drawable.lianxiwomen);
					break;
				case 5:
					image_find.setBackgroundResource(R.drawable.shezhi);
					break;
				case 6:
					image_find.setBackgroundResource(R.drawable.tuichumenu);
					break;
				}

			}

			return view;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	public void addFragmentToStack(int containerViewId, Fragment fragment) {

	}

}
