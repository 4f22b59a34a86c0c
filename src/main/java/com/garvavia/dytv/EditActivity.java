package com.garvavia.dytv;

import android.app.Activity;

// 爆料（发布）页面：由网页、美图、专题、爆料的 issue 填写
public class EditActivity extends Activity {
}
