/*
 * Lists the signed-in user's patients and serves two callers, chosen by the bundle's from value.
 * In picking mode a tap returns the patient to the caller as a result and closes the page, and
 * each row's edit view opens the patient page with the booking's ids. Otherwise a tap opens the
 * patient for editing and the edit view is hidden. The list loads in onResume rather than
 * onCreate, and only with a user token; without one a login prompt shows instead.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.HospitalPatientBean;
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
 * 就诊人：the user's patients. Opened with from=edit a patient opens for editing; with
 * from=selected (by the booking confirmation, for a result) a patient is picked, and 编辑 opens
 * him with the booking's ids. 添加 adds a patient.
 */
@SuppressLint("InflateParams")
public class HospitalPatientActivity extends BaseSimpleActivity {
	/**
	 * Menu id given to addMenu and matched again in onMenuClick.
	 */
	private final int MENU_ADD = 5;

	private XListView mListView;
	private List<HospitalPatientBean> patients;
	private View mLoginLayout;
	/**
	 * True only when from is exactly "selected". It decides the title, what a row tap does,
	 * whether the edit views show and whether booking ids are forwarded.
	 */
	private boolean selected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView add = Util.getNewTextView(mContext);
		add.setText("添加");
		add.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
		add.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		add.setGravity(Gravity.CENTER);
		add.setPadding(Util.toDip(12), 0, Util.toDip(12), 0);
		// Added before the content view is set; the text color follows the configured navigation
		// bar title color.
		actionBar.addMenu(MENU_ADD, add, false);
		View contentView = mLayoutInflater.inflate(R.layout.hospital_list_layout, null);
		setContentView(contentView);
		contentView.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map,
				"attrs/listBackground", "attrs/globalBackground", "#ffffff"));
		initBaseViews();
		selected = "selected".equals(bundle.getString("from"));
		actionBar.setTitle(selected ? "选择就诊人" : "就诊人管理");
		mLoginLayout = findViewById(R.id.login_layout);
		((Button) mLoginLayout.findViewById(R.id.submit_login_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Go2Util.goLoginActivity(mContext, sign);
			}
		});
		mListView = (XListView) findViewById(R.id.list_view);
		mListView.init(0, 0);
		mListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				getPatientData();
			}

			@Override
			public void onLoadMore() {
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions below 2 are not patients; position 2 maps to index 0.
				if (patients == null || position - 2 < 0) {
					return;
				}
				HospitalPatientBean bean = patients.get(position - 2);
				if (selected) {
					// the booking confirmation reads the patient from the result's "extra"
					Bundle extra = new Bundle();
					extra.putString("patient_id", bean.getId());
					extra.putString("name", bean.getName());
					extra.putString("id_card", bean.getId_card());
					// RESULT_OK with the patient, followed by finish, takes the user straight back
					// to the caller.
					setResult(RESULT_OK, new Intent().putExtra("extra", extra));
					finish();
				} else {
					editPatient(bean.getId());
				}
			}
		});
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoadingFailureLayout.setVisibility(View.GONE);
				mRequestLayout.setVisibility(View.VISIBLE);
				getPatientData();
			}
		});
	}

	@Override
	protected void onResume() {
		// the list reloads on each return, from the login page or from a patient's page
		if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			mLoginLayout.setVisibility(View.VISIBLE);
			mRequestLayout.setVisibility(View.GONE);
		} else {
			mLoginLayout.setVisibility(View.GONE);
			getPatientData();
		}
		super.onResume();
	}

	@Override
	public void onMenuClick(int mid, View v) {
		if (mid == MENU_ADD) {
			// Adding needs a token too; without one the user goes to login, and onResume loads the
			// list on the way back.
			if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
				Go2Util.goLoginActivity(mContext, sign);
			} else {
				editPatient(null);
			}
		} else {
			super.onMenuClick(mid, v);
		}
	}

	/** The patient's page (a new patient without id); while picking, with the booking's ids. */
	private void editPatient(String id) {
		Bundle bd = new Bundle();
		// A null id marks a new patient.
		bd.putString("id", id);
		if (selected) {
			// the booking that a new card leads to closes the pages of this choice
			ModHospitalStyle1Fragment.activity_list.add(this);
			// The four booking ids are copied from this page's own bundle, so they reach the
			// patient page only if the caller passed them; a missing key is copied as null.
			for (String key : new String[] { "hospital_id", "schedule_id", "department_id", "doctor_id" }) {
				bd.putString(key, bundle.getString(key));
			}
		}
		Go2Util.goTo(mContext, Go2Util.join(sign, "HospitalEidtPatient", null), "", "", bd);
	}

	private void getPatientData() {
		// The token is read each time a request is built, so a login made between calls is picked
		// up.
		String url = ConfigureUtils.getUrl(api_data, "patient_list") + "&access_token=" + Variable.SETTING_USER_TOKEN;
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String json_data) {
				mListView.stopRefresh();
				mRequestLayout.setVisibility(View.GONE);
				// Unlike the doctor list, an invalid response here keeps any earlier list and
				// leaves the failure view as it was.
				if (ValidateHelper.isHogeValidData(mContext, json_data)) {
					patients = HospitalJsonParse.getPatientList(json_data);
					// A new adapter on each load; it reads the shared patients field.
					mListView.setAdapter(new MyAdapter());
				}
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
			return patients.size();
		}

		@Override
		public Object getItem(int position) {
			return patients.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.hospital_patient_item, null);
			}
			final HospitalPatientBean bean = patients.get(position);
			((TextView) convertView.findViewById(R.id.item_name)).setText(bean.getName());
			((TextView) convertView.findViewById(R.id.item_brief)).setText("身份证：" + bean.getId_card());
			View edit = convertView.findViewById(R.id.item_edit);
			// The edit view shows only in picking mode, where a row tap returns the patient
			// instead of editing him.
			edit.setVisibility(selected ? View.VISIBLE : View.GONE);
			// Set on every bind because a recycled row would otherwise keep the listener of the
			// patient it showed before.
			edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editPatient(bean.getId());
				}
			});
			return convertView;
		}
	}
}
