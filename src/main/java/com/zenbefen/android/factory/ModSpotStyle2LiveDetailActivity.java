package com.zenbefen.android.factory;

/**
 * 附近-本地活动详情(手机电台先上半屏风格)
 */

public class ModSpotStyle2LiveDetailActivity extends ModSpotDefaultLiveDetailActivity {

    
}
