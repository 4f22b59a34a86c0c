package com.garvavia.dytv;

import android.app.Activity;

// 图集详情页面：由首页和新闻详情的 issue 填写
public class ShowDtailOfNewsTujiActivity extends Activity {
}
