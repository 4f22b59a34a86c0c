package com.garvavia.dytv;

import android.app.Activity;

// 我的上传（MainService 的上传队列）：由网页、美图、专题、爆料的 issue 填写
public class MyFileUpManageActivity extends Activity {
}
