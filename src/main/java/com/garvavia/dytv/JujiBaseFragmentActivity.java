/*
 * Reuses the column grid page and only points its request at Configs.DianBoAllLanmu.
 */
package com.garvavia.dytv;

import com.garvavia.app.Configs;

/**
 * 精彩剧集（extra name 为标题）：点播栏目下的各部剧（DianBoAllLanmu），点开看剧的各集
 */
public class JujiBaseFragmentActivity extends JingPinLanmuFragmentActivity {

	@Override
	protected String listUrl() {
		return Configs.DianBoAllLanmu;
	}
}
