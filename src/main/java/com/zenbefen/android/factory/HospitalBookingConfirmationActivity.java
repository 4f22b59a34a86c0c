/*
 * Shows and submits a booking confirmation for one doctor's schedule slot. onCreate reads the
 * schedule, hospital, department and doctor ids and any preselected patient from the launch
 * bundle. onResume then either shows the login prompt or fetches the slot details through getData,
 * parseData and setData. Picking a patient opens a patient screen for a result, and
 * onActivityResult writes the chosen patient into the shared fields. Confirming calls order(),
 * which sends those ids with the user token; on success the page swaps the confirm button for a
 * share panel.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modhospitalstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预约单确认
 */
@SuppressLint("InflateParams")
public class HospitalBookingConfirmationActivity extends BaseSimpleActivity {
	/**
	 * Display fields filled by setData; the patient name and card views are also filled by
	 * onActivityResult.
	 */
	private TextView reservations_hospital_name, reservations_department_name,
			reservations_doctor_name, reservations_doctor_level,
			reservations_patient_name, reservations_patient_card_no,
			reservations_time, reservations_price;
	private TextView reservations_share_btn, reservations_comfirm_btn;
	private LinearLayout reservations_share_layout, reservations_patient_layout,
			reservations_notice_layout;
	private ScrollView reservations_layout;
	/**
	 * Request state shared by getData and order(); parseData overwrites the four ids with the
	 * server's values, so order() sends what the server returned rather than what the bundle held.
	 */
	private String schedule_id, hospital_id, department_id, doctor_id,
			patient_id, name, id_card, social_security, price, reg_date,
			reg_time, week_day, hospital_name, department_name, doctor_name,
			doctor_title;
	/**
	 * Comes from the "clear" bundle flag; when true, onResume closes the other activities held in
	 * ModHospitalStyle1Fragment.activity_list.
	 */
	private boolean iscanclear;

	private final int MENU_COMMENTS = 4;

