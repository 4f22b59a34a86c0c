/*
 * Shows one doctor and the times he can be booked, each time a row that opens the booking
 * confirmation. Loading is two requests in order. First doctor_detail by the bundle id, parsed as
 * a doctor list whose first entry is used; then schedules by that doctor's doctor_id. The doctor
 * section is made visible only once the schedule response arrives, so a failure in either step
 * leaves just the failure view. Tapping that view restarts from the doctor request.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.HospitalDoctorBean;
import com.zenbefen.android.factory.modhospitalstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HospitalJsonParse;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 医生详情：the doctor whose list id is bundle "id" and his schedules; a schedule goes on to the
 * booking confirmation.
 */
@SuppressLint("InflateParams")
public class HospitalDoctorDetailActivity extends BaseSimpleActivity {
	private View doctor_layout;
	private LinearLayout schedule_container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = mLayoutInflater.inflate(R.layout.hospital_doctor_detail, null);
		setContentView(contentView);
		contentView.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map,
				"attrs/listBackground", "attrs/globalBackground", "#ffffff"));
		initBaseViews();
		doctor_layout = findViewById(R.id.doctor_layout);
		schedule_container = (LinearLayout) findViewById(R.id.schedule_container);
		actionBar.setTitle("医生详情");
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
		String url = ConfigureUtils.getUrl(api_data, "doctor_detail") + "&id=" + bundle.getString("id");
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String json_data) {
				// An invalid response is treated like an empty one; both go to showFailure.
				List<HospitalDoctorBean> list = ValidateHelper.isHogeValidData(mContext, json_data)
						? HospitalJsonParse.getDoctorList(json_data) : null;
				if (list == null || list.isEmpty()) {
					showFailure();
				} else {
					// Only the first doctor of the response is shown, and its doctor_id, not the
					// bundle id, keys the schedule request.
					setDoctorData(list.get(0));
					getScheduleData(list.get(0).getDoctor_id());
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				showFailure();
			}
		});
	}

	private void setDoctorData(HospitalDoctorBean bean) {
		ImageView img = (ImageView) findViewById(R.id.item_img);
		if (Util.isEmpty(bean.getIndex_pic())) {
			img.setImageResource(R.drawable.hospital_doctor_avatar_2x);
		} else {
			ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getIndex_pic(), img, Util.toDip(60), Util.toDip(60));
		}
		((TextView) findViewById(R.id.item_name)).setText(bean.getName());
		((TextView) findViewById(R.id.item_level)).setText(bean.getTitle());
		((TextView) findViewById(R.id.item_brief)).setText(bean.getHospital_name() + "  " + bean.getDepartment_name());
		((TextView) findViewById(R.id.doctor_specialty)).setText("擅长：" + bean.getSpeciality());
	}

	private void getScheduleData(String doctor_id) {
		String url = ConfigureUtils.getUrl(api_data, "schedules") + "&doctor_id=" + doctor_id;
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String json_data) {
				// The loading view stays up until schedules arrive, even though the doctor fields
				// were already filled.
				mRequestLayout.setVisibility(View.GONE);
				doctor_layout.setVisibility(View.VISIBLE);
				// Emptied first so that a retry after the failure view does not stack old schedule
				// rows.
				schedule_container.removeAllViews();
				// The response must be a bare JSON array; otherwise nothing is added. If a later
				// entry fails to parse, the rows added before it stay.
				try {
					JSONArray array = new JSONArray(json_data);
					for (int i = 0; i < array.length(); i++) {
						addSchedule(array.getJSONObject(i));
					}
				} catch (JSONException e) {
					// no schedules
				}
				// No rows, whether from an empty array or unparseable data, gives one placeholder
				// row with no click listener.
				if (schedule_container.getChildCount() == 0) {
					addRow("暂无可预约的时间", null);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				showFailure();
			}
		});
	}

	/** A schedule's row: its day and time and the fee; a tap books it. */
	private void addSchedule(JSONObject object) {
		// Each row gets its own final bundle, so a tap opens the confirmation with that schedule's
		// four ids.
		final Bundle bundle = new Bundle();
		for (String key : new String[] { "schedule_id", "hospital_id", "department_id", "doctor_id" }) {
			bundle.putString(key, JsonUtil.parseJsonBykey(object, key));
		}
		// Row text joins the date, weekday and time with spaces, then the fee; for example, a
		// price of 10 ends the row with 挂号费：￥10.
		addRow(JsonUtil.parseJsonBykey(object, "reg_date") + " " + JsonUtil.parseJsonBykey(object, "week_day") + " "
				+ JsonUtil.parseJsonBykey(object, "reg_time") + "    挂号费：￥" + JsonUtil.parseJsonBykey(object, "price"),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Go2Util.goTo(mContext, Go2Util.join(sign, "HospitalBookingConfirmation", null), "", "", bundle);
					}
				});
	}

	/**
	 * Appends one full-width white row to the schedule container; used for schedules and for the
	 * empty placeholder.
	 */
	private void addRow(String text, View.OnClickListener listener) {
		TextView row = Util.getNewTextView(mContext);
		row.setBackgroundColor(Color.WHITE);
		row.setPadding(Util.toDip(12), Util.toDip(12), Util.toDip(12), Util.toDip(12));
		row.setText(text);
		// With a null listener, as for the placeholder, a tap does nothing.
		row.setOnClickListener(listener);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The one-pixel bottom margin lets the background show between rows as a divider.
		lp.bottomMargin = 1;
		schedule_container.addView(row, lp);
	}

	/**
	 * Used for a failed or empty doctor response and for any request error; the toast shows only
	 * while a connection is reported.
	 */
	private void showFailure() {
		mRequestLayout.setVisibility(View.GONE);
		mLoadingFailureLayout.setVisibility(View.VISIBLE);
		if (Util.isConnected()) {
			showToast(R.string.error_connection, 100);
		}
	}
}
