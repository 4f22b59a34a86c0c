package com.garvavia.dytv;

/**
 * 广播直播的播放页：与电视直播的播放页相同（同样的 extras：channelId、name、bean、datebean），
 * 播放频道的 HLS 地址，下面是五天的节目单
 */
public class LiveAirChildActivity extends LivePlayChildActivity {
}
