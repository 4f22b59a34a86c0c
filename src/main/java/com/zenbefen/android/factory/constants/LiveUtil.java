package com.zenbefen.android.factory.constants;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.LiveBean;
import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;

import java.util.HashMap;
import java.util.Map;

/**
 * The live module's shared steps: opening a channel, its statistics record and the module's main
 * colour.
 */
public class LiveUtil {

    /** Opens the channel in the live player (ModLivePlayActivity), which starts with it ("id"). */
    public static void goLiveDetail(Context context, Map<String, String> module_data, int isInteract, LiveBean bean) {
        // The player looks up the channel by "id", so this is the one parameter it gets.
        Map<String, String> params = new HashMap<>();
        params.put("id", bean.getId());
        // The target is built from the module's "uniqueid", so module_data must hold that key.
        Go2Util.goTo(context, Go2Util.join(module_data.get("uniqueid"), "ModLivePlay", params), "", "", null);
    }

    /**
     * The statistics record of a channel: bundle "live", with content id and title taken from the
     * channel.
     */
    public static CloudStatisticsShareBean getCloudShareBean(LiveChannelBean bean) {
        CloudStatisticsShareBean shareBean = new CloudStatisticsShareBean();
        shareBean.setBundle_id("live");
        shareBean.setContent_id(bean.getId());
        shareBean.setTitle(bean.getName());
        return shareBean;
    }

    /** The module's colorScheme/main, else the app's colorScheme. */
    public static int ColorSchemeMainColor(Map<String, String> module_data) {
        // #ff4c87 is used when neither the module nor the app sets a main colour.
        return ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map,
                LiveModuleData.colorScheme_main, "attrs/colorScheme", "#ff4c87");
    }
}
