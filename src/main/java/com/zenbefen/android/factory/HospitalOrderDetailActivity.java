/*
 * Shows one hospital appointment order, fetched by the id passed in the launch bundle, and lets
 * the user act on it according to its status. onCreate builds the layout, reads the id and calls
 * getData; a valid response goes to setData, which calls parseData to fill the string fields and
 * then writes them into the views. The status field set by parseData decides the single action
 * button's role, both when setData draws it and when the click handler from setListeners runs, so
 * that handler relies on an earlier successful load. A failed load shows the failure layout, and
 * clicking it hides that layout and calls getData again.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modhospitalstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class HospitalOrderDetailActivity extends BaseSimpleActivity {
	/**
	 * Menu id passed to addMenu and matched in onMenuClick; it must differ from
	 * HogeActionBar.BACK, since a switch cannot hold two equal case constants.
	 */
	private final int MENU_COMMENTS = 4;

	private LinearLayout order_number_layout, order_status_layout;
	private TextView order_number, order_hospital_name, order_department_name,
			order_doctor_name, order_doctor_level, order_patient_name,
			order_patient_card_no, order_time, order_price, order_status,
			order_cancel_btn;
	private ScrollView order_layout;
	/**
	 * Raw values from the order JSON, written by parseData and read by setData; id_2 instead holds
	 * the order id from the launch bundle and is used in both the detail and cancel URLs.
	 */
	private String yuyue_id, status, status_text, patient_name, id_card,
			hospital_name, doctor_name, department_name, price, reg_date,
			week_day, reg_time, id_2, doctor_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar.addMenu(MENU_COMMENTS,
				R.drawable.hospital_navbar_icon_jifen_2x);
		View convertView = mLayoutInflater.inflate(
				R.layout.hospital_order_detail, null);
		setContentView(convertView);
		convertView.setBackgroundColor(ConfigureUtils.getMultiColorByMain(
				module_data, ConfigureUtils.config_map,
				"attrs/listBackground",
				"attrs/globalBackground", "#ffffff"));

		// initBaseViews runs before setListeners, which attaches a click listener to the inherited
		// failure layout.
		initBaseViews();

		assignViews(convertView);
		setListeners();

		actionBar.setTitle("预约单详情");

		// The id must be read before getData, since both request URLs append it.
		id_2 = bundle.getString("id");
		// The action button stays hidden until setData picks its role from the loaded status.
		order_cancel_btn.setVisibility(View.GONE);

		getData();

	}

	private void assignViews(View convertView) {
		order_layout = (ScrollView) convertView.findViewById(R.id.order_layout);
		order_number_layout = (LinearLayout) convertView
				.findViewById(R.id.order_number_layout);
		order_number = (TextView) convertView.findViewById(R.id.order_number);
		order_status_layout = (LinearLayout) convertView
				.findViewById(R.id.order_status_layout);
		order_status = (TextView) convertView.findViewById(R.id.order_status);
		order_hospital_name = (TextView) convertView
				.findViewById(R.id.order_hospital_name);
		order_department_name = (TextView) convertView
				.findViewById(R.id.order_department_name);
		order_doctor_name = (TextView) convertView
				.findViewById(R.id.order_doctor_name);
		order_doctor_level = (TextView) convertView
				.findViewById(R.id.order_doctor_level);
		order_patient_name = (TextView) convertView
				.findViewById(R.id.order_patient_name);
		order_patient_card_no = (TextView) convertView
				.findViewById(R.id.order_patient_card_no);
		order_time = (TextView) convertView.findViewById(R.id.order_time);
		order_price = (TextView) convertView.findViewById(R.id.order_price);
		order_cancel_btn = (TextView) convertView
				.findViewById(R.id.order_cancel_btn);
	}

	@Override
	public void onMenuClick(int mid, View v) {
		switch (mid) {
		// BACK is handled as back and closes the screen, and MENU_COMMENTS opens the booking rules
		// page.
		case HogeActionBar.BACK:
			finish();
			break;
		case MENU_COMMENTS:
			Go2Util.goTo(mContext, Go2Util.join(sign, "HospitalOrderRule", null), "", "", null);
			break;
		default:
			break;
		}
	}

	private void setListeners() {
		order_cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same status codes as setData: "0" cancels the order, "1" opens sharing
				// with an empty bundle, and any other status does nothing.
				if (status.equals("0")) {
					cancel();
				} else if (status.equals("1")) {
					Bundle bundle = new Bundle();
					Go2Util.goShareActivity(mContext, sign, bundle, null);
				}
			}
		});
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On retry the loading view is shown again and both the content and failure views
				// are hidden before the request, so only the new result decides what is visible.
				mRequestLayout.setVisibility(View.VISIBLE);
				order_layout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.GONE);
				getData();
			}
		});
	}

	private void getData() {
		// The id is appended with "&", so the configured address is expected to already carry a
		// query string; an id of 42, for example, adds "&id=42".
		String url = ConfigureUtils.getUrl(api_data, "yuyue_order_detail")
				+ "&id=" + id_2;
		Log.d("wuxi", "url = " + url);
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				mRequestLayout.setVisibility(View.GONE);
				// If the response fails validation, setData is not called and only the loading
				// view is hidden.
				if (ValidateHelper.isHogeValidData(mContext, response)) {
					setData(response);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				mRequestLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.VISIBLE);
				// The connection toast appears only while the device reports a network connection.
				if (Util.isConnected()) {
					showToast(R.string.error_connection,
							100);
				}
			}
		});
	}

	private boolean parseData(String data) {
		try {
			// Only the first object of a JSON array is read; input that is not an array, or an
			// empty array, throws, and the catch turns that into a false return.
			JSONObject obj = new JSONArray(data).getJSONObject(0);
			yuyue_id = JsonUtil.parseJsonBykey(obj, "yuyue_id");
			status = JsonUtil.parseJsonBykey(obj, "status");
			status_text = JsonUtil.parseJsonBykey(obj, "status_text");
			patient_name = JsonUtil.parseJsonBykey(obj, "patient_name");
			id_card = JsonUtil.parseJsonBykey(obj, "id_card");
			hospital_name = JsonUtil.parseJsonBykey(obj, "hospital_name");
			doctor_name = JsonUtil.parseJsonBykey(obj, "doctor_name");
			doctor_title = JsonUtil.parseJsonBykey(obj, "doctor_title");
			department_name = JsonUtil.parseJsonBykey(obj, "department_name");
			price = JsonUtil.parseJsonBykey(obj, "price");
			reg_date = JsonUtil.parseJsonBykey(obj, "reg_date");
			reg_time = JsonUtil.parseJsonBykey(obj, "reg_time");
			week_day = JsonUtil.parseJsonBykey(obj, "week_day");

			return true;
		} catch (Exception e) {
		}
		return false;
	}

	private void setData(String data) {
		// When parseData returns false, the content views are left as they were and the failure
		// layout is shown so the user can retry.
		if (parseData(data)) {
			order_layout.setVisibility(View.VISIBLE);
			mLoadingFailureLayout.setVisibility(View.GONE);

			Util.setText(order_hospital_name, hospital_name);
			Util.setText(order_department_name, department_name);
			Util.setText(order_doctor_name, doctor_name);
			Util.setText(order_doctor_level, doctor_title);
			Util.setText(order_price, "挂号费用：￥" + price);
			// reg_date, week_day and reg_time are joined with single spaces after the label.
			Util.setText(order_time, "就诊时间：" + reg_date + " " + week_day + " "
					+ reg_time);
			Util.setText(order_patient_name, patient_name);
			Util.setText(order_patient_card_no, id_card);
			// These calls pass the row layout along with the text view, unlike the two-argument
			// calls above.
			Util.setText(yuyue_id, order_number, order_number_layout);
			Util.setText(status_text, order_status, order_status_layout);

			// Status picks the button's role: "0" shows it as cancel, "1" shows it as share, and
			// "2" hides it; any other value leaves its visibility unchanged, which is hidden after
			// onCreate.
			if (status.equals("0")) {
				order_status.setTextColor(Color.parseColor("#dd5858"));
				order_cancel_btn.setVisibility(View.VISIBLE);
				ThemeUtil.setBackground(mContext, order_cancel_btn,
						R.drawable.hospital_order_detail_cancel_btn);
				order_cancel_btn.setText("取消预约");
			} else if (status.equals("1")) {
				order_cancel_btn.setVisibility(View.VISIBLE);
				order_status.setTextColor(Color.parseColor("#3BC697"));
				ThemeUtil.setBackground(mContext, order_cancel_btn,
						R.drawable.hospital_share_btn_bg);
				order_cancel_btn.setText("分享就医经验");
			} else if (status.equals("2")) {
				order_status.setTextColor(Color.parseColor("#bbbbbb"));
				order_cancel_btn.setVisibility(View.GONE);
			}
		} else {
			mLoadingFailureLayout.setVisibility(View.VISIBLE);
		}
	}

	private void cancel() {
		// Builds the URL the same way as getData, but with the cancel endpoint.
		String url = ConfigureUtils.getUrl(api_data, "yuyue_cancel") + "&id="
				+ id_2;
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				if (ValidateHelper.isHogeValidData(mContext, response)) {
					// A valid response closes the screen after the success toast; an invalid one
					// keeps the screen open and shows the failure toast.
					showToast("取消预约成功", 0);
					finish();
				} else {
					showToast("取消预约失败", 0);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				// On a request error the failure toast always appears, followed by the connection
				// toast when the device reports being connected.
				showToast("取消预约失败", 0);
				if (Util.isConnected()) {
					showToast(R.string.error_connection,
							100);
				}
			}
		});
	}
}
