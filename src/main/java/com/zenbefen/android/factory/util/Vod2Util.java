package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.views.VideoViewLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * VOD style 5's shared steps.
 */
public class Vod2Util {

    /** Whether the module lists TV series (attrs/is_tvplay) rather than single videos. */
    public static boolean is_tvplay;

    /**
     * Opens the video: its outlink when it has one, else the detail page (ModVodStyle5Detail1) of
     * id (a video, or a series with its episode video_id); from the detail page itself (with its
     * player) the page shows the new one in place.
     */
    public static void goDtail(Context context, String sign, Map<String, String> module_data, String id,
                               String video_id, String outlink, VideoViewLayout video_layout) {
        // id is always sent, even when it is null; video_id is sent only when given.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        if (video_id != null) {
            params.put("video_id", video_id);
        }
        // The parameters go with the module's sign to the page named ModVodStyle5Detail1, and the
        // outlink is passed along with them.
        Go2Util.goTo(context, Go2Util.join(sign, "ModVodStyle5Detail1", params), outlink, "", null);
    }
}
