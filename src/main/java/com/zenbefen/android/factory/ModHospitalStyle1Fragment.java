/*
 * Shows a hospital registration screen that restores a previously chosen hospital, department and
 * doctor from shared preferences and fills in their details from three list requests.
 * getContentView reads the three stored ids, binds the views and issues the hospital request when
 * a hospital id is stored, the department request when the hospital and department ids are stored,
 * and the doctor request when all three are stored. Each response is parsed and scanned for the
 * entry whose id field matches the stored id, and that entry's own id is kept in id_2,
 * departmentId or doctorId. The click listeners read those kept ids to decide whether to open the
 * next chooser or show a prompt.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.HospitalBean;
import com.zenbefen.android.factory.bean.HospitalDepartmentChildBean;
import com.zenbefen.android.factory.bean.HospitalDepartmentParentBean;
import com.zenbefen.android.factory.bean.HospitalDoctorBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.modhospitalstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HospitalJsonParse;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the lint warning for inflating a layout with a null parent, as getContentView does.
 */
@SuppressLint("InflateParams")
public class ModHospitalStyle1Fragment extends BaseSimpleFragment implements ModuleBackEvent {

	/**
	 * View references bound once by assignViews; each *_hint view shows a prompt while nothing is
	 * matched and is set to an empty string when a stored entry is found.
	 */
	private TextView hospital_name, hospital_address, department_name, doctor_name, doctor_level, doctor_specialty;
	private TextView hospital_name_hint, department_name_hint, doctor_name_hint;

	private TextView registered_btn;

	private RelativeLayout hospital_selected_btn, department_selected_btn, doctor_selected_btn;

	/**
	 * Of these rows, reservations_layout, focus_layout and patient_layout open their screens
	 * whatever has been selected.
	 */
	private LinearLayout bottom_layout, reservations_layout, focus_layout, patient_layout;

	/**
	 * Each is an empty string when its key is absent, which the TextUtils.isEmpty checks treat as
	 * no selection.
	 */
	private String hospital_id, department_id, doctor_id;// 从本地存储中获取到的值

	public static ModuleData moduleData;
	public static List<Activity> activity_list = new ArrayList<Activity>();

	/**
	 * Holds the matched item's getId(), which differs from hospital_id, the value compared with
	 * getHospital_id(); it stays null until setHospitalData finds a match, and until then the
	 * department chooser is blocked.
	 */
	private String id_2;// 记录医院id

	/**
	 * Set only by a match in setDepartmentData; it gates the doctor chooser and suppresses the
	 * department prompt for parents without children.
	 */
	private String departmentId;// 记录科室id

	/**
	 * Set only by a match in setDoctorData; it decides whether registered_btn opens the doctor
	 * detail or the hospital chooser.
	 */
	private String doctorId;// 记录医生id

	@Override
	protected View getContentView(LayoutInflater mLayoutInflater) {
		hospital_id = mSharedPreferenceService.get("hospital_hospital_id", "");
		department_id = mSharedPreferenceService.get("hospital_department_id", "");
		doctor_id = mSharedPreferenceService.get("hospital_doctor_id", "");

		// Views are bound before any request is made, because the response listeners below write
		// to the hint and name views.
		RelativeLayout mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.hospital, null);
		assignViews(mContentView);

		// Both colours come from the module configuration and fall back to the given defaults when
		// the keys are missing.
		registered_btn.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#eeeeee"));
		mContentView.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/listBackground", "attrs/globalBackground", "#ffffff"));

		// With no stored hospital the prompt is set directly and no hospital request is made.
		if (TextUtils.isEmpty(hospital_id)) {
			hospital_name_hint.setText("请选择医院...");
		} else {
			getHospitalData();
		}
		
		// The department request uses the stored hospital_id rather than id_2, so it does not
		// depend on the hospital response having arrived.
		if(!TextUtils.isEmpty(department_id) && !TextUtils.isEmpty(hospital_id)){
			getDepartmentData(hospital_id);
		}else{
			department_name_hint.setText("请选择科室...");
		}

		// Example: stored ids hospital "12", department "5" and an empty doctor id start the
		// hospital and department requests and show the doctor prompt.
		if (!TextUtils.isEmpty(doctor_id) && !TextUtils.isEmpty(department_id) && !TextUtils.isEmpty(hospital_id)) {
			getDoctorData(hospital_id, department_id);
		}else{
			doctor_name_hint.setText("请选择医生...");
		}

