package com.garvavia.dytv;

import android.app.Activity;

// 设置页面：由登录、设置、我的的 issue 填写
public class SettingPingActivity extends Activity {
}
