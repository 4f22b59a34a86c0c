/*
 * Lets a user add, edit or delete a patient's visit card at a chosen hospital. onCreate reads the
 * patient and card fields from the incoming bundle, and an empty "id" puts the screen in add mode.
 * The confirm menu item sends a card_add or card_update request, and the delete button sends
 * card_delete after a confirmation dialog. A successful add, update or delete closes the screen.
 * The hospital list comes from hospital_list and is shown in a dialog through MyAdapter, and the
 * chosen hospital's id is used by the next save.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.HospitalBean;
import com.zenbefen.android.factory.modhospitalstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HospitalJsonParse;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.widget.MMAlert;

import java.util.List;

@SuppressLint({ "NewApi", "InflateParams" })
public class HospitalEditPatientCardActivity extends BaseSimpleActivity {
	private TextView patient_edit_name, patient_edit_phone,
			patient_edit_hospital;
	private EditText patient_edit_card;
	// id_2 holds the card id from the bundle's "id" key. When it is empty the screen adds a card;
	// otherwise it is sent as &id= in the update and delete requests.
	private String hospital_name, card_num, id_2, name, cellphone, patient_id,
			hospital_id;
	// Menu id registered with the confirm icon in onCreate and matched in onMenuClick.
	private final int MENU_COMMENTS = 4;
	// Stays null until getHospitalData succeeds, so the hospital click handler checks it before
	// opening the selector.
	private List<HospitalBean> hospitals;
	private MyAdapter adapter;
	private TextView patient_edit_delete_btn;
	private LinearLayout patient_edit_patient_card_info_layout,
			patient_edit_patient_card_info_container;
	// Apart from social_security, which is also sent with card_add, these values are only
	// forwarded to the booking confirmation screen after a successful add.
	private String from, id_card, schedule_id, department_id, doctor_id,
			social_security;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar.addMenu(MENU_COMMENTS, R.drawable.navbar_icon_sure_selector);
		View view = mLayoutInflater.inflate(
				R.layout.hospital_patient_card_detail, null);
		setContentView(view);
		// Background colour comes from module configuration, falling back to "#ffffff" when
		// neither attribute is set.
		view.setBackgroundColor(ConfigureUtils.getMultiColorByMain(
				module_data, ConfigureUtils.config_map, "attrs/listBackground",
				"attrs/globalBackground", "#ffffff"));
		// Views must be bound before listeners are attached and before the setText calls below use
		// them.
		assignViews(view);
		setListeners();

		// bundle is inherited from the base activity; any missing key leaves the field null.
		id_2 = bundle.getString("id");
		name = bundle.getString("name");
		cellphone = bundle.getString("cellphone");
		hospital_id = bundle.getString("hospital_id");
		hospital_name = bundle.getString("hospital_name");
		card_num = bundle.getString("card_num");
		patient_id = bundle.getString("patient_id");
		from = bundle.getString("from");
		id_card = bundle.getString("id_card");
		schedule_id = bundle.getString("schedule_id");
		department_id = bundle.getString("department_id");
		doctor_id = bundle.getString("doctor_id");
		social_security = bundle.getString("social_security");

		patient_edit_name.setText(name);
		patient_edit_phone.setText(cellphone);
		patient_edit_card.setText(card_num);

		// A new card has nothing to delete yet, so the delete button is hidden.
		if (Util.isEmpty(id_2)) {// 新增就诊卡
			actionBar.setTitle("添加就诊卡");
			patient_edit_delete_btn.setVisibility(View.GONE);
		} else {
			actionBar.setTitle("编辑就诊卡");
		}
		// With a preset hospital, the list is loaded only to show its name; otherwise it loads
		// when the hospital field is tapped.
		if(!TextUtils.isEmpty(hospital_id)){
			getHospitalData();
		}
	}

	private void assignViews(View view) {
		patient_edit_name = (TextView) view
				.findViewById(R.id.patient_edit_name);
		patient_edit_phone = (TextView) view
				.findViewById(R.id.patient_edit_phone);
		patient_edit_hospital = (TextView) view
				.findViewById(R.id.patient_edit_hospital);
		patient_edit_card = (EditText) view
				.findViewById(R.id.patient_edit_card);
		patient_edit_patient_card_info_layout = (LinearLayout) view
				.findViewById(R.id.patient_edit_patient_card_info_layout);
		patient_edit_patient_card_info_container = (LinearLayout) view
				.findViewById(R.id.patient_edit_patient_card_info_container);
		patient_edit_delete_btn = (TextView) view
				.findViewById(R.id.patient_edit_delete_btn);
	}

	@Override
	public void onMenuClick(int mid, View view) {
		switch (mid) {
		// BACK is the back action; it just closes the screen.
		case HogeActionBar.BACK:// 返回
			finish();
			break;
		// Uses the same empty-id test as onCreate to choose between adding and updating.
		case MENU_COMMENTS:
			if (Util.isEmpty(id_2)) {
				addCard();
			} else {
				updateCard();
			}

			break;
		default:
			break;
		}
	}

	private void setListeners() {
		patient_edit_delete_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The positive button deletes first and then dismisses; the negative button only
				// dismisses.
				MMAlert.showAlert(HospitalEditPatientCardActivity.this,
						"是否删除该就诊人信息？", "警告",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								deleteCard();
								dialog.dismiss();
							}
						}, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
			}
		});

		patient_edit_hospital.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reuses the cached list when it has entries. Otherwise it fetches the list, and
				// getHospitalData opens the selector itself only if no hospital_id is set yet.
				if(hospitals!=null&&hospitals.size()>0){
					showSelector();
				}else{
					getHospitalData();
				}
			}
		});
	}

	/**
	 * 添加就诊卡
	 */
	private void addCard() {

		// Reads the trimmed card number from the input. The card number is checked before the
		// hospital, and the first failure shows a toast and returns without sending a request.
		card_num = patient_edit_card.getText().toString().trim();
		if (Util.isEmpty(card_num)) {
			showToast("就诊卡号不能为空", 0);
			return;
		}
		if (Util.isEmpty(hospital_id)) {
			showToast("请选择医院", 0);
			return;
		}
		// Parameters are appended to the configured card_add URL; social_security is passed
		// through from the bundle unchanged.
		String url = ConfigureUtils.getUrl(api_data, "card_add") + "&patient_id="+ patient_id + "&hospital_id=" + hospital_id + "&card_num="+ card_num+"&social_security="+social_security;
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String result) {
				// ValidateHelper decides whether the reply counts as success; transport failures
				// arrive in errorResponse instead.
				if (ValidateHelper.isHogeValidData(mContext, result)) {
					showToast("添加成功", 0);
					
					// Only a launch that set "from" continues into booking confirmation with the
					// booking ids and "clear" set to true; the screen finishes either way.
					if (!TextUtils.isEmpty(from)) {
						Bundle bundle = new Bundle();
						bundle.putString("patient_id", patient_id);
						bundle.putString("id_card", id_card);
						bundle.putString("social_security", social_security);
						bundle.putString("name", name);
						bundle.putString("hospital_id",hospital_id);
						bundle.putString("schedule_id", schedule_id);
						bundle.putString("department_id", department_id);
						bundle.putString("doctor_id", doctor_id);
						bundle.putBoolean("clear", true);

						Go2Util.goTo(mContext, Go2Util.join(sign,
								"HospitalBookingConfirmation", null),"","", bundle);
					}
					finish();
				} else {
					showToast("添加失败", 0);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String result) {
				showToast("添加失败", 0);
				// The connection-error toast follows the failure toast only when Util.isConnected
				// returns true.
				if (Util.isConnected()) {
					showToast(R.string.error_connection, 100);
				}
			}
		});
	}

	/**
	 * 删除就诊卡
	 */
	private void deleteCard() {

		// Deletion needs only the card id; no patient or hospital id is sent.
		String url = ConfigureUtils.getUrl(api_data, "card_delete") + "&id=" + id_2;
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String result) {
				if (ValidateHelper.isHogeValidData(mContext, result)) {
					showToast("删除成功", 0);
					finish();
				} else {
					showToast("删除失败", 0);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String result) {
				showToast("删除失败", 0);
				if (Util.isConnected()) {
					showToast(R.string.error_connection, 100);
				}
			}
		});
	}

	/**
	 * 更新就诊卡
	 */
	private void updateCard() {

		// Same validation as addCard with a different hospital message. The update URL adds &id=
		// and omits social_security.
		card_num = patient_edit_card.getText().toString().trim();
		if (Util.isEmpty(card_num)) {
			showToast("就诊卡号不能为空", 0);
			return;
		}
		if (Util.isEmpty(hospital_id)) {
			showToast("医院不能为空", 0);
			return;
		}

		String url = ConfigureUtils.getUrl(api_data, "card_update") + "&patient_id="
				+ patient_id + "&hospital_id=" + hospital_id + "&card_num="
				+ card_num + "&id=" + id_2;
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String result) {
				if (ValidateHelper.isHogeValidData(mContext, result)) {
					showToast("编辑成功", 0);
					finish();
				} else {
					showToast("编辑失败", 0);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String result) {
				showToast("编辑失败", 0);
				if (Util.isConnected()) {
					showToast(R.string.error_connection, 100);
				}
			}
		});
	}

	/**
	 * 获取医院列表
	 */
	private void getHospitalData() {

		// Asks for a count of 1000 so the full list arrives in one request, which the selector
		// then shows.
		String url = ConfigureUtils.getUrl(api_data, "hospital_list") + "&count=1000";
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String result) {
				if (ValidateHelper.isHogeValidData(mContext, result)) {
					hospitals = HospitalJsonParse.getHospitalList(result);
					// Scans every hospital to label the current hospital_id. If none matches, the
					// label keeps its previous text.
					for (HospitalBean bean : hospitals) {
						if (bean.getHospital_id().equals(hospital_id)) {
							patient_edit_hospital.setText(bean.getName());
						}
					}
					// An empty hospital_id means this fetch came from tapping the field, so the
					// selector opens as soon as the list arrives.
					if(TextUtils.isEmpty(hospital_id)){
						showSelector();
					}
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String result) {
				if (Util.isConnected()) {
					showToast(R.string.error_connection, 100);
				}
			}
		});
	}

	/**
	 * 医院选择弹出窗
	 */
	private void showSelector() {
		// Builds a new adapter over the current hospitals list each time the dialog opens.
		adapter = new MyAdapter(hospitals);
		if (adapter != null) {
			AlertDialog dialog = new AlertDialog.Builder(this).setTitle("选择医院")
					.setAdapter(adapter, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The selection updates both the label and hospital_id, which the next
							// add or update request sends.
							HospitalBean bean = (HospitalBean) adapter.getItem(which);
							patient_edit_hospital.setText(bean.getName());
							hospital_id = bean.getHospital_id();
							dialog.dismiss();
						}
					}).create();
			dialog.show();
		}
	}

	// Dialog adapter that shows one row per hospital with its name.
	private class MyAdapter extends BaseAdapter {
		private List<HospitalBean> list;

		public MyAdapter(List<HospitalBean> list) {
			super();
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list yields zero rows instead of throwing.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row gets 10dp padding on all sides. The text view has width 0 and weight 1, so
			// it fills the row, and uses 14sp #333333 text.
			LinearLayout layout = new LinearLayout(
					HospitalEditPatientCardActivity.this);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setPadding(Util.dip2px(10), Util.dip2px(10),
					Util.dip2px(10), Util.dip2px(10));

			TextView view1 = Util.getNewTextView(HospitalEditPatientCardActivity.this);
			view1.setTextColor(Color.parseColor("#333333"));
			view1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			LinearLayout.LayoutParams lp_view1 = new LinearLayout.LayoutParams(
					0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
			layout.addView(view1, lp_view1);

			HospitalBean bean = list.get(position);
			view1.setText(bean.getName());
			return layout;
		}

	}

}
