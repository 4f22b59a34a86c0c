package com.garvavia.dytv;

import android.app.Activity;

// 登录、注册页面：由登录、设置、我的页面的 issue 填写
public class LoginActivity extends Activity {
}
