package com.garvavia.dytv;

import android.app.Activity;

// 新闻详情页面：由首页和新闻详情的 issue 填写
public class ShowDtailOfNewsVideoActiviy extends Activity {
}
