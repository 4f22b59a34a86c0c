/*
 * Creates or edits a group-buy delivery address. onCreate fills the form from a passed bean when
 * there is one. Tapping the location row opens a picker, whose comma-separated result comes back
 * in onActivityResult and sets province, city and area. The submit button checks the fields and
 * posts them to the add or modify endpoint, chosen by isModify. On success it finishes the
 * activities in GroupBuyAddressListActivity.choicePicsList, posts a "RefreshFaver" event and
 * closes. The delete menu posts "delRefresh" instead, and mDialog, while set, blocks a second
 * submit.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.GroupBuyAddressBean;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.DataRequestUtil.ErrorResponseListener;
import com.zenbefen.android.factory.util.DataRequestUtil.SuccessResponseListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CheckUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupBuyCreatAddressActivity extends BaseSimpleActivity {
    /**
     * 选择所在地
     */
    public static final int ADDRESSCALLBACK = 222;
    /**
     * getPhoneContacts reads these columns by position: index 0 is the contact name and index 1 is
     * the number.
     */
    private static final String[] PHONES_PROJECTION = new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID};

    private RelativeLayout groupbuy_create_address_selectaddress;
    private TextView groupbuy_create_address, groupbuy_add_address_but;
    private EditText groupbuy_create_address_name;
    private EditText groupbuy_create_address_phone;

    private EditText groupbuy_create_address_detail;
    private CheckBox groupbuy_create_address_checked;
    private ProgressDialog mDialog;
    /**
     * Set by initData or by the location picker and sent as they are on submit; area becomes ""
     * when the picked address has no third part.
     */
    private String province, city, area;
    private GroupBuyAddressBean bean;
    /**
     * Chooses between the modify and add endpoints in addContactUser, and together with addNum
     * decides whether the delete menu is shown.
     */
    private boolean isModify = false;
    /**
     * Built from the form in modify mode, then replaced by the first bean parsed from a successful
     * response; it is the payload of the "RefreshFaver" event.
     */
    private GroupBuyAddressBean defaultbean = new GroupBuyAddressBean();
    /**
     * Number of addresses passed in the extras; the delete menu appears only when this is above
     * one.
     */
    private int addNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupbuy_creat_address_layout);
        assignViews();
        // bean and isModify come from the launch extras held in bundle; with no bean the form
        // stays empty, which is the new-address case.
        bean = (GroupBuyAddressBean) bundle.getSerializable("bean");
        isModify = bundle.getBoolean("isModify");
        if (bean != null) {
            initData();
        }
        // Registration here is matched by unregister in onDestroy.
        EventUtil.getInstance().register(this);
        setLinsener();
    }


    private void assignViews() {

        groupbuy_create_address_name = (EditText) findViewById(R.id.groupbuy_create_address_name);
        groupbuy_create_address_phone = (EditText) findViewById(R.id.groupbuy_create_address_phone);
        groupbuy_create_address_selectaddress = (RelativeLayout) findViewById(R.id.groupbuy_create_address_selectaddress);
        groupbuy_create_address = (TextView) findViewById(R.id.groupbuy_create_address);
        groupbuy_create_address_detail = (EditText) findViewById(R.id.groupbuy_create_address_detail);
        groupbuy_create_address_checked = (CheckBox) findViewById(R.id.groupbuy_create_address_checked);
        groupbuy_add_address_but = (TextView) findViewById(R.id.groupbuy_add_address_but);

    }

    /**
     * @Title: initData
     * @return void 返回类型
     * @Description: 初始化信息
     */
    private void initData() {
        groupbuy_create_address_name.setText(bean.getConsignee_name());
        groupbuy_create_address_phone.setText(bean.getTelephone());
        province = bean.getProvince_text();
        city = bean.getCity_text();
        // Without this fallback a null area would be joined as text, so province "A" and city "B"
        // would display "ABnull".
        if (!Util.isEmpty(bean.getArea_text())) {
            area = bean.getArea_text();
        } else {
            area = "";
        }
        // The parts are joined with no separator here, while a picker result is shown with its
        // commas.
        String position = province + city + area;
        groupbuy_create_address.setText(position);
        groupbuy_create_address_detail.setText(bean.getAddress());
        // Only the exact string "1" checks the box; null, "0" or any other value leaves it
        // unchecked.
        if (bean.getIs_default() != null && bean.getIs_default().equals("1")) {
            groupbuy_create_address_checked.setChecked(true);
        } else {
            groupbuy_create_address_checked.setChecked(false);
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Read again here because the decision about the delete menu below depends on it.
        isModify = bundle.getBoolean("isModify");
        actionBar.setTitle("编辑收货地址");
        TextView delView = Util.getNewTextView(mContext);
        delView.setText("删除");
        delView.setPadding(0, 0, Util.toDip(15), 0);
        delView.setGravity(Gravity.CENTER);
        delView.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#333333"));
        delView.setTextSize(15);
        addNum = bundle.getInt("addNum");
        // For example, addNum 1 shows no delete menu, while addNum 2 in modify mode adds menu id
        // 105.
        if (addNum > 1 && isModify) {
            actionBar.addMenu(105, delView, false);
        }
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        super.onMenuClick(menuId, view);
        switch (menuId) {
            // 105 is the id given to the delete menu in initActionBar.
            case 105:
                MMAlert.showAlert(mContext, null, "", "确认删除地址？", null, null, new MMAlert.OnDialogClick() {

                    @Override
                    public void onOkListener(String inputText) {
                        // Deletes the id of the bean from the extras; the menu exists only in
                        // modify mode.
                        deleteAddress(bean.getId());
                    }

                    @Override
                    public void onClickPreListener(EditText editText) {

                    }

                    @Override
                    public void onCancelListener(EditText editText) {

                    }
                }, true);

                break;
        }
    }

    /**
     * @param id
     * @Title: deleteAddress
     * @return void 返回类型
     * @Description: 删除地址
     */
    private void deleteAddress(String id) {
        // The id is appended as a query parameter to the configured delete URL.
        String url = ConfigureUtils.getUrl(api_data, "groupbuy_deleteContactUser") + "&id=" + id;


        mDialog = MMProgress.showProgressDlg(mContext, null, "正在删除联系人...", false, false, null);

        DataRequestUtil.getInstance(mContext).request(url, new SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                // On an invalid response the dialog closes and the screen stays open.
                if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                    if (mDialog != null) {
                        mDialog.cancel();
                        mDialog = null;
                    }
                } else {
                    if (mDialog != null) {
                        mDialog.cancel();
                        mDialog = null;
                    }
                    // No payload is sent; listeners only receive the sign and the "delRefresh"
                    // key.
                    EventUtil.getInstance().post(new EventBean(sign, "delRefresh", null));
                    finish();
                }
            }
        }, new ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // A network failure only dismisses the dialog; no message is shown, unlike the
                // submit path.
                if (mDialog != null) {
                    mDialog.cancel();
                    mDialog = null;
                }

            }
        });

    }

    private void setLinsener() {
        groupbuy_create_address_selectaddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The keyboard is hidden for all three text fields before leaving for the picker.
                Util.hideSoftInput(groupbuy_create_address_name);
                Util.hideSoftInput(groupbuy_create_address_phone);
                Util.hideSoftInput(groupbuy_create_address_detail);
                // ADDRESSCALLBACK as the request code sends the picker result to the matching case
                // in onActivityResult.
                Go2Util.startDetailActivityForResult(mContext, null, sign, "GroupBuySelectAddress", null, null, ADDRESSCALLBACK);
            }
        });
        groupbuy_add_address_but.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                addContactUser();

            }
        });

    }
    /**
     * @Title: isMobileNO
     * @param mobiles
     * @return boolean 返回类型
     * @Description: 验证电话号
     */
    protected boolean isMobileNO(String mobiles) {

        // Empty input returns false without calling CheckUtil.
        return TextUtils.isEmpty(mobiles) ? false : CheckUtil.checkPHONE(mobiles);

    }

    /**
     * 创建联系人
     *
     * @Title: addContactUser
     * @return void 返回类型
     */
    private void addContactUser() {
        // The checks run in order and the first one that fails shows its toast and stops; the
        // location check reads the displayed text, so it passes only after initData or the picker
        // has filled it.
        if (TextUtils.isEmpty(groupbuy_create_address_name.getText().toString())) {
            showToast("请添加收货人");
        } else if (TextUtils.isEmpty(groupbuy_create_address_phone.getText().toString())) {
            showToast("请添加联系方式");
        } else if (!isMobileNO(groupbuy_create_address_phone.getText().toString())) {
            showToast("请输入正确的电话号码");
        } else if (TextUtils.isEmpty(groupbuy_create_address.getText().toString())) {
            showToast("请添加所在地");
        } else if (TextUtils.isEmpty(groupbuy_create_address_detail.getText().toString())) {
            showToast("请添加详细地址");
        } else if (mDialog == null) {
            String url = null;
            // The form is copied into defaultbean first, so the event still carries the edited
            // data if the response holds no list.
            if (isModify) {
                defaultbean.setConsignee_name(groupbuy_create_address_name.getText().toString());
                defaultbean.setAddress(groupbuy_create_address_detail.getText().toString());
                defaultbean.setArea_text(area);
                defaultbean.setCity_text(city);
                defaultbean.setProvince_text(province);
                defaultbean.setTelephone(groupbuy_create_address_phone.getText().toString());
                defaultbean.setId(bean.getId());
                if (groupbuy_create_address_checked.isChecked()) {
                    defaultbean.setIs_default("1");
                } else {
                    defaultbean.setIs_default("0");
                }
                // On modify the id is sent only in the URL; the posted body below holds no id.
                url = ConfigureUtils.getUrl(api_data, "groupbuy_modify_contactuser") + "&id=" + bean.getId();
                mDialog = MMProgress.showProgressDlg(mContext, null, "正在修改联系人...", false, false, null);
            } else {
                url = ConfigureUtils.getUrl(api_data, "groupbuy_add_contactuser");
                mDialog = MMProgress.showProgressDlg(mContext, null, "正在添加联系人...", false, false, null);
            }

            // The same body is posted for add and modify, and is_default is "1" or "0" from the
            // checkbox.
            HashMap<String, Object> para = new HashMap<String, Object>();
            para.put("province_text", province);
            para.put("city_text", city);
            para.put("area_text", area);
            para.put("address", groupbuy_create_address_detail.getText().toString());
            para.put("consignee_name", groupbuy_create_address_name.getText().toString());
            para.put("telephone", groupbuy_create_address_phone.getText().toString());

            if (groupbuy_create_address_checked.isChecked()) {
                para.put("is_default", "1");
            } else {
                para.put("is_default", "0");
            }

            mDataRequestUtil.post(url, new SuccessResponseListener() {
                @Override
                public void successResponse(String s) {
                    // An invalid response closes the dialog and clears mDialog, so the user can
                    // submit again.
                    if (!ValidateHelper.isHogeValidData(mContext, s)) {
                        if (mDialog != null) {
                            mDialog.cancel();
                            mDialog = null;
                        }
                    } else {
                        // The first parsed element replaces defaultbean; a null or empty list
                        // keeps the form copy in modify mode, or an empty bean when adding.
                        ArrayList<GroupBuyAddressBean> beanList = JsonUtil.getJsonList(s, GroupBuyAddressBean.class);
                        if (beanList != null && beanList.size() > 0) {
                            defaultbean = beanList.get(0);
                        }
                        if (mDialog != null) {
                            mDialog.cancel();
                            mDialog = null;
                        }

                        // Each activity kept in this static list is finished, so the address
                        // screens close together with this one.
                        if (GroupBuyAddressListActivity.choicePicsList != null) {
                            for (int i = 0; i < GroupBuyAddressListActivity.choicePicsList.size(); i++) {
                                GroupBuyAddressListActivity.choicePicsList.get(i).finish();
                            }
                        }
                        EventUtil.getInstance().post(new EventBean(sign, "RefreshFaver", defaultbean));
                        // Resets the stored "address" entry to an empty string.
                        mSharedPreferenceService.put("address", "");
                        finish();
                    }
                }
            }, new ErrorResponseListener() {
                @Override
                public void errorResponse(String errorMsg) {
                    // Shows the error, then clears mDialog so submit is allowed again.
                    ValidateHelper.showFailureError(mActivity, errorMsg);

                    if (mDialog != null) {
                        mDialog.cancel();
                        mDialog = null;
                    }
                }
            }, para);


        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; cancelled or failed results are ignored.
        if (-1 == resultCode) {
            switch (requestCode) {
                // Request code 0 returns a contact URI, whose name and number fill the first two
                // fields.
                case 0:// 手机通讯录
                    if (data != null) {
                        Uri uri = data.getData();
                        String[] users = getPhoneContacts(uri);
                        // getPhoneContacts always returns two entries, but either can be null when
                        // the cursor was null or had no rows.
                        if (users != null && users.length > 0) {
                            groupbuy_create_address_name.setText(users[0]);
                            groupbuy_create_address_phone.setText(users[1]);

                        }
                    }

                    break;

                case ADDRESSCALLBACK:
                    if (data != null) {
                        // Expects at least two comma-separated parts, for example "P,C,D":
                        // province P, city C and area D, with the text shown as received. "P,C"
                        // gives area "" and shows "P,C".
                        String address = data.getExtras().getString("address", "");
                        if (!TextUtils.isEmpty(address)) {
                            String[] strAddress = address.split(",");
                            province = strAddress[0];
                            city = strAddress[1];
                            if (strAddress != null && strAddress.length > 2) {
                                area = strAddress[2];
                                groupbuy_create_address.setText(address);
                            } else {
                                area = "";
                                groupbuy_create_address.setText(province + "," + city);
                            }

                        }
                    }
                    break;
            }
        }
    }

    /**
     * @param uri
     * @return String[] 返回类型
     * @Description:获取手机通讯录信息
     */
    private String[] getPhoneContacts(Uri uri) {
        // Index 0 holds the name and index 1 the number, matching how onActivityResult reads them.
        String[] contact = new String[2];
        ContentResolver resolver = getContentResolver();

        // 获得手机号码

        Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);

        if (phoneCursor != null) {
            // Each row overwrites the result, so the last row wins. The number is always stored,
            // but the name is kept only when the number is non-empty. Rows (A,"123") then (B,"")
            // give [A, ""].
            while (phoneCursor.moveToNext()) {
                // 得到手机号码

                int nameFieldColumnIndex = phoneCursor.getColumnIndex(PHONES_PROJECTION[0]);
                String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(PHONES_PROJECTION[1]));
                contact[1] = phoneNumber;

                if (!TextUtils.isEmpty(phoneNumber)) {
                    String contactName = phoneCursor.getString(nameFieldColumnIndex);
                    contact[0] = contactName;

                }
            }

            // Closed only when the query returned a cursor; a null cursor leaves both entries
            // null.
            phoneCursor.close();
        }
        return contact;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so events stop reaching this activity once it is
        // destroyed.
        EventUtil.getInstance().unregister(this);
    }
}
