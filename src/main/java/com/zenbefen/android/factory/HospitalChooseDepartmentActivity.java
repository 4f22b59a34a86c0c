/*
 * Loads a hospital's departments in two chained requests and lists them as grouped, tappable rows.
 * getHospitalId fetches the hospital list and finds the entry whose id equals the bundle id, which
 * gives its hospital_id. Only then does getDepartmentData ask for that hospital's departments, and
 * setDepartmentData turns them into rows. Both id fields are shared by the callbacks and passed on
 * when a department row opens the doctor page. Tapping the failure layout restarts the whole chain
 * from the first request.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.HospitalBean;
import com.zenbefen.android.factory.bean.HospitalDepartmentChildBean;
import com.zenbefen.android.factory.bean.HospitalDepartmentParentBean;
import com.zenbefen.android.factory.modhospitalstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HospitalJsonParse;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;

import java.util.List;

/**
 * 选择科室：the departments of the hospital whose list id is bundle "id", under their groups; a
 * department goes on to its doctors.
 */
@SuppressLint("InflateParams")
public class HospitalChooseDepartmentActivity extends BaseSimpleActivity {
	/**
	 * Holds the group headers and department rows; setDepartmentData clears it before each fill.
	 */
	private LinearLayout department_container;
	/**
	 * id is the list id from the bundle; hospital_id is resolved from the hospital list and stays
	 * null until a match is found.
	 */
	private String id, hospital_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = mLayoutInflater.inflate(R.layout.hospital_department_layout, null);
		setContentView(contentView);
		contentView.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map,
				"attrs/listBackground", "attrs/globalBackground", "#ffffff"));
		initBaseViews();
		department_container = (LinearLayout) findViewById(R.id.department_container);
		actionBar.setTitle("选择科室");
		id = bundle.getString("id");

		// A retry hides the failure view, shows the loading view again and starts over from the
		// hospital lookup, because hospital_id may never have been resolved.
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoadingFailureLayout.setVisibility(View.GONE);
				mRequestLayout.setVisibility(View.VISIBLE);
				getHospitalId();
			}
		});
		getHospitalId();
	}

	/**
	 * The departments are asked by the hospital's hospital_id, which the hospital list gives for
	 * the list id this page gets.
	 */
	private void getHospitalId() {
		// count=1000 asks for up to that many hospitals at once, so the lookup only sees the
		// entries that one response returns.
		String url = ConfigureUtils.getUrl(api_data, "hospital_list") + "&count=1000";
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String json_data) {
				// Reset first so a retry never reuses a value from an earlier response.
				hospital_id = null;
				if (ValidateHelper.isHogeValidData(mContext, json_data)) {
					for (HospitalBean bean : HospitalJsonParse.getHospitalList(json_data)) {
						// The loop does not stop at a match, so if several entries share the id,
						// the last one's hospital_id wins.
						if (bean.getId().equals(id)) {
							hospital_id = bean.getHospital_id();
						}
					}
				}
				// An invalid response and a missing match both end in the failure view; the
				// department request is made only with a non-empty hospital_id.
				if (Util.isEmpty(hospital_id)) {
					showFailure();
				} else {
					getDepartmentData();
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				showFailure();
			}
		});
	}

	private void getDepartmentData() {
		String url = ConfigureUtils.getUrl(api_data, "depart_list") + "&hospital_id=" + hospital_id;
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String json_data) {
				// The loading view is hidden on any successful response; invalid data then shows
				// the failure view without the connection toast that showFailure adds.
				mRequestLayout.setVisibility(View.GONE);
				if (ValidateHelper.isHogeValidData(mContext, json_data)) {
					setDepartmentData(json_data);
				} else {
					mLoadingFailureLayout.setVisibility(View.VISIBLE);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				showFailure();
			}
		});
	}

	/**
	 * Shared failure path for network errors and a missing hospital; the toast appears only while
	 * the device reports a connection, so offline users see only the failure view.
	 */
	private void showFailure() {
		mRequestLayout.setVisibility(View.GONE);
		mLoadingFailureLayout.setVisibility(View.VISIBLE);
		if (Util.isConnected()) {
			showToast(R.string.error_connection, 100);
		}
	}

	/** Each group's name, then its departments, a row each. */
	private void setDepartmentData(String json) {
		List<HospitalDepartmentParentBean> list = HospitalJsonParse.getDepartmentList(json);
		// Cleared so that a reload after a retry replaces the rows instead of appending to them.
		department_container.removeAllViews();
		for (HospitalDepartmentParentBean parent : list) {
			TextView group = Util.getNewTextView(mContext);
			group.setTextColor(Color.parseColor("#999999"));
			group.setPadding(Util.toDip(12), Util.toDip(10), Util.toDip(12), Util.toDip(6));
			group.setText(parent.getName());
			department_container.addView(group);
			// A group's departments are read from its map under the group's own name.
			for (final HospitalDepartmentChildBean child : parent.getMap().get(parent.getName())) {
				TextView row = Util.getNewTextView(mContext);
				row.setBackgroundColor(Color.WHITE);
				row.setTextSize(16);
				row.setPadding(Util.toDip(20), Util.toDip(12), Util.toDip(12), Util.toDip(12));
				row.setText(child.getName());
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// The doctor page builds its doctor_list request from hospital_id and
						// department_id; the list id is passed along too.
						bundle.putString("id", id);
						bundle.putString("department_id", child.getDepartment_id());
						bundle.putString("hospital_id", hospital_id);
						Go2Util.goTo(mContext, Go2Util.join(sign, "HospitalChooseDoctor", null), "", "", bundle);
					}
				});
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// A one-pixel bottom margin leaves a thin gap between the white rows, through
				// which the page background shows as a divider.
				lp.bottomMargin = 1;
				department_container.addView(row, lp);
			}
		}
		// An empty group list shows the failure layout, which also acts as the retry button; the
		// container is already empty at that point.
		if (list.isEmpty()) {
			mLoadingFailureLayout.setVisibility(View.VISIBLE);
		}
	}
}
