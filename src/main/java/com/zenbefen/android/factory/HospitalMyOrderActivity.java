/*
 * Shows the user's appointment orders as a single list with no paging. onResume shows a login
 * prompt when the shared user token is empty; otherwise it calls getOrderData. getOrderData
 * fetches the orders, caches the raw response under its URL and passes it to setOrderData, which
 * builds the adapter. Pull-to-refresh and a tap on the failure layout both rerun getOrderData,
 * while load-more has no action. Tapping a row opens the order detail screen with that order's id.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.HospitalOrderBean;
import com.zenbefen.android.factory.modhospitalstyle1.R;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HospitalJsonParse;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.List;

/**
 * 我的预约单
 * 
 */
@SuppressLint("InflateParams")
public class HospitalMyOrderActivity extends BaseSimpleActivity {

	private XListView mListView;
	/**
	 * Null until the first non-empty response arrives; row taps are ignored while it is null.
	 */
	private MyAdapter adapter;
	
	private View mLoginLayout;
	private Button mLoginBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = mLayoutInflater.inflate(R.layout.hospital_list_layout, null);
		setContentView(contentView);
		contentView.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/listBackground","attrs/globalBackground","#ffffff"));
		initBaseViews();
		getViews();
		setListeners();
		
		actionBar.setTitle("我的预约单");
	}

	@Override
	protected void onResume() {
		// Checked on every resume, so coming back from login with a token starts a load; with no
		// token no request goes out.
		if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
			mLoginLayout.setVisibility(View.VISIBLE);
			mRequestLayout.setVisibility(View.GONE);
		}else {
			mRequestLayout.setVisibility(View.VISIBLE);
			mLoginLayout.setVisibility(View.GONE);
			getOrderData();
		}
	
		super.onResume();
	}

	private void getViews() {
		mListView = (XListView) findViewById(R.id.list_view);
		mListView.init(0, 0);
		
		mLoginLayout = findViewById(R.id.login_layout);
		mLoginBtn = (Button) mLoginLayout.findViewById(R.id.submit_login_btn);
	}

	private void setListeners() {
		mLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到登陆页面
				Go2Util.goLoginActivity(mContext,sign);
			}
		});
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retrying from the failure layout shows the request layout again before
				// reloading; the success or error handler hides it afterward.
				mRequestLayout.setVisibility(View.VISIBLE);
				mLoadingFailureLayout.setVisibility(View.GONE);
				getOrderData();
			}
		});
		mListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				getOrderData();
			}

			// Empty; setOrderData turns pull-load off whenever it builds the adapter.
			@Override
			public void onLoadMore() {
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(adapter!=null){
					// The click position is shifted by two: position 2 opens order 0, and
					// positions 0 and 1 open nothing.
					int index = position-2;
					if(index >= 0){
						HospitalOrderBean bean = (HospitalOrderBean) adapter.getItem(index);
						Bundle bundle = new Bundle();
						bundle.putString("id", bean.getId());
						Go2Util.goTo(mContext, Go2Util.join(sign, "HospitalOrderDetail", null), "", "", bundle);
					}
				}
			}
		});

	}

	private void getOrderData() {
		// No count, offset or token is appended, so the configured URL is requested as is; it is
		// also the cache key for Util.save.
		final String url = ConfigureUtils.getUrl(api_data, "yuyue_order_list");
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				mListView.stopRefresh();
				mRequestLayout.setVisibility(View.GONE);
				// An invalid response only clears the spinner and the request layout, so the
				// current list stays as it is.
				if(ValidateHelper.isHogeValidData(mContext, response)){
					Util.save(fdb, DBListBean.class, response, url);
					setOrderData(response, System.currentTimeMillis()+"");
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				mListView.stopRefresh();
				mRequestLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.VISIBLE);
				// The failure layout is shown in every case; the toast appears only while a
				// connection exists.
				if (Util.isConnected()) {
					showToast(R.string.error_connection, 100);
				}
			}
		});
	}

	private void setOrderData(String data, String refreshTime) {
		mListView.setRefreshTime(refreshTime);
		List<HospitalOrderBean> list = HospitalJsonParse.getOrderList(data);
		// An empty or null order list keeps the previous adapter and visibility.
		if (list != null && list.size() > 0) {
			mListView.setVisibility(View.VISIBLE);
			mLoadingFailureLayout.setVisibility(View.GONE);
			adapter = new MyAdapter(list);
			mListView.setAdapter(adapter);
			// Pull-load is switched off because the whole order list comes from one request.
			mListView.setPullLoadEnable(false);
		}

	}

	private class MyAdapter extends BaseAdapter {

		private List<HospitalOrderBean> list;

		public MyAdapter(List<HospitalOrderBean> list) {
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
			// All rows share id 0; lookups go by position.
			return 0;
		}

		public void appendItem(List<HospitalOrderBean> list) {
			this.list.addAll(list);
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Each row view is inflated once and then recycled through the ViewHolder kept in its
			// tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.hospital_order_list_item, null);
				holder.status = (TextView) convertView.findViewById(R.id.item_status);
				holder.hospital = (TextView) convertView.findViewById(R.id.item_hospital);
				holder.department = (TextView) convertView.findViewById(R.id.item_department);
				holder.doctor = (TextView) convertView.findViewById(R.id.item_doctor);
				holder.time = (TextView) convertView.findViewById(R.id.item_time);
				holder.patient = (TextView) convertView.findViewById(R.id.item_patient);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			HospitalOrderBean bean = list.get(position);
			holder.hospital.setText(bean.getHospital_name());
			holder.department.setText(bean.getDepartment_name());
			holder.doctor.setText(bean.getDoctor_name());
			
			holder.status.setText(bean.getStatus_text());
			
			// The visit-time line joins the registration date, weekday and registration time after
			// its label, each separated by two spaces.
			holder.time.setText("就诊时间：" +bean.getReg_date() + "  "+bean.getWeek_day()+"  "+ bean.getReg_time());
			String patient_name = bean.getPatient_name();
			// An empty name and the literal text "null" both show as an empty value after the
			// label.
			if(TextUtils.isEmpty(patient_name) || TextUtils.equals(patient_name, "null")){
				patient_name = "";
			}
			holder.patient.setText("就诊人：" +patient_name);
			// Status codes 0, 1 and 2 each set their own background color on the status label; any
			// other code sets no color here.
			if(bean.getStatus().equals("0")){
				holder.status.setBackgroundColor(Color.parseColor("#dd5858"));
			}else if(bean.getStatus().equals("1")){
				holder.status.setBackgroundColor(Color.parseColor("#3BC697"));
			}else if(bean.getStatus().equals("2")){
				holder.status.setBackgroundColor(Color.parseColor("#BBBBBB"));
			}
			
			return convertView;
		}
	}

	static class ViewHolder {
		TextView status;
		
		TextView hospital;
		
		TextView department;
		
		TextView doctor;
		
		TextView time;
		
		TextView patient;
	}

}
