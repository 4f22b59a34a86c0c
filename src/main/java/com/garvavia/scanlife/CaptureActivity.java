package com.garvavia.scanlife;

import android.app.Activity;

// 二维码扫描页面：由登录、设置、我的、扫码的 issue 填写
public class CaptureActivity extends Activity {
}