	private View mLoginLayout;
	private Button mLoginBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar.addMenu(MENU_COMMENTS, R.drawable.hospital_navbar_icon_jifen_2x);
		View contentView = mLayoutInflater.inflate(
				R.layout.hospital_reservations, null);
		setContentView(contentView);
		contentView.setBackgroundColor(ConfigureUtils.getMultiColorByMain(
				module_data, ConfigureUtils.config_map,
				"attrs/listBackground", "attrs/globalBackground", "#ffffff"));
		initBaseViews();
		assignViews(contentView);
		// Starts grey but still enabled; it takes the configured button colour only once a
		// non-empty patient_id is known, in setData or onActivityResult.
		reservations_comfirm_btn
				.setBackgroundColor(Color.parseColor("#dddddd"));
		reservations_comfirm_btn.setEnabled(true);
		// getViews must run before setListeners, because setListeners attaches a click handler to
		// mLoginBtn.
		getViews();
		setListeners();
		actionBar.setTitle("预约单确认");
		// Read after the listeners are set but before onResume, so getData, which runs from
		// onResume, already has the ids.
		schedule_id = bundle.getString("schedule_id");
		hospital_id = bundle.getString("hospital_id");
		department_id = bundle.getString("department_id");
		doctor_id = bundle.getString("doctor_id");
		patient_id = bundle.getString("patient_id");
		name = bundle.getString("name");
		id_card = bundle.getString("id_card");
		social_security = bundle.getString("social_security");
		iscanclear = bundle.getBoolean("clear");
	}

	private void assignViews(View v){
		reservations_layout = (ScrollView) v.findViewById(R.id.reservations_layout);
		reservations_share_layout = (LinearLayout) v.findViewById(R.id.reservations_share_layout);
		reservations_share_btn = (TextView) v.findViewById(R.id.reservations_share_btn);
		reservations_hospital_name = (TextView) v.findViewById(R.id.reservations_hospital_name);
		reservations_department_name = (TextView) v.findViewById(R.id.reservations_department_name);
		reservations_doctor_name = (TextView) v.findViewById(R.id.reservations_doctor_name);
		reservations_doctor_level = (TextView) v.findViewById(R.id.reservations_doctor_level);
		reservations_patient_layout = (LinearLayout) v.findViewById(R.id.reservations_patient_layout);
		reservations_patient_name = (TextView) v.findViewById(R.id.reservations_patient_name);
		reservations_patient_card_no = (TextView) v.findViewById(R.id.reservations_patient_card_no);
		reservations_time = (TextView) v.findViewById(R.id.reservations_time);
		reservations_price = (TextView) v.findViewById(R.id.reservations_price);
		reservations_notice_layout = (LinearLayout) v.findViewById(R.id.reservations_notice_layout);
		reservations_comfirm_btn = (TextView) v.findViewById(R.id.reservations_comfirm_btn);
	}

	@Override
	public void onMenuClick(int resId, View view) {
		switch (resId) {
			case MENU_COMMENTS:
				// Opens the HospitalOrderRule page with no extra bundle.
				Go2Util.goTo(mContext, Go2Util.join(sign,"HospitalOrderRule",null),"","", null);
				break;
			// Menu id -2 just closes this screen.
			case - 2:
				finish();
				break;
		}
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the return from the login screen, so a fresh login shows
		// the form and reloads the slot. With no token, only the login prompt is shown and nothing
		// is fetched.
		if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			mLoginLayout.setVisibility(View.VISIBLE);
			mRequestLayout.setVisibility(View.GONE);
		} else {
			mRequestLayout.setVisibility(View.VISIBLE);
			mLoginLayout.setVisibility(View.GONE);
			getData();
		}

		if (iscanclear) {
			// After a 200 ms delay, finishes every listed activity except this one. The list grows
			// when the patient row is clicked.
			Util.getHandler(mContext).postDelayed(new Runnable() {

				@Override
				public void run() {
					if (!ModHospitalStyle1Fragment.activity_list.isEmpty()
							&& ModHospitalStyle1Fragment.activity_list.size() > 0) {
						for (int i = 0; i < ModHospitalStyle1Fragment.activity_list
								.size(); i++) {
							if (ModHospitalStyle1Fragment.activity_list.get(i) != HospitalBookingConfirmationActivity.this) {
								ModHospitalStyle1Fragment.activity_list.get(i)
										.finish();
							}
						}
					}
				}
			}, 200);
		}
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Takes any non-null result without checking requestCode or resultCode. It expects an
		// "extra" bundle carrying patient_id, name and id_card.
		if (data != null) {
			Bundle extra = data.getBundleExtra("extra");
			patient_id = extra.getString("patient_id");
			name = extra.getString("name");
			id_card = extra.getString("id_card");
			reservations_patient_name.setText(name);
			// Showing the card-number view is what lets the confirm handler accept the booking.
			reservations_patient_card_no.setVisibility(View.VISIBLE);
			reservations_patient_card_no.setText(id_card);
			if(!Util.isEmpty(patient_id)){
				reservations_comfirm_btn.setBackgroundColor(ConfigureUtils.getMultiColor(
						module_data, "attrs/button_backgroundcolor", "#eeeeee"));
				reservations_comfirm_btn.setEnabled(true);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getViews(){
		mLoginLayout = findViewById(R.id.login_layout);
		mLoginBtn = (Button) mLoginLayout.findViewById(R.id.submit_login_btn);
	}

	private void setListeners(){
		mLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Go2Util.goLoginActivity(mContext,sign);
			}
		});

		// Retry after a failed load: shows the progress layout, hides the form and refetches.
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRequestLayout.setVisibility(View.VISIBLE);
				reservations_layout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.GONE);
				getData();
			}
		});

		reservations_patient_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adds this activity to the shared list first, so a later screen started with the
				// clear flag can finish it.
				ModHospitalStyle1Fragment.activity_list.add(HospitalBookingConfirmationActivity.this);
				Bundle bundle = new Bundle();
				bundle.putString("from", "selected");
				bundle.putString("hospital_id", hospital_id);
				bundle.putString("schedule_id", schedule_id);
				bundle.putString("department_id", department_id);
				bundle.putString("doctor_id", doctor_id);
				// Request code 111; the result comes back through onActivityResult.
				Go2Util.startDetailActivityForResult(mContext,sign,"HospitalPatient",null,bundle,111);
			}
		});

		reservations_comfirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
					showToast("请先登录",0);
					Go2Util.goLoginActivity(mContext,sign);
				} else {
					// The card-number view's visibility serves as the "patient chosen" test. Only
					// setData and onActivityResult make it visible.
					if (reservations_patient_card_no.getVisibility() == View.GONE) {
						showToast("请先添加就诊人",0);
					} else {
						order();
					}
				}
			}
		});

		reservations_share_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				Go2Util.goShareActivity(mContext,sign,bundle,null);
			}
		});
	}

	private void getData() {
		// The query carries all four ids, e.g.
		// "&schedule_id=S&hospital_id=H&department_id=D&doctor_id=R" is appended to the configured
		// "schedules" URL.
		String url = ConfigureUtils.getUrl(api_data, "schedules");
		url = url + "&schedule_id=" + schedule_id + "&hospital_id="
				+ hospital_id + "&department_id=" + department_id + "&doctor_id=" + doctor_id;
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String json_data) {
				mRequestLayout.setVisibility(View.GONE);
				// An invalid response only hides the progress layout; the failure layout is not
				// shown here.
				if (ValidateHelper.isHogeValidData(mContext, json_data)) {
					setData(json_data);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				mRequestLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.VISIBLE);
				// The error toast appears only while a connection exists.
				if (Util.isConnected()) {
					showToast(R.string.error_connection,100);
				}
			}
		});
	}

	/**
	 * Reads only the first element of a JSON array. An empty array or non-array text throws, the
	 * exception is caught, and the method returns false, which makes setData show the failure
	 * layout.
	 */
	private boolean parseData(String json_data) {
		boolean isSuccess = false;
		try {
			JSONArray jsonArray = new JSONArray(json_data);
			JSONObject object = jsonArray.getJSONObject(0);
			hospital_id = JsonUtil.parseJsonBykey(object, "hospital_id");
			department_id = JsonUtil.parseJsonBykey(object, "department_id");
			doctor_id = JsonUtil.parseJsonBykey(object, "doctor_id");
			schedule_id = JsonUtil.parseJsonBykey(object, "schedule_id");
			hospital_name = JsonUtil.parseJsonBykey(object, "hospital_name");
			doctor_name = JsonUtil.parseJsonBykey(object, "doctor_name");
			doctor_title = JsonUtil.parseJsonBykey(object, "doctor_title");
			department_name = JsonUtil
					.parseJsonBykey(object, "department_name");
			price = JsonUtil.parseJsonBykey(object, "price");
			reg_date = JsonUtil.parseJsonBykey(object, "reg_date");
			reg_time = JsonUtil.parseJsonBykey(object, "reg_time");
			week_day = JsonUtil.parseJsonBykey(object, "week_day");
			isSuccess = true;
		} catch (Exception e) {
			isSuccess = false;
		}
		return isSuccess;
	}

	private void setData(String json_data) {
		if (parseData(json_data)) {
			reservations_layout.setVisibility(View.VISIBLE);
			mLoadingFailureLayout.setVisibility(View.GONE);
			Util.setText(reservations_hospital_name, hospital_name);
			Util.setText(reservations_department_name, department_name);
			Util.setText(reservations_doctor_name, doctor_name);
			Util.setText(reservations_doctor_level, doctor_title);
			// For example, price "15" displays as "挂号费用：￥15"; the time line joins reg_date,
			// week_day and reg_time with single spaces.
			Util.setText(reservations_price, "挂号费用：￥" + price);
			Util.setText(reservations_time, "就诊时间：" + reg_date + " "
					+ week_day + " " + reg_time);
			// A patient passed in the launch bundle is shown only when both name and id_card are
			// non-empty. The button is recoloured only if patient_id is also set.
			if (!Util.isEmpty(name) && !Util.isEmpty(id_card)) {
				reservations_patient_name.setText(name);
				reservations_patient_card_no.setVisibility(View.VISIBLE);
				reservations_patient_card_no.setText(id_card);
				if(!Util.isEmpty(patient_id)){
					reservations_comfirm_btn
							.setBackgroundColor(ConfigureUtils.getMultiColor(
									module_data,
									"attrs/button_backgroundcolor", "#eeeeee"));
					reservations_comfirm_btn.setEnabled(true);
				}
			}
		} else {
			mLoadingFailureLayout.setVisibility(View.VISIBLE);
		}
	}

	private void order() {
		String url = ConfigureUtils.getUrl(api_data, "yuyue_order");
		url = url + "&patient_id=" + patient_id + "&hospital_id="
				+ hospital_id + "&department_id=" + department_id + "&doctor_id=" + doctor_id
				+ "&schedule_id=" + schedule_id + "&access_token=" + Variable.SETTING_USER_TOKEN;
		// Disabled while the request is in flight so repeated taps cannot send duplicate orders.
		// Both callbacks enable it again.
		reservations_comfirm_btn.setEnabled(false);
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String json_data) {
				Log.d("wuxi", "response = " + json_data);
				reservations_comfirm_btn
						.setBackgroundColor(ConfigureUtils.getMultiColor(
								module_data, "attrs/button_backgroundcolor",
								"#eeeeee"));
				reservations_comfirm_btn.setEnabled(true);
				// On a valid reply the notice and confirm button are hidden and the share panel
				// shown. The hospital, department and doctor ids are saved under the "hospital_*"
				// preference keys.
				if (ValidateHelper.isHogeValidData(mContext, json_data)) {
					reservations_share_layout.setVisibility(View.VISIBLE);
					reservations_notice_layout.setVisibility(View.GONE);
					reservations_comfirm_btn.setVisibility(View.GONE);
					mSharedPreferenceService.put("hospital_hospital_id",
							hospital_id);
					mSharedPreferenceService.put("hospital_department_id",
							department_id);
					mSharedPreferenceService.put("hospital_doctor_id",
							doctor_id);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				reservations_comfirm_btn
						.setBackgroundColor(ConfigureUtils.getMultiColor(
								module_data, "attrs/button_backgroundcolor",
								"#eeeeee"));
				reservations_comfirm_btn.setEnabled(true);
			}
		});
	}
}
