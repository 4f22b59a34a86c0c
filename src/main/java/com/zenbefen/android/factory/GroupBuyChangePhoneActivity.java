/*
 * Replaces the mobile number used for group buying with a number the user proves they own by SMS
 * code. Both buttons first check the number through checkPhone. The send button asks GroupBuyApi
 * to text a code to it. The confirm button sends the number and the code to GroupBuyApi for
 * checking. On success it stores the number as LAST_BUY_MOBILE in preferences, sets it as
 * Variable.SETTING_USER_MOBILE, and closes the page.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.GroupBuyApi;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CheckUtil;

/**
 * Changes the phone that group-buy orders go to: the new number gets an SMS code, and once the
 * code is verified it becomes the user's number (and the last buying number).
 */
public class GroupBuyChangePhoneActivity extends BaseSimpleActivity {

    private EditText phoneText, codeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(Util.toDip(15), Util.toDip(15), Util.toDip(15), Util.toDip(15));
        phoneText = new EditText(mContext);
        phoneText.setHint("请输入新手机号");
        // The phone input type brings up a dial-pad keyboard for the new number.
        phoneText.setInputType(InputType.TYPE_CLASS_PHONE);
        layout.addView(phoneText);
        Button send = new Button(mContext);
        send.setText("发送验证码");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An invalid number stops here with a toast; a failed send only shows "验证码发送失败".
                if (checkPhone()) {
                    GroupBuyApi.sendCodeAction(api_data, mContext, phone(), new GroupBuyApi.SendCodeListener() {
                        @Override
                        public void codeError() {
                            showToast("验证码发送失败");
                        }
                    });
                }
            }
        });
        layout.addView(send);
        codeText = new EditText(mContext);
        codeText.setHint("请输入验证码");
        codeText.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(codeText);
        Button confirm = new Button(mContext);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is checked again at confirm time, because it may have been edited
                // after the code was sent.
                if (!checkPhone()) {
                    return;
                }
                if (Util.isEmpty(codeText.getText().toString())) {
                    showToast("请输入手机验证码");
                    return;
                }
                // The number is read once into a final local, so the value saved on success is the
                // one sent for checking, even if the field changes while the request runs.
                final String phone = phone();
                GroupBuyApi.confirmCodeAction(api_data, mContext, phone, codeText.getText().toString(), new GroupBuyApi.CollectGoodsListener() {
                    @Override
                    public void success() {
                        // The preference and the in-memory Variable are both updated, so the new
                        // number holds now and after a restart.
                        mSharedPreferenceService.put(GroupBuyApi.LAST_BUY_MOBILE, phone);
                        Variable.SETTING_USER_MOBILE = phone;
                        // The page closes without setting a result.
                        finish();
                    }
                });
            }
        });
        layout.addView(confirm);
        setContentView(layout);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("更换手机号");
    }

    private String phone() {
        // Trimming makes surrounding spaces harmless, and both buttons use this same value.
        return phoneText.getText().toString().trim();
    }

    private boolean checkPhone() {
        // The format rule belongs to CheckUtil.checkPHONE; a number it rejects leaves a toast and
        // returns false.
        if (!CheckUtil.checkPHONE(phone())) {
            showToast("请输入正确格式的手机号");
            return false;
        }
        return true;
    }
}
