package com.garvavia.dytv;

import android.app.Activity;

// 评论页面：由新闻栏目、评论、分享的 issue 填写
public class NoCommentActivity extends Activity {
}
