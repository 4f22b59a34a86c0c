/*
 * Lists hospitals in a pull-to-refresh, load-more list, pages of 10 at a time, and opens a
 * hospital's department chooser on tap. onCreate first shows any cached page stored under the
 * request URL, then always fetches fresh data. A successful fetch overwrites the cache and
 * rebuilds the adapter through setHospitalData. Load-more requests the next page using the
 * adapter's current item count as the offset, and appends the results to the same adapter.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HospitalBean;
import com.zenbefen.android.factory.modhospitalstyle1.R;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HospitalJsonParse;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.List;

/**
 * 选择医院
 */
@SuppressLint("InflateParams")
public class HospitalChoiceActivity extends BaseSimpleActivity {
	/**
	 * Adapter for the current list; it is replaced on each full load and appended to by load-more.
	 */
	private XListView mListView;
	private MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = mLayoutInflater.inflate(
				R.layout.hospital_list_layout, null);
		setContentView(contentView);
		contentView.setBackgroundColor(ConfigureUtils.getMultiColorByMain(
				module_data, ConfigureUtils.config_map,
				"attrs/listBackground", "attrs/globalBackground", "#ffffff"));
		initBaseViews();
		getViews();
		setListeners();
		actionBar.setTitle("选择医院");

		getHospitalDataFromDB();
	}

	private void getViews(){
		mListView = (XListView) findViewById(R.id.list_view);
		// Both init arguments are 0; XListView's own code decides what they mean.
		mListView.init(0, 0);
	}

	private void setListeners(){
		mListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				getHospitalData();
			}

			@Override
			public void onLoadMore() {
				getMoreHospitalData();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Positions below 2 are not data rows, so list position 2 maps to adapter item 0.
				if (adapter != null && (position - 2) >= 0) {
					HospitalBean bean = (HospitalBean) adapter.getItem(position - 2);
					Bundle bundle = new Bundle();
					bundle.putString("id", bean.getId());
					Go2Util.goTo(mContext, Go2Util.join(sign,"HospitalChooseDepartment",null),"","", bundle);
				}
			}
		});

		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoadingFailureLayout.setVisibility(View.GONE);
				mRequestLayout.setVisibility(View.VISIBLE);
				getHospitalData();
			}
		});
	}

	/**
	 * Uses the same "hospital_list" URL with "&count=10" that getHospitalData saves under, so the
	 * cache lookup matches a previous save. A cache hit hides the progress layout and uses the
	 * stored save time as the refresh time. The network fetch runs either way.
	 */
	private void getHospitalDataFromDB() {
		String url = ConfigureUtils.getUrl(api_data, "hospital_list");
		url = url + "&count=10";
		DBListBean bean = Util.find(fdb, DBListBean.class, url);
		if (bean != null) {
			mRequestLayout.setVisibility(View.GONE);
			setHospitalData(bean.getData(), bean.getSave_time());
		}
		getHospitalData();
	}

	private void getHospitalData() {
		final String url = ConfigureUtils.getUrl(api_data, "hospital_list") + "&count=10";
		Log.d("wuxi", "url = " + url);
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String json_data) {
				mListView.stopRefresh();
				mRequestLayout.setVisibility(View.GONE);
				if (ValidateHelper.isHogeValidData(mContext, json_data)) {
					// Caches the raw JSON keyed by the first-page URL before rendering it. The
					// refresh time becomes the current epoch milliseconds as a string.
					Util.save(fdb, DBListBean.class, json_data, url);
					setHospitalData(json_data, System.currentTimeMillis() + "");
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				mListView.stopRefresh();
				mRequestLayout.setVisibility(View.GONE);
				if (Util.isConnected()) {
					showToast(R.string.error_connection,100);
				}
			}
		});
	}

	private void getMoreHospitalData(){
		// Load-more does nothing until a first page has built the adapter.
		if(null == adapter){
			return;
		}
		String url = ConfigureUtils.getUrl(api_data, "hospital_list");
		// The offset is the number of items already shown. After one full page, getCount() is 10,
		// so the request asks for "&count=10&offset=10".
		url = url + "&count=10&offset=" + adapter.getCount();
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String s) {
				mListView.stopLoadMore();
				if(ValidateHelper.isHogeValidData(mContext,s)){
					List<HospitalBean> mHospitalList = HospitalJsonParse.getHospitalList(s);
					if (mHospitalList != null && mHospitalList.size() > 0) {
						adapter.appendItem(mHospitalList);
						// Load-more stays enabled only when the page came back full. With
						// count=10, more than 9 means exactly 10, so a page of 7 ends paging.
						mListView.setPullLoadEnable(mHospitalList.size() > 9);
					} else {
						mListView.setPullLoadEnable(false);
					}
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String s) {
				mListView.stopLoadMore();
				// Any load-more error turns paging off until the next full load re-enables it.
				mListView.setPullLoadEnable(false);
				if(Util.isConnected()){
					showToast(R.string.error_connection,100);
				}
			}
		});
	}

	/**
	 * Replaces the adapter rather than appending, so a refresh discards pages loaded earlier. An
	 * empty or unparsable list shows the failure layout and leaves the previous adapter in place.
	 */
	private void setHospitalData(String data, String save_time) {
		mListView.setRefreshTime(save_time);
		List<HospitalBean> hospital_list = HospitalJsonParse
				.getHospitalList(data);
		if (hospital_list != null && hospital_list.size() > 0) {
			mLoadingFailureLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			adapter = new MyAdapter(hospital_list);
			mListView.setAdapter(adapter);
			mListView.setPullLoadEnable(hospital_list.size() > 9);
		} else {
			mLoadingFailureLayout.setVisibility(View.VISIBLE);
		}
	}

	private class MyAdapter extends BaseAdapter {
		private List<HospitalBean> list;

		public MyAdapter(List<HospitalBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; clicks look items up by position instead.
			return 0;
		}

		public void appendItem(List<HospitalBean> datas) {
			list.addAll(datas);
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses recycled rows through the ViewHolder stored in the tag, so findViewById runs
			// only when a row is first inflated.
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.hospital_select_list_item, null);
				viewHolder.img = (ImageView) convertView.findViewById(R.id.item_img);
				viewHolder.title = (TextView) convertView.findViewById(R.id.item_title);
				viewHolder.brief = (TextView) convertView.findViewById(R.id.item_brief);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			HospitalBean bean = list.get(position);
			// The image is requested at 80 x 60 dp converted to pixels.
			ImageLoaderUtil.loadingImg(mContext, bean.getIndex_pic(), viewHolder.img, Util.toDip(80), Util.toDip(60));
			viewHolder.title.setText(bean.getName());
			// Shows the brief as "level | address".
			viewHolder.brief.setText(bean.getLevel() + " | " + bean.getAddress());
			return convertView;
		}
	}

	static class ViewHolder {
		ImageView img;
		TextView title;
		TextView brief;
	}
}