		// Listeners are attached after the requests start; they read id_2, departmentId and
		// doctorId when clicked, not when attached.
		setListeners();

		return mContentView;
	}

	private void assignViews(RelativeLayout mContentView) {
		hospital_selected_btn = (RelativeLayout) mContentView.findViewById(R.id.hospital_selected_btn);
		hospital_name = (TextView) mContentView.findViewById(R.id.hospital_name);
		hospital_address = (TextView) mContentView.findViewById(R.id.hospital_address);
		hospital_name_hint = (TextView) mContentView.findViewById(R.id.hospital_name_hint);
		department_selected_btn = (RelativeLayout) mContentView.findViewById(R.id.department_selected_btn);
		department_name = (TextView) mContentView.findViewById(R.id.department_name);
		department_name_hint = (TextView) mContentView.findViewById(R.id.department_name_hint);
		doctor_selected_btn = (RelativeLayout) mContentView.findViewById(R.id.doctor_selected_btn);
		doctor_name = (TextView) mContentView.findViewById(R.id.doctor_name);
		doctor_level = (TextView) mContentView.findViewById(R.id.doctor_level);
		doctor_specialty = (TextView) mContentView.findViewById(R.id.doctor_specialty);
		doctor_name_hint = (TextView) mContentView.findViewById(R.id.doctor_name_hint);
		registered_btn = (TextView) mContentView.findViewById(R.id.registered_btn);
		bottom_layout = (LinearLayout) mContentView.findViewById(R.id.bottom_layout);
		reservations_layout = (LinearLayout) mContentView.findViewById(R.id.reservations_layout);
		focus_layout = (LinearLayout) mContentView.findViewById(R.id.focus_layout);
		patient_layout = (LinearLayout) mContentView.findViewById(R.id.patient_layout);
	}

	private void setListeners() {
		hospital_selected_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The stored id is passed even when it is empty.
				bundle.putString("hospital_id", hospital_id);
				Go2Util.goTo(mContext, Go2Util.join(sign, "HospitalChoice", null), "", "", bundle);
			}
		});
		department_selected_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(id_2)) {
					Bundle bundle = new Bundle();
					bundle.putString("id", id_2);
					Go2Util.goTo(mContext, Go2Util.join(sign, "HospitalChooseDepartment", null), "", "", bundle);
				} else {
					showToast("请选择医院", 0);
				}
			}
		});
		doctor_selected_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Gated on departmentId, but the bundle carries id_2 together with the stored
				// department_id and hospital_id.
				if (!TextUtils.isEmpty(departmentId)) {
					Bundle bundle = new Bundle();
					bundle.putString("id", id_2);
					bundle.putString("department_id", department_id);
					bundle.putString("hospital_id", hospital_id);
					Go2Util.goTo(mContext, Go2Util.join(sign, "HospitalChooseDoctor", null), "", "", bundle);
				} else {
					showToast("请选择科室", 0);
				}
			}
		});
		registered_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(doctorId)) {
					Bundle bundle = new Bundle();
					bundle.putString("id", doctorId);
					Go2Util.goTo(mContext, Go2Util.join(sign, "HospitalDoctorDetail", null), "", "", bundle);
				} else {
					// With no matched doctor the button starts the flow at the hospital chooser,
					// with no bundle.
					Go2Util.goTo(mContext, Go2Util.join(sign, "HospitalChoice", null), "", "", null);
				}
			}
		});
		reservations_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Go2Util.goTo(mContext, Go2Util.join(sign, "HospitalMyOrder", null), "", "", null);
			}
		});

		focus_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Go2Util.goTo(mContext, Go2Util.join(sign, "HospitalMyAttention", null), "", "", null);
			}
		});

		patient_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("from", "edit");
				Go2Util.goTo(mContext, Go2Util.join(sign, "HospitalPatient", null), "", "", bundle);
			}
		});

	}

	private void getHospitalData() {
		String url = ConfigureUtils.getUrl(api_data, "hospital_list");
		Log.d("hospital", "url = " + url);

		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String result_data) {
				// An invalid payload and a failed request both end with the same prompt.
				if (ValidateHelper.isHogeValidData(mContext, result_data)) {
					setHospitalData(result_data);
				} else {
					hospital_name_hint.setText("请选择医院...");
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String result_data) {
				hospital_name_hint.setText("请选择医院...");
			}
		});
	}

	private void setHospitalData(String result) {
		List<HospitalBean> hospital_list = HospitalJsonParse.getHospitalList(result);

		// Every item is compared with no early exit, so if two items share the stored hospital id
		// the last one's name, address and id remain. A non-empty list with no match changes no
		// text here.
		if (hospital_list != null && hospital_list.size() > 0) {
			for (HospitalBean item : hospital_list) {
				if (item.getHospital_id().equals(hospital_id)) {
					hospital_name_hint.setText("");
					hospital_name.setText(item.getName());
					Util.setText(hospital_address, item.getAddress());
					id_2 = item.getId();
				}
			}
		} else {
			hospital_name_hint.setText("请选择医院...");
		}
	}

	private void getDepartmentData(String hospital_id) {
		// The base URL must already carry a query string; for hospital_id "12" this appends
		// "&hospital_id=12".
		String url = ConfigureUtils.getUrl(api_data, "depart_list") + "&hospital_id=" + hospital_id;
		Log.d("hospital", "url = " + url);

		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String result_data) {
				if (ValidateHelper.isHogeValidData(mContext, result_data)) {
					setDepartmentData(result_data);
				} else {
					department_name_hint.setText("请选择科室...");
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String result_data) {
				department_name_hint.setText("请选择科室...");
			}
		});
	}

	private void setDepartmentData(String result) {
		List<HospitalDepartmentParentBean> department_parent_list = HospitalJsonParse.getDepartmentList(result);

		if (department_parent_list != null && department_parent_list.size() > 0) {
			// Each parent's child list is looked up in its own map under the parent's name. A
			// parent with no children shows the prompt only while no department has matched.
			for (int i = 0; i < department_parent_list.size(); i++) {
				// The raw List cast is unchecked; a name missing from the map yields null, which
				// is handled like an empty child list.
				List<HospitalDepartmentChildBean> department_child_list = (List) department_parent_list.get(i).getMap().get(department_parent_list.get(i).getName());

				if (department_child_list != null && department_child_list.size() > 0) {
					for (HospitalDepartmentChildBean item : department_child_list) {
						// All parents are scanned without stopping, and the last matching child
						// sets departmentId.
						if (item.getDepartment_id().equals(department_id)) {
							department_name_hint.setText("");
							departmentId = item.getId();
							department_name.setText(item.getName());
						}
					}
				} else if (TextUtils.isEmpty(departmentId)) {
					// Example: for parents A with no children and B with a matching child,
					// scanning A sets the prompt, then B's match clears it; in the order B, A, the
					// match sets departmentId first and A leaves the hint empty.
					department_name_hint.setText("请选择科室...");
				}
			}
		} else {
			department_name_hint.setText("请选择科室...");
		}
	}

	private void getDoctorData(String hospital_id, String department_id) {
		// For hospital "12" and department "5" this appends "&hospital_id=12&department_id=5".
		String url = ConfigureUtils.getUrl(api_data, "doctor_list") + "&hospital_id=" + hospital_id + "&department_id=" + department_id;
		Log.d("hospital", "url = " + url);

		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String result_data) {
				if (ValidateHelper.isHogeValidData(mContext, result_data)) {
					setDoctorData(result_data);
				} else {
					doctor_name_hint.setText("请选择医生...");
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String result_data) {
				doctor_name_hint.setText("请选择医生...");
			}
		});
	}

	private void setDoctorData(String result) {
		List<HospitalDoctorBean> doctor_list = HospitalJsonParse.getDoctorList(result);

		if (doctor_list != null && doctor_list.size() > 0) {
			for (HospitalDoctorBean item : doctor_list) {
				// As with hospitals and departments, the last matching doctor wins; its getId() is
				// kept for the registration button.
				if (item.getDoctor_id().equals(doctor_id)) {
					doctor_name_hint.setText("");
					doctorId = item.getId();
					doctor_name.setText(item.getName());
					// The title goes into the level view and the speciality into the specialty
					// view.
					doctor_level.setText(item.getTitle());
					doctor_specialty.setText(item.getSpeciality());
				}
			}
		} else {
			doctor_name_hint.setText("请选择医生...");
		}
	}
}
