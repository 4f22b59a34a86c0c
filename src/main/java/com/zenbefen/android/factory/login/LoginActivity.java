/*
 * Lets a user log in and then closes itself. The page builds a name-and-password form whose submit
 * button calls login(). login() stops early on empty input, posts the form, and on a usable answer
 * passes the token and the user's fields to LoginUtil.loginSuccess, which keeps them and notifies
 * whoever is waiting. A failed request only shows an error, and the page stays open so the user
 * can try again.
 */
package com.zenbefen.android.factory.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The framework's login page: posts the user name and password to the configuration's api
 * "member/login", which answers {access_token, member_name, avatar, mobile} or an error.
 */
public class LoginActivity extends BaseSimpleActivity {

    private EditText nameView;
    private EditText passwordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.factory_login);
        nameView = (EditText) findViewById(R.id.login_name);
        passwordView = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("登录");
    }

    /**
     * The name is trimmed but the password is sent as typed, so spaces in a password are kept.
     * Empty input is caught here, before any request is made.
     */
    private void login() {
        String name = nameView.getText().toString().trim();
        String password = passwordView.getText().toString();
        if (Util.isEmpty(name) || Util.isEmpty(password)) {
            showToast("请输入用户名和密码");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_name", name);
        params.put("password", password);
        mDataRequestUtil.post(ConfigureUtils.getUrl(ConfigureUtils.api_map, "member/login"), new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An answer that fails ValidateHelper's check ends the callback, so nothing is
                // kept and the page stays open.
                if (!ValidateHelper.isValidData(mActivity, response)) {
                    return;
                }
                JSONObject user = JSON.parseObject(response);
                // A missing or empty access_token counts as a failed login, even if the answer
                // passes the validity check.
                if (Util.isEmpty(user.getString("access_token"))) {
                    showToast("登录失败");
                    return;
                }
                // LoginUtil calls the waiting listener with this activity as its context, so this
                // call must come before finish(). Missing user fields are passed as "".
                LoginUtil.getInstance(mContext).loginSuccess(mActivity, sign, user.getString("access_token"),
                        string(user, "member_name"), string(user, "avatar"), string(user, "mobile"));
                finish();
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                ValidateHelper.showFailureError(mActivity, message);
            }
        }, params);
    }

    /**
     * Maps a missing or null key to "", so {"access_token":"t"} gives member_name "". The key is
     * read twice.
     */
    private static String string(JSONObject object, String key) {
        return object.getString(key) == null ? "" : object.getString(key);
    }
}
