/*
 * Shows magazine covers in a three-column grid: each list row binds three consecutive ReadBean
 * items, and tapping a cover opens that magazine and clears its new-issue flag in the local
 * database fdb. Data arrives through onLoadMore, which onStart triggers after a short delay until
 * a first response has been shown. On a refresh with an empty list, onLoadMore first fills the
 * adapter from any response cached under the same URL, then requests the network. Refresh
 * responses replace the adapter's items and are cached again, while paging responses are appended
 * and decide whether pull-to-load stays on.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ReadBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.modreaderstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ReaderJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModReaderStyle1Fragment extends BaseSimpleFragment implements DataLoadListener, ModuleBackEvent {

	/**
	 * Page-size threshold: a response with at least this many magazines keeps pull-to-load on, so
	 * 10 returned enables it and 7 disables it.
	 */
	public final static int DETAULT_COUNT = 10;
	private ListViewLayout listViewLayout;
	private RelativeLayout mContentView;
	private ReadAdapter adapter;
	/**
	 * Set in the success callback's finally block, even for invalid or unparsable responses;
	 * onStart reloads only while it is false, so after an error callback the next onStart tries
	 * again.
	 */
	private boolean dataIsInView = false;
	/**
	 * Most recently parsed page, written by both the cache path and the network path of
	 * onLoadMore.
	 */
	ArrayList<ReadBean> readItems = null;

	@Override
	protected boolean isBelowActionBar() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams")
	@Override
	protected View getContentView(LayoutInflater inflater) {
		RelativeLayout mContentView = (RelativeLayout) inflater.inflate(
				R.layout.main_layout, null);
		mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff"));
		View spaceLayout = mContentView
				.findViewById(R.id.space);
		spaceLayout.setVisibility(View.GONE);
		// Runs before the request and failure overlays are hidden; they stay hidden so loading
		// failures are shown by listViewLayout.showFailure instead.
		initBaseViews(mContentView);
		mRequestLayout.setVisibility(View.GONE);
		mLoadingFailureLayout.setVisibility(View.GONE);

		listViewLayout = new ListViewLayout(mContext, null, Util.toDip(5),
				Util.toDip(0));
		adapter = new ReadAdapter();
		listViewLayout.setAdapter(adapter);
		listViewLayout.setListLoadCall(this);
		listViewLayout.setEmptyText(Util.getString(R.string.no_data));
		// Paging starts disabled; onLoadMore turns it on once a response brings a full page.
		listViewLayout.getListView().setPullLoadEnable(false);
		// Added at index 0, so it is drawn beneath the layout's other children.
		mContentView.addView(listViewLayout, 0);

		return mContentView;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Delayed 500 ms through the handler; the call is a refresh, so it asks for offset 0 and
		// consults the cache first.
		if (!dataIsInView) {
			Util.getHandler(mContext).postDelayed(new Runnable() {
				@Override
				public void run() {
					onLoadMore(listViewLayout, true);
				}
			}, 500);
		}

		if (mContentView != null) {
			ConfigureUtils.addIngoreView(mContentView);
		}
	}

	@Override
	public void goBack() {
		super.goBack();
	}

	@Override
	public void onLoadMore(final DataListView xListLayout,
			final boolean isRefresh) {
		// Cast from the list passed in, which was given a ReadAdapter in getContentView.
		final ReadAdapter adapter = (ReadAdapter) xListLayout.getAdapter();
		// A refresh always asks for offset 0; paging asks from the number of magazines shown.
		int offset = isRefresh ? 0 : adapter.getSize();
		final String url = ConfigureUtils.getUrl(api_data, "magazine")
				+ "&offset=" + offset;

		// 缓存可见
		if (isRefresh && adapter.getCount() == 0) {
			// getCount counts rows, so it is 0 only when no magazine is loaded; the key is the
			// full URL with offset=0, the same key refresh responses are saved under below.
			DBListBean list = Util.find(fdb, DBListBean.class,
					url);
			if (list != null) {
				try {
					readItems = ReaderJsonUtil.getReadBooklList(list.getData(),
							fdb);
					// If parsing the cache throws, nothing is appended.
					adapter.clearData();
					adapter.appendData(readItems);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Any cached page stays on screen while this request runs; the callbacks below replace or
		// extend it.
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				try {
					// Returning here still runs the finally block, which marks the data as shown
					// and calls showData.
					if (!ValidateHelper.isValidData(mActivity, response)) {
						return;
					} else {
						if (isRefresh) {
							// Only refreshes are cached, under the offset-0 URL that the cache
							// lookup above reads.
							Util.save(fdb, DBListBean.class, response, url);
						}

						readItems = ReaderJsonUtil.getReadBooklList(response,
								fdb);
						// An empty page turns paging off; on a refresh the items already shown
						// from the cache are left in place.
						if (readItems.size() == 0) {
							if (!isRefresh) {
								// 没有更多数据
								CustomToast.showToast(
										mContext,
										Util.getString(R.string.no_more_data),
										0);
							}
							listViewLayout.getListView()
									.setPullLoadEnable(false);
						} else {
							if (isRefresh) {
								adapter.clearData();
							}
							adapter.appendData(readItems);
							listViewLayout.getListView()
									.setPullLoadEnable(readItems.size() >= DETAULT_COUNT);
							// The refresh time is the current epoch milliseconds passed as a
							// string.
							listViewLayout.getListView()
									.setRefreshTime(System
											.currentTimeMillis() + "");
						}
					}
				} catch (Exception e) {
				} finally {
					dataIsInView = true;
					listViewLayout.showData(true);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String errorMsg) {
				// dataIsInView is left unchanged, so the next onStart retries the refresh.
				ValidateHelper.showFailureError(mActivity, errorMsg);
				listViewLayout.showFailure();
			}
		});

	}

 
	/**
	 * Views for one row's three slots: a clickable frame, a cover image and a new-issue label for
	 * each; kept with setTag so a recycled row skips findViewById.
	 */
	static class ViewHolder {
		FrameLayout mLayout01;
		FrameLayout mLayout02;
		FrameLayout mLayout03;

		ImageView mImage01;
		ImageView mImage02;
		ImageView mImage03;

		ImageView mLabel01;
		ImageView mLabel02;
		ImageView mLabel03;
	}

	/**
	 * Maps the flat items list onto rows of three; the row count, the slot indices and the
	 * handling of the last row all derive from items.size().
	 */
	private class ReadAdapter extends DataListAdapter {

		/**
		 * Cover width in pixels, recomputed on every getView and shared by all three images of the
		 * row.
		 */
		private int width;
		private FrameLayout.LayoutParams params;

		@Override
		public int getCount() {
			// one row per three items, rounded up
			return (items.size() + 2) / 3;
		}

		@Override
		public Object getItem(int position) {
			// A row spans up to three items, so no single item or id is returned.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public void appendData(ArrayList data) {
			items.addAll(data);
			notifyDataSetChanged();
		}

		@Override
		public void clearData() {
			items.clear();
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.read_list_item, null);
				holder.mLayout01 = (FrameLayout) convertView
						.findViewById(R.id.item_layout01);
				holder.mLayout02 = (FrameLayout) convertView
						.findViewById(R.id.item_layout02);
				holder.mLayout03 = (FrameLayout) convertView
						.findViewById(R.id.item_layout03);
				
				holder.mImage01 = (ImageView) convertView
						.findViewById(R.id.item_img01);
				holder.mImage02 = (ImageView) convertView
						.findViewById(R.id.item_img02);
				holder.mImage03 = (ImageView) convertView
						.findViewById(R.id.item_img03);

				holder.mLabel01 = (ImageView) convertView
						.findViewById(R.id.item_label01);
				holder.mLabel02 = (ImageView) convertView
						.findViewById(R.id.item_label02);
				holder.mLabel03 = (ImageView) convertView
						.findViewById(R.id.item_label03);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Slot k of row p shows item p*3+k, so row 2 shows items 6, 7 and 8.
			final int index01 = position * 3;
			final int index02 = position * 3 + 1;
			final int index03 = position * 3 + 2;

			// Three covers share the screen width minus 56 dp: with Variable.WIDTH 1080 and
			// dip2px(56) giving 168, width is (1080-168)/3 = 304 and height 304*4/3 = 405, a 3:4
			// portrait cover. The shift by zero leaves the value unchanged, and without an
			// attached activity the width is WIDTH minus 18.
			if (getActivity() == null) {
				width = Variable.WIDTH - 18 >> 0;
			} else {
				width = (Variable.WIDTH - Util.dip2px(56)) / 3 >> 0;
			}
			params = new FrameLayout.LayoutParams(width, width * 4 / 3);
			holder.mImage01.setLayoutParams(params);
			holder.mImage02.setLayoutParams(params);
			holder.mImage03.setLayoutParams(params);

			try {
				// 照顾全取整和余数
				if (position == items.size() / 3) {
					// Row size/3 is the partial last row. With 7 items the rows are 0 to 2, and
					// row 2 equals 7/3 with remainder 1, so only item 6 is bound; with 8 items row
					// 2 binds items 6 and 7. When size is a multiple of 3, size/3 equals getCount,
					// so each row takes the full-row branch below.
					if (items.size() % 3 == 0) {
						ReadBean bean01 = (ReadBean) items.get(index01);
						ReadBean bean02 = (ReadBean) items.get(index02);
						ReadBean bean03 = (ReadBean) items.get(index03);

						ImageLoaderUtil.loadingImg(mContext,
								bean01.getIndexPic(), holder.mImage01, width,
								width * 4 / 3);

						ImageLoaderUtil.loadingImg(mContext,
								bean02.getIndexPic(), holder.mImage02, width,
								width * 4 / 3);

						ImageLoaderUtil.loadingImg(mContext,
								bean03.getIndexPic(), holder.mImage03, width,
								width * 4 / 3);

						// Labels are set both ways because the holder may come from a recycled row
						// where they were visible.
						if (isNewIssue(bean01.getDataId())) {
							holder.mLabel01.setVisibility(View.VISIBLE);
						} else {
							holder.mLabel01.setVisibility(View.GONE);
						}
						if (isNewIssue(bean02.getDataId())) {
							holder.mLabel02.setVisibility(View.VISIBLE);
						} else {
							holder.mLabel02.setVisibility(View.GONE);
						}
						if (isNewIssue(bean03.getDataId())) {
							holder.mLabel03.setVisibility(View.VISIBLE);
						} else {
							holder.mLabel03.setVisibility(View.GONE);
						}
						holder.mLayout02.setVisibility(View.VISIBLE);
						holder.mLayout03.setVisibility(View.VISIBLE);

					} else {
						if (items.size() % 3 == 2) {
							ReadBean bean01 = (ReadBean) items.get(index01);
							ReadBean bean02 = (ReadBean) items.get(index02);

							ImageLoaderUtil.loadingImg(mContext,
									bean01.getIndexPic(), holder.mImage01,
									width, width * 4 / 3);

							ImageLoaderUtil.loadingImg(mContext,
									bean02.getIndexPic(), holder.mImage02,
									width, width * 4 / 3);

							if (isNewIssue(bean01.getDataId())) {
								holder.mLabel01.setVisibility(View.VISIBLE);
							} else {
								holder.mLabel01.setVisibility(View.GONE);
							}

							if (isNewIssue(bean02.getDataId())) {
								holder.mLabel02.setVisibility(View.VISIBLE);
							} else {
								holder.mLabel02.setVisibility(View.GONE);
							}

							holder.mLayout02.setVisibility(View.VISIBLE);
							// INVISIBLE keeps the empty slot's space, so the covers left in the
							// last row stay aligned with the columns above.
							if (position == items.size() / 3) {
								holder.mLayout03.setVisibility(View.INVISIBLE);
							} else {
								holder.mLayout03.setVisibility(View.VISIBLE);
							}
						} else {
							ReadBean bean01 = (ReadBean) items.get(index01);
							ImageLoaderUtil.loadingImg(mContext,
									bean01.getIndexPic(), holder.mImage01,
									width, width * 4 / 3);
							if (isNewIssue(bean01.getDataId())) {
								holder.mLabel01.setVisibility(View.VISIBLE);
							} else {
								holder.mLabel01.setVisibility(View.GONE);
							}

							if (position == items.size() / 3) {
								holder.mLayout02.setVisibility(View.INVISIBLE);
								holder.mLayout03.setVisibility(View.INVISIBLE);
							} else {
								holder.mLayout02.setVisibility(View.VISIBLE);
								holder.mLayout03.setVisibility(View.VISIBLE);
							}
						}
					}
				} else {
					// Any row before size/3 holds three items, since p*3+2 < size whenever p <
					// size/3.
					ReadBean bean01 = (ReadBean) items.get(index01);
					ReadBean bean02 = (ReadBean) items.get(index02);
					ReadBean bean03 = (ReadBean) items.get(index03);

					ImageLoaderUtil.loadingImg(mContext, bean01.getIndexPic(),
							holder.mImage01, width, width * 4 / 3);

					ImageLoaderUtil.loadingImg(mContext, bean02.getIndexPic(),
							holder.mImage02, width, width * 4 / 3);

					ImageLoaderUtil.loadingImg(mContext, bean03.getIndexPic(),
							holder.mImage03, width, width * 4 / 3);

					if (isNewIssue(bean01.getDataId())) {
						holder.mLabel01.setVisibility(View.VISIBLE);
					} else {
						holder.mLabel01.setVisibility(View.GONE);
					}
					if (isNewIssue(bean02.getDataId())) {
						holder.mLabel02.setVisibility(View.VISIBLE);
					} else {
						holder.mLabel02.setVisibility(View.GONE);
					}
					if (isNewIssue(bean03.getDataId())) {
						holder.mLabel03.setVisibility(View.VISIBLE);
					} else {
						holder.mLabel03.setVisibility(View.GONE);
					}
					holder.mLayout02.setVisibility(View.VISIBLE);
					holder.mLayout03.setVisibility(View.VISIBLE);
				}

				// Each bind sets new listeners that capture this row's slot indices and read items
				// at click time.
				holder.mLayout01.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final String id = ((ReadBean) (items.get(index01)))
								.getDataId();
						final String name = ((ReadBean) (items.get(index01)))
								.getName();
						// The shown label stays until the row is bound again, since updateLabel
						// does not notify the adapter.
						goDetail(id, name);
						updateLabel(id);
					}
				});

				holder.mLayout02.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final String id = ((ReadBean) (items.get(index02)))
								.getDataId();
						final String name = ((ReadBean) (items.get(index02)))
								.getName();
						goDetail(id, name);
						updateLabel(id);
					}
				});

				holder.mLayout03.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final String id = ((ReadBean) (items.get(index03)))
								.getDataId();
						final String name = ((ReadBean) (items.get(index03)))
								.getName();
						goDetail(id, name);
						updateLabel(id);
					}
				});

			} catch (Exception e) {
			}

		

			return convertView;
		}

		/**
		 * True only when the first stored ReadBean with this dataId has isNew "1"; with no match
		 * get(0) throws, the exception is caught, and the result is false.
		 */
		private boolean isNewIssue(String id) {
			boolean isNewFlag = false;
			try {
				// quotes doubled so the id stays inside the SQL literal
				String safeId = id == null ? null : id.replace("'", "''");
				List<ReadBean> issueList = fdb.findAllByWhere(ReadBean.class,
						"dataId='" + safeId + "'");
				String isNew = issueList.get(0).getIsNew();
				isNewFlag = ("1".equals(isNew)) ? true : false;
			} catch (Exception e) {
			}
			return isNewFlag;
		}

		/**
		 * Writes isNew "0" to each stored row with this dataId, so isNewIssue returns false for it
		 * from then on.
		 */
		private void updateLabel(String id) {
			ReadBean rb = new ReadBean();
			rb.setIsNew("0");
			// quotes doubled so the id stays inside the SQL literal
			String safeId = id == null ? null : id.replace("'", "''");
			fdb.update(rb, "dataId='" + safeId + "'");
		}

		/**
		 * Passes the magazine id and name as the "id" and "title" parameters of the
		 * ModReaderStyle1Magazine target, joined with this module's sign.
		 */
		private void goDetail(String id, String name) {
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("id", id);
			maps.put("title", name);
			Go2Util.goTo(mContext, Go2Util.join(sign,
					"ModReaderStyle1Magazine", maps), "", "", null);
		}
	}
}
