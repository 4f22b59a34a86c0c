/*
 * Screen for adding, editing or deleting one patient record, switching between add and edit mode
 * by whether the incoming bundle carries an "id". In edit mode, onResume fetches the record, and
 * setData fills the inputs and builds one tappable row per hospital card. The confirm menu item
 * runs checkText and then either addPatient or updatePatient. The string fields (name, sex,
 * id_card and so on) are shared: checkText fills them from the inputs, parseData fills them from
 * the server, and the click listeners read whichever ran last when building bundles for the card
 * screen.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.HospitalPatientCardBean;
import com.zenbefen.android.factory.modhospitalstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HospitalJsonParse;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CheckUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class HospitalEidtPatientActivity extends BaseSimpleActivity {
	/**
	 * Menu id for the confirm action; onMenuClick matches on this value to trigger saving.
	 */
	private final int MENU_COMMENTS = 4;

	private ScrollView patient_edit_layout;
	private EditText patient_edit_name;
	private TextView patient_edit_sex;
	private EditText patient_edit_card;
	private EditText patient_edit_phone;
	private TextView patient_edit_brithday;
	private LinearLayout patient_edit_social_card_info_layout;
	private TextView patient_edit_social_card;
	private View patient_edit_patient_card_info_line;
	private LinearLayout patient_edit_patient_card_info_layout;
	private LinearLayout patient_edit_patient_card_info_container;
	private TextView patient_edit_add_card_btn;
	private TextView patient_edit_delete_btn;

	private String id_2;
	private String name;
	private String cellphone;
	private String sex;
	private String id_card;
	private String birthday;
	private String social_security;
	/**
	 * Configured flag read in onCreate: "1" shows the social security row and makes that field
	 * required in checkText; any other value hides the row and skips the check.
	 */
	private String social_security_state;
	/**
	 * Card entries from the last parsed detail response; stays null in add mode, and keeps its
	 * previous value if parsing card_info fails.
	 */
	private List<HospitalPatientCardBean> list;
	private String hospital_id;
	private String cond_status;
	private DatePickerFragment dialog;
	private String schedule_id;
	private String department_id;
	private String doctor_id;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		actionBar.addMenu(MENU_COMMENTS, R.drawable.navbar_icon_sure_selector);

		View convertView = mLayoutInflater.inflate(R.layout.hospital_patient_detail, null);
		setContentView(convertView);
		convertView.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/listBackground", "attrs/globalBackground", "#ffffff"));

		// Defaults to "0" when the module has no setting, so the social security row is hidden
		// unless configured.
		social_security_state = ConfigureUtils.getMultiValue(module_data, "attrs/need_social_security", "0");
		initBaseViews();

		assignViews(convertView);

		// Created before setListeners because that method attaches the date listener to this
		// instance.
		dialog = new DatePickerFragment();

		setListeners();

		id_2 = bundle.getString("id");
		hospital_id = bundle.getString("hospital_id");
		schedule_id = bundle.getString("schedule_id");
		department_id = bundle.getString("department_id");
		doctor_id = bundle.getString("doctor_id");
		cond_status = bundle.getString("cond_status");
		// parseData never reads social security, so in edit mode this extra is what setData shows
		// in the social card field.
		social_security = bundle.getString("social_security");

		if (social_security_state.equals("1")) {
			patient_edit_patient_card_info_line.setVisibility(View.VISIBLE);
			patient_edit_social_card_info_layout.setVisibility(View.VISIBLE);
			patient_edit_social_card.setVisibility(View.VISIBLE);
		} else {
			patient_edit_patient_card_info_line.setVisibility(View.GONE);
			patient_edit_social_card_info_layout.setVisibility(View.GONE);
		}

		// No id means add mode: the form is shown at once, the loading view is hidden because
		// nothing is fetched, and delete and add-card are hidden since there is no saved record
		// yet.
		if (Util.isEmpty(id_2)) {
			actionBar.setTitle("添加就诊人");
			patient_edit_layout.setVisibility(View.VISIBLE);
			mRequestLayout.setVisibility(View.GONE);
			patient_edit_delete_btn.setVisibility(View.GONE);
			patient_edit_add_card_btn.setVisibility(View.GONE);
		} else {
			actionBar.setTitle("编辑就诊人");
		}
	}

	private void assignViews(View v) {
		patient_edit_layout = (ScrollView) v.findViewById(R.id.patient_edit_layout);
		patient_edit_name = (EditText) v.findViewById(R.id.patient_edit_name);
		patient_edit_sex = (TextView) v.findViewById(R.id.patient_edit_sex);
		patient_edit_card = (EditText) v.findViewById(R.id.patient_edit_card);
		patient_edit_phone = (EditText) v.findViewById(R.id.patient_edit_phone);
		patient_edit_brithday = (TextView) v.findViewById(R.id.patient_edit_brithday);
		patient_edit_social_card_info_layout = (LinearLayout) v.findViewById(R.id.patient_edit_social_card_info_layout);
		patient_edit_social_card = (EditText) v.findViewById(R.id.patient_edit_social_card);
		patient_edit_patient_card_info_line = v.findViewById(R.id.patient_edit_patient_card_info_line);
		patient_edit_patient_card_info_layout = (LinearLayout) v.findViewById(R.id.patient_edit_patient_card_info_layout);
		patient_edit_patient_card_info_container = (LinearLayout) v.findViewById(R.id.patient_edit_patient_card_info_container);
		patient_edit_add_card_btn = (TextView) v.findViewById(R.id.patient_edit_add_card_btn);
		patient_edit_delete_btn = (TextView) v.findViewById(R.id.patient_edit_delete_btn);
	}

	@Override
	public void onMenuClick(int mid, View v) {
		switch (mid) {
		// BACK is handled here as the back action and closes the screen without saving.
		case HogeActionBar.BACK:
			finish();
			break;
		case MENU_COMMENTS:
			// The same id test as in onCreate picks between creating a new record and updating the
			// loaded one.
			if (Util.isEmpty(id_2)) {
				addPatient();
			} else {
				updatePatient();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		// Reloads on every resume in edit mode, so returning from the card edit screen refreshes
		// the card list; in add mode nothing is fetched.
		if (!Util.isEmpty(id_2)) {
			getData();
		}
		super.onResume();
	}

	private void setListeners() {
		patient_edit_delete_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deletePatient();
			}
		});
		patient_edit_add_card_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bd = new Bundle();
				bd.putString("patient_id", id_2);
				bd.putString("name", name);
				bd.putString("cellphone", cellphone);
				bd.putString("cond_status", cond_status);
				bd.putString("social_security", social_security);
				// With a hospital id, the card screen is opened as part of a booking selection:
				// this activity is added to the fragment's static activity_list and the booking
				// ids are passed on.
				if (!TextUtils.isEmpty(hospital_id)) {
					ModHospitalStyle1Fragment.activity_list.add(HospitalEidtPatientActivity.this);
					bd.putString("hospital_id", hospital_id);
					bd.putString("from", "select");
					bd.putString("id_card", id_card);
					bd.putString("schedule_id", schedule_id);
					bd.putString("department_id", department_id);
					bd.putString("doctor_id", doctor_id);
				}
				
				Go2Util.goTo(mContext, Go2Util.join(sign, "HospitalEditPatientCard", null), "", "", bd);
			}
		});
		patient_edit_sex.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String sex[] = { "男", "女" };
				AlertDialog.Builder builder = new AlertDialog.Builder(HospitalEidtPatientActivity.this);
				builder.setTitle("选择性别");
				// Index 0 is always preselected, whatever the sex field currently shows.
				builder.setSingleChoiceItems(sex, 0, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						patient_edit_sex.setText(sex[which]);
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
		patient_edit_brithday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.show(getSupportFragmentManager(), "datepicker");
			}
		});
		dialog.setOnPickDateListener(new DatePickerFragment.OnPickDate() {

			@Override
			public void onPick(int year, int monthOfYear, int dayOfMonth) {
				// Date parts are joined without padding, so onPick(1990, 5, 3) shows "1990-5-3";
				// checkText later sends this text as the birthday.
				patient_edit_brithday.setText(year + "-" + monthOfYear + "-" + dayOfMonth);
			}
		});
	}

	private void addPatient() {
		// checkText also copies the inputs into the shared fields that the URL below is built
		// from.
		if (checkText()) {
			String url = "";
			try {
				// Only name and sex pass through Util.enCodeUtf8; the other values are appended to
				// the query string as typed.
				url = ConfigureUtils.getUrl(api_data, "patient_add") + "&patient_name=" + Util.enCodeUtf8(name) + "&sex=" + Util.enCodeUtf8(sex) + "&id_card=" + id_card
						+ "&cellphone=" + cellphone + "&birthday=" + birthday + "&social_security=" + social_security + "&access_token=" + Variable.SETTING_USER_TOKEN;
			} catch (UnsupportedEncodingException e) {
			}

			mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

				@Override
				public void successResponse(String response) {
					// A response counts as success only if ValidateHelper accepts it; otherwise
					// the failure toast is shown and the screen stays open for another attempt.
					if (ValidateHelper.isHogeValidData(mContext, response)) {
						showToast("添加成功", 0);
						finish();
					} else {
						showToast("添加失败", 0);
					}
				}
			}, new DataRequestUtil.ErrorResponseListener() {

				@Override
				public void errorResponse(String error) {
					// 提交失败
					showToast("添加失败", 0);
					// Network failure shows the generic failure toast and, when Util.isConnected()
					// returns true, a second connection error toast.
					if (Util.isConnected()) {
						showToast(R.string.error_connection, 100);
					}
				}
			});
		}
	}

	/**
	 * Copies every input into the shared fields, then runs the checks in a fixed order and stops
	 * at the first failure with a toast. Empty checks run for name, sex, ID card and phone, then
	 * the phone and ID card formats, then birthday, then social security. For example, with a name
	 * filled and sex empty, only the empty-sex toast appears and false is returned.
	 */
	private boolean checkText() {
		name = patient_edit_name.getText().toString().trim();
		sex = patient_edit_sex.getText().toString().trim();
		id_card = patient_edit_card.getText().toString().trim();
		cellphone = patient_edit_phone.getText().toString().trim();
		birthday = patient_edit_brithday.getText().toString().trim();
		social_security = patient_edit_social_card.getText().toString().trim();
		if (Util.isEmpty(name)) {
			showToast("姓名不能为空", 0);
		} else if (Util.isEmpty(sex)) {
			showToast("性别不能为空", 0);
		} else if (Util.isEmpty(id_card)) {
			showToast("身份证号码不能为空", 0);
		} else if (Util.isEmpty(cellphone)) {
			showToast("手机号不能为空", 0);
		} else if (!CheckUtil.checkPHONE(cellphone)) {
			showToast("手机号格式不正确", 0);
		} else if (!CheckUtil.checkIDCard(id_card)) {
			showToast("身份证号码格式不正确", 0);
		} else if (Util.isEmpty(birthday)) {
			showToast("生日不能为空", 0);
		} else if (social_security_state.equals("1") && Util.isEmpty(social_security)) {
			showToast("社保卡号不能为空", 0);
		} else {
			return true;
		}
		return false;
	}

	private void deletePatient() {
		// Deletion needs only the record id; no access token is appended, unlike add and update.
		String url = ConfigureUtils.getUrl(api_data, "patient_delete") + "&id=" + id_2;
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				if (ValidateHelper.isHogeValidData(mContext, response)) {
					showToast("删除成功", 0);
					// The screen closes only after the server accepts the delete.
					finish();
				} else {
					showToast("删除失败", 0);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				// 提交失败
				showToast("删除失败", 0);
				if (Util.isConnected()) {
					showToast(R.string.error_connection, 100);
				}
			}
		});
	}

	private void updatePatient() {
		if (!checkText()) {
			return;
		}
		String url = "";
		try {
			// Same query as addPatient plus the record id, which makes the server update that
			// record rather than create one.
			url = ConfigureUtils.getUrl(api_data, "patient_update") + "&patient_name=" + Util.enCodeUtf8(name) + "&sex=" + Util.enCodeUtf8(sex) + "&id_card=" + id_card
					+ "&cellphone=" + cellphone + "&birthday=" + birthday + "&social_security=" + social_security + "&access_token=" + Variable.SETTING_USER_TOKEN + "&id=" + id_2;
		} catch (UnsupportedEncodingException e) {
		}
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				if (ValidateHelper.isHogeValidData(mContext, response)) {
					showToast("编辑成功", 0);
					finish();
				} else {
					showToast("编辑失败", 0);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				// 提交失败
				showToast("编辑失败", 0);
				if (Util.isConnected()) {
					showToast(R.string.error_connection, 100);
				}
			}
		});
	}

	private void getData() {
		String url = ConfigureUtils.getUrl(api_data, "patient_detail") + "&id=" + id_2;
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				// The loading view is hidden on both success and error; on an invalid response the
				// form is left as it was.
				mRequestLayout.setVisibility(View.GONE);
				if (ValidateHelper.isHogeValidData(mContext, response)) {
					setData(response);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				mRequestLayout.setVisibility(View.GONE);
				if (Util.isConnected()) {
					showToast(R.string.error_connection, 100);
				}
			}
		});
	}

	/**
	 * Expects a JSON array and reads only its first object. Card parsing has its own try, so a
	 * missing or bad card_info still returns true with the basic fields set. Any other failure,
	 * such as a non-array response, returns false.
	 */
	private boolean parseData(String response) {
		try {
			JSONArray array = new JSONArray(response);
			JSONObject object = array.getJSONObject(0);
			name = JsonUtil.parseJsonBykey(object, "name");
			sex = JsonUtil.parseJsonBykey(object, "sex");
			id_card = JsonUtil.parseJsonBykey(object, "id_card");
			cellphone = JsonUtil.parseJsonBykey(object, "cellphone");
			birthday = JsonUtil.parseJsonBykey(object, "birthday");

			try {
				// getString throws if card_info is absent, and the inner catch absorbs that.
				list = HospitalJsonParse.getPatientCardList(object.getString("card_info"));
			} catch (Exception e) {
			}

			return true;
		} catch (Exception e) {
		}
		return false;
	}

	private void setData(String response) {
		// The form is made visible before parsing, so it shows even when parseData fails and the
		// inputs stay unfilled.
		patient_edit_layout.setVisibility(View.VISIBLE);
		if (parseData(response)) {
			patient_edit_name.setText(name);
			patient_edit_sex.setText(sex);
			patient_edit_card.setText(id_card);
			patient_edit_phone.setText(cellphone);
			patient_edit_brithday.setText(birthday);
			patient_edit_social_card.setText(social_security);
			if (list != null && list.size() > 0) {
				patient_edit_patient_card_info_layout.setVisibility(View.VISIBLE);
				// Old rows are removed first because setData runs again on each resume, and
				// without this the card rows would be duplicated.
				patient_edit_patient_card_info_container.removeAllViews();
				for (int i = 0, len = list.size(); i < len; i++) {
					HospitalPatientCardBean bean = list.get(i);
					View view = mLayoutInflater.inflate(R.layout.hospital_patient_card_item, null);
					TextView item_name = (TextView) view.findViewById(R.id.item_name);
					item_name.setText(bean.getHospital_name());
					patient_edit_patient_card_info_container.addView(view);
					// Each row carries its own bean as a tag, and the shared listener reads the
					// card back from the clicked view.
					view.setTag(bean);
					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							HospitalPatientCardBean bean = (HospitalPatientCardBean) v.getTag();
							Bundle bd = new Bundle();
							bd.putString("id", bean.getId());
							bd.putString("patient_id", bean.getPatient_id());
							// Name and cellphone come from the shared fields, so they reflect the
							// latest parse or checkText; card id, number and hospital come from
							// the tapped bean.
							bd.putString("name", name);
							bd.putString("cellphone", cellphone);
							bd.putString("card_num", bean.getCard_num());
							bd.putString("hospital_name", bean.getHospital_name());
							bd.putString("hospital_id", bean.getHospital_id());
							bd.putString("department_id", department_id);
							bd.putString("doctor_id", doctor_id);
							bd.putString("schedule_id", schedule_id);
							Go2Util.goTo(mContext, Go2Util.join(sign, "HospitalEditPatientCard", null), "", "", bd);
						}
					});
				}
			} else {
				// An empty or missing card list hides the whole card section.
				patient_edit_patient_card_info_layout.setVisibility(View.GONE);
			}
		}
	}
}
