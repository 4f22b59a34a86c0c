/*
 * Lists the doctors of one department of one hospital and opens a doctor's detail page on tap.
 * getDoctorData builds the doctor_list request from the bundle's hospital_id and department_id. It
 * runs on start, on pull-to-refresh and when the failure layout is tapped. A valid response
 * replaces the shared doctors list and installs a fresh adapter that reads from that field.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.HospitalDoctorBean;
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
 * 选择医生：the doctors of the department (bundle hospital_id, department_id); a doctor opens his
 * schedules.
 */
@SuppressLint("InflateParams")
public class HospitalChooseDoctorActivity extends BaseSimpleActivity {
	private XListView mListView;
	/**
	 * Null until the first valid response; both the adapter and the click handler read it, so it
	 * is set before the adapter is installed.
	 */
	private List<HospitalDoctorBean> doctors;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = mLayoutInflater.inflate(R.layout.hospital_list_layout, null);
		setContentView(contentView);
		contentView.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map,
				"attrs/listBackground", "attrs/globalBackground", "#ffffff"));
		initBaseViews();
		actionBar.setTitle("选择医生");
		mListView = (XListView) findViewById(R.id.list_view);
		mListView.init(0, 0);
		// There is no paging: onLoadMore does nothing, so only a refresh reloads the list.
		mListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				getDoctorData();
			}

			@Override
			public void onLoadMore() {
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0 and 1 are not doctors in this list; position 2 maps to index 0, so a
				// tap at position 5 opens doctors.get(3).
				if (doctors != null && position - 2 >= 0) {
					Bundle bundle = new Bundle();
					// The detail page looks the doctor up by this list id, not by doctor_id.
					bundle.putString("id", doctors.get(position - 2).getId());
					Go2Util.goTo(mContext, Go2Util.join(sign, "HospitalDoctorDetail", null), "", "", bundle);
				}
			}
		});
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoadingFailureLayout.setVisibility(View.GONE);
				mRequestLayout.setVisibility(View.VISIBLE);
				getDoctorData();
			}
		});
		getDoctorData();
	}

	private void getDoctorData() {
		String url = ConfigureUtils.getUrl(api_data, "doctor_list") + "&hospital_id=" + bundle.getString("hospital_id")
				+ "&department_id=" + bundle.getString("department_id");
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String json_data) {
				// The refresh indicator is stopped on both success and error, so it never keeps
				// spinning.
				mListView.stopRefresh();
				mRequestLayout.setVisibility(View.GONE);
				if (ValidateHelper.isHogeValidData(mContext, json_data)) {
					// An invalid response skips this, leaving the previous list and adapter in
					// place.
					doctors = HospitalJsonParse.getDoctorList(json_data);
					mListView.setRefreshTime(System.currentTimeMillis() + "");
					mListView.setAdapter(new MyAdapter());
				}
				// The failure layout shows when no doctors have loaded yet or the latest list is
				// empty; after an invalid response that follows a good one, the old list keeps it
				// hidden.
				mLoadingFailureLayout.setVisibility(doctors == null || doctors.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				mListView.stopRefresh();
				mRequestLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.VISIBLE);
				if (Util.isConnected()) {
					showToast(R.string.error_connection, 100);
				}
			}
		});
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return doctors.size();
		}

		@Override
		public Object getItem(int position) {
			return doctors.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, and a reused view still holds the previous doctor's values, so
			// every field, including the default avatar, is set on each bind.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.hospital_doctor_select_list_item, null);
			}
			HospitalDoctorBean bean = doctors.get(position);
			ImageView img = (ImageView) convertView.findViewById(R.id.item_img);
			if (Util.isEmpty(bean.getIndex_pic())) {
				img.setImageResource(R.drawable.hospital_doctor_avatar_2x);
			} else {
				// The picture is requested at 60dp square, the size of the avatar slot.
				ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getIndex_pic(), img, Util.toDip(60), Util.toDip(60));
			}
			((TextView) convertView.findViewById(R.id.item_name)).setText(bean.getName());
			((TextView) convertView.findViewById(R.id.item_level)).setText(bean.getTitle());
			((TextView) convertView.findViewById(R.id.item_brief)).setText("擅长：" + bean.getSpeciality());
			return convertView;
		}
	}
}
