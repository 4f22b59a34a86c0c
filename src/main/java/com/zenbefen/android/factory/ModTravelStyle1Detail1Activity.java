/*
 * Shows a travel area's detail screen as a tabbed pager with one list page for each tag named 概况,
 * 景点 or 导览, and loads each page's items only when it is first shown. loadTag first parses any
 * cached tags, then requests fresh ones. Either the success response or, on error, the cached list
 * goes to initListLayout, which builds the pages and loads page 0. The page-change listener sets
 * currentIndex and column_id, and onLoadMore reads both to choose the page and build its request.
 * dataIsInView records, per page, whether a load has finished, so revisiting a page does not load
 * it again.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.TravelDetailBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modtravelstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.TravelJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class ModTravelStyle1Detail1Activity extends BaseSimpleActivity implements DataLoadListener {
	private SimplePagerView pagerView;
	private String title;
	/**
	 * Parent id taken from the "id" extra and sent as the fid parameter of the tag request.
	 */
	private String id_2 = "";
	/**
	 * Id of the tag whose items the next onLoadMore requests; set to the first tag, then to each
	 * selected page's tag.
	 */
	private String column_id;
	private String comment_id = "";
	/**
	 * One page per recognized tag, in tag_list order; it is built in initListLayout and stays null
	 * until then.
	 */
	private List<View> views;
	/**
	 * Last item-request URL; the success callback reads it again as the cache key.
	 */
	private String url;

	ArrayList<TagBean> tag_list = new ArrayList<TagBean>();
	/**
	 * Parallel to views: entry i becomes true once page i's load has ended, whether or not it
	 * parsed.
	 */
	private List<Boolean> dataIsInView = new ArrayList<Boolean>();
	/**
	 * Page that onLoadMore fills; the page listener updates it, and it starts at 0 to match the
	 * first load in initListLayout.
	 */
	private int currentIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pagerView = new SimplePagerView(mContext, R.layout.default_tag_pager_layout, module_data, actionBar);

		id_2 = bundle.getString("id");
		title = bundle.getString("title");

		pagerView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
		setContentView(pagerView);

		// loadTag runs before setListener, but tag_list starts empty, so any page event before
		// tags arrive fails the size check in onPageSelected and is ignored.
		Injection.init(this);
		initColumnBar();
		loadTag();
		setListener();
	}

	protected void initColumnBar() {
		// Uses "详情" when no title extra was passed.
		actionBar.setTitle(TextUtils.isEmpty(title) ? "详情" : title);
		actionBar.addMenu(0, R.drawable.photo_comment_selector);
	}

	@Override
	public void onMenuClick(int mid, View v) {
		switch (mid) {
		// BACK is the id handled here as the back button; 0 is the comment menu added in
		// initColumnBar.
		case HogeActionBar.BACK:
			finish();
			break;
		case 0:
			// The comment button does nothing until a 景点 tag has set comment_id; its comments are
			// those of that id, whichever tab shows.
			if (!TextUtils.isEmpty(comment_id)) {
				Bundle mBund = new Bundle();
				mBund.putString("cid", comment_id);
				mBund.putString("app_uniqueid", "column");
				mBund.putString("mod_uniqueid", "column");
				mBund.putString("content_id", comment_id);
				Go2Util.goToComment(mContext, sign, false, mBund);
			}
			break;

		default:
			break;
		}
	}

	// 获取类型
	private void loadTag() {
		// The area id is appended as a query parameter, e.g. id_2 "12" gives the
		// travel_area_column URL plus "&fid=12"; the same string is the cache key.
		final String url = ConfigureUtils.getUrl(api_data, "travel_area_column") + "&fid=" + id_2;

		// Cached tags only fill tag_list here and build no UI; they are kept as the fallback for
		// errorResponse.
		DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
		if (dbListBean != null) {
			try {
				tag_list = JsonUtil.getTagBeanList(dbListBean.getData());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String data) {
				try {
					// The raw response is cached before parsing, so the next visit has it as a
					// fallback even if parsing fails below.
					Util.save(fdb, DBListBean.class, data, url);

					tag_list = JsonUtil.getTagBeanList(data);
					// An empty or null tag list leaves the screen without tabs or pages.
					if (tag_list != null && tag_list.size() > 0) {
						ArrayList<TabData> tabs = new ArrayList<TabData>();
						for (int i = 0; i < tag_list.size(); i++) {
							tabs.add(new TabData(tag_list.get(i).getName(), tag_list.get(i)));
						}

						pagerView.getCompColumnBarBase().setTagsList(tabs).showColunmBar();
						initListLayout(tabs);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				// The toast text depends on whether the device has any connection at all.
				if (!Util.isConnected()) {
					showToast(getResources().getString(R.string.no_connection), 100);
				} else {
					showToast(getResources().getString(R.string.error_connection), 100);
				}

				// On a failed request, tabs are built from the cached tag_list parsed at the start
				// of loadTag.
				if (tag_list != null && tag_list.size() > 0) {
					if (tag_list != null && tag_list.size() > 0) {
						ArrayList<TabData> tabs = new ArrayList<TabData>();
						for (int i = 0; i < tag_list.size(); i++) {
							tabs.add(new TabData(tag_list.get(i).getName(), tag_list.get(i)));
						}

						pagerView.getCompColumnBarBase().setTagsList(tabs).showColunmBar();
						initListLayout(tabs);
					}
				} else {
					// With neither fresh nor cached tags, the loading view is swapped for the
					// failure view.
					mRequestLayout.setVisibility(View.GONE);
					mLoadingFailureLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	// 获取子类目
	private void initListLayout(List<TabData> templist) {
		// Page 0 is loaded at the end of this method, so column_id must already name the first
		// tag.
		column_id = tag_list.get(0).getId();

		views = new ArrayList<View>();

		int l = tag_list.size();
		// Tags with any other name get no page. Each page added also appends a false entry to
		// dataIsInView, keeping the two lists the same length.
		for (int i = 0; i < l; i++) {
			if (TextUtils.equals("概况", tag_list.get(i).getName())) {
				ListViewLayout listViewLayout = new ListViewLayout(mContext, null, Util.toDip(25), Util.toDip(10));
				// Pull-to-refresh and load-more on this list call back into onLoadMore.
				listViewLayout.setListLoadCall(this);
				listViewLayout.setAdapter(new TravelSummaryAdapter());
				listViewLayout.setEmptyText("没有概况信息");
				listViewLayout.setEmptyTextColor("#999999");
				listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
				// Load-more stays off until onLoadMore gets a full page of 10 or more items.
				listViewLayout.getListView().setPullLoadEnable(false);
				listViewLayout.getListView().setDividerHeight(Util.toDip(10));

				views.add(listViewLayout);
				dataIsInView.add(false);// 当前是否已添加数据
			} else if (TextUtils.equals("景点", tag_list.get(i).getName())) {
				// The comment menu only opens once a 景点 tag has set this id, the content of its comments.
				comment_id = tag_list.get(i).getId();// 右上角的评论id
				ListViewLayout listViewLayout = new ListViewLayout(mContext, null, Util.toDip(25), Util.toDip(10));
				listViewLayout.setListLoadCall(this);
				listViewLayout.setAdapter(new TravelSpotAdapter());
				listViewLayout.setEmptyText("没有景点信息");
				listViewLayout.setEmptyTextColor("#999999");
				listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
				listViewLayout.getListView().setPullLoadEnable(false);
				listViewLayout.getListView().setDividerHeight(Util.toDip(10));

				views.add(listViewLayout);
				dataIsInView.add(false);// 当前是否已添加数据
			} else if (TextUtils.equals("导览", tag_list.get(i).getName())) {
				ListViewLayout listViewLayout = new ListViewLayout(mContext, null, Util.toDip(25), Util.toDip(10));
				listViewLayout.setListLoadCall(this);
				listViewLayout.setAdapter(new TravelGuideAdapter());
				listViewLayout.setEmptyText("没有导览信息");
				listViewLayout.setEmptyTextColor("#999999");
				listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
				listViewLayout.getListView().setPullLoadEnable(false);
				listViewLayout.getListView().setDividerHeight(Util.toDip(10));

				views.add(listViewLayout);
				dataIsInView.add(false);// 当前是否已添加数据
			}
		}

		pagerView.setViews(views);

		// The first page is filled at once as a refresh, without waiting for a page-change event.
		ListViewLayout listViewLayout = (ListViewLayout) views.get(0);
		onLoadMore(listViewLayout, true);
	}

	private void setListener() {
		pagerView.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Positions beyond tag_list are ignored, which also covers events that arrive
				// before any tags load.
				if (position < tag_list.size()) {
					currentIndex = position;
					column_id = tag_list.get(position).getId();
					pagerView.getCompColumnBarBase().updatePosition(position, false);

					// Only a page that has not finished a load is fetched. The runnable reads
					// currentIndex when it runs 500 ms later, so after a quick further swipe it
					// loads the page selected then.
					if (!dataIsInView.get(position)) {
						Util.getHandler(mContext).postDelayed(new Runnable() {

							@Override
							public void run() {
								onLoadMore((ListViewLayout) views.get(currentIndex), true);
							}
						}, 500);
					}
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Moves the column bar's indicator along with the finger, using the fractional
				// scroll offset.
				pagerView.getCompColumnBarBase().move(position, positionOffset);

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onLoadMore(DataListView xListLayout, final boolean isRefresh) {
		final ListViewLayout listViewLayout = (ListViewLayout) views.get(currentIndex);
		final DataListAdapter adapter = listViewLayout.getAdapter();

		// Load-more continues after the items already shown, e.g. 10 items in the adapter give
		// "&offset=10"; a refresh omits the offset and starts from the beginning.
		int offset = adapter.getCount();
		this.url = ConfigureUtils.getUrl(api_data, "travel_spot") + "&column_id=" + column_id;
		if (!isRefresh) {
			url += "&offset=" + offset;
		}

		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String data) {
				try {
					if (ValidateHelper.isValidData(mActivity, data)) {
						if (isRefresh) {
							// Only first-page responses are cached, under the URL without an
							// offset.
							Util.save(fdb, DBListBean.class, data, url);
						}

						ArrayList<TravelDetailBean> list_tag = (ArrayList<TravelDetailBean>) TravelJsonUtil.getTravelDetailList(data);
						// A non-empty refresh replaces the list and an empty refresh empties it;
						// an empty load-more keeps the list and only shows the "no more data"
						// toast.
						if (list_tag != null && list_tag.size() != 0) {
							if (isRefresh) {
								adapter.clearData();
								listViewLayout.updateRefreshTime();
							}
							adapter.appendData(list_tag);
						} else {
							if (isRefresh) {
								adapter.clearData();
							}
							if (!isRefresh) {
								CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
							}
						}

						listViewLayout.setRefreshTime(System.currentTimeMillis() + "");
						// Fewer than 10 items is taken as the last page, e.g. 7 returned turns
						// load-more off and 10 keeps it on.
						listViewLayout.setPullLoadEnable(list_tag != null && list_tag.size() >= 10);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs even when the data is invalid or parsing throws, so the page is then
					// marked loaded and is not refetched on revisit. The index is read when the
					// response arrives.
					dataIsInView.set(currentIndex, true);
					listViewLayout.showData(true);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				// dataIsInView stays false here, so selecting this page again retries the load.
				listViewLayout.showFailure();
			}
		});
	}

	/************************** 概况 *****************************/
	private class TravelSummaryAdapter extends DataListAdapter {
		private List<TravelDetailBean> data_list = new ArrayList<TravelDetailBean>();

		@Override
		public void appendData(ArrayList data) {
			data_list.addAll(data);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data_list.size();
		}

		@Override
		public void clearData() {
			data_list.clear();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are recycled through the ViewHolder stored in the tag, so every field must be
			// set again below for the new item.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.travel_summary_layout, null);
				viewHolder.mBrief = (TextView) convertView.findViewById(R.id.brief);
				viewHolder.mOpenCloseDetail = (TextView) convertView.findViewById(R.id.open_close_detail);
				viewHolder.summary_img_layout = (LinearLayout) convertView.findViewById(R.id.summary_img_layout);
				viewHolder.summary_img = (ImageView) convertView.findViewById(R.id.summary_img);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			convertView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));

			final TravelDetailBean bean = data_list.get(position);

			viewHolder.mBrief.setText(bean.getBrief());
			// The image block is also hidden explicitly when there is no URL, because a recycled
			// view may still show the previous item's image.
			if (!Util.isEmpty(bean.getImgUrl())) {
				Util.setVisibility(viewHolder.summary_img_layout, View.VISIBLE);
				ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getImgUrl(), viewHolder.summary_img, 140, 100);
			} else {
				Util.setVisibility(viewHolder.summary_img_layout, View.GONE);
			}

			// The task does no background work; it only moves the line-count check to
			// onPostExecute on a later main-thread turn, after the new text has been set.
			new myAsyncTask(viewHolder.mOpenCloseDetail, viewHolder.mBrief).execute();

			final ViewHolder holder = viewHolder;
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The label text is the toggle state: "详情" means collapsed, so a tap lifts the
					// line limit and shows "收回"; otherwise it goes back to 3 lines.
					if (holder.mOpenCloseDetail.getText().toString().equals("详情")) {
						holder.mBrief.setMaxLines(Integer.MAX_VALUE);
						holder.mOpenCloseDetail.setText("收回");
					} else {
						holder.mBrief.setMaxLines(3);
						holder.mOpenCloseDetail.setText("详情");
					}
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView mBrief;
			TextView mOpenCloseDetail;
			LinearLayout summary_img_layout;
			ImageView summary_img;
		}

		// 判断简介的行数
		private class myAsyncTask extends AsyncTask<Void, Void, Void> {

			TextView mBrief;
			TextView mOpenCloseDetail;

			public myAsyncTask(TextView v, TextView b) {
				mOpenCloseDetail = v;
				mBrief = b;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// The toggle is shown only when the brief spans at least 3 lines, the same limit
				// the collapse step uses.
				Util.setVisibility(mOpenCloseDetail, mBrief.getLineCount() >= 3 ? View.VISIBLE : View.GONE);
			}

			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

		}
	}

	/************************* 景点 ********************************/
	private class TravelSpotAdapter extends DataListAdapter {
		private List<TravelDetailBean> data_list = new ArrayList<TravelDetailBean>();
		private android.widget.LinearLayout.LayoutParams params;

		public TravelSpotAdapter() {
			// One shared size for every thumbnail, 70 by 50 scaled by density with 5 margins, e.g.
			// density 2 gives 140 by 100 pixels, the same size passed to the image loader.
			params = new LinearLayout.LayoutParams((int) (70 * Variable.DESITY), (int) (50 * Variable.DESITY));
			params.topMargin = (int) (5 * Variable.DESITY);
			params.bottomMargin = (int) (5 * Variable.DESITY);
			params.gravity = Gravity.CENTER_VERTICAL;
		}

		@Override
		public void appendData(ArrayList data) {
			data_list.addAll(data);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data_list.size();
		}

		@Override
		public void clearData() {
			data_list.clear();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.travel_spot_layout, null);
				viewHolder.mTitle = (TextView) convertView.findViewById(R.id.title);
				viewHolder.mBrief = (TextView) convertView.findViewById(R.id.brief);
				viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.spot_img);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			convertView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));

			final TravelDetailBean bean = data_list.get(position);

			viewHolder.mTitle.setText(bean.getTitle());
			viewHolder.mBrief.setText(bean.getBrief());
			viewHolder.mImageView.setLayoutParams(params);
			ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getImgUrl(), viewHolder.mImageView, 140, 100);

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// A non-empty outlink is opened directly. Otherwise ModTravelStyle1Detail2 is
					// opened with the spot's id and title, the same extras this activity reads.
					if (!TextUtils.isEmpty(bean.getOutlink())) {
						Go2Util.goTo(mContext, "", bean.getOutlink(), "", null);
					} else {
						Map<String, String> map = new HashMap<String, String>();
						map.put("id", bean.getId());
						map.put("title", bean.getTitle());
						Go2Util.goTo(mContext, Go2Util.join(sign, "ModTravelStyle1Detail2", map), "", "", null);
					}

				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView mTitle;
			TextView mBrief;
			ImageView mImageView;
		}
	}

	/************************** 导览 ********************************/
	private class TravelGuideAdapter extends DataListAdapter {
		private List<TravelDetailBean> data_list = new ArrayList<TravelDetailBean>();

		@Override
		public void appendData(ArrayList data) {
			data_list.addAll(data);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data_list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public void clearData() {
			data_list.clear();
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.travel_guide_layout, null);
			}
			convertView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
			// No view holder is kept here, so the image view is looked up on every bind.
			final ImageView imageView = (ImageView) convertView.findViewById(R.id.travel_guide_img);
			final TravelDetailBean bean = data_list.get(position);
			// The image is requested at Variable.WIDTH with a height of 0.
			ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getImgUrl(), imageView, Variable.WIDTH, 0);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						Bundle bundle = new Bundle();
						// The viewer receives the same image URL under the "url" extra; any error
						// while starting it is only printed.
						bundle.putSerializable("url", bean.getImgUrl());
						Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			return convertView;
		}
	}
}
