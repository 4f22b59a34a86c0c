/*
 * Stand-in for the framework's cloud statistics client (a statistics service, not rebuilt here):
 * the live and video pages report what is watched, shared and for how long; this counts nothing
 * and sends nothing.
 */
package com.zenbefen.android.factory.util.statistics;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;

import java.util.concurrent.ScheduledExecutorService;

public class CloudStatisticsUtil {

    public static void sendContent(Context context, CloudStatisticsShareBean bean, String event) {
    }

    public static void sendDuraContent(Context context, String url, String id, String content_fromid, String title,
                                       String column_id, String column_name, String bundle_id, String event,
                                       String duration, String type) {
    }

    public static void sendLiveContent(Context context, CloudStatisticsShareBean bean, String event) {
    }

    public static void sendLiveOnDisContent(Context context, CloudStatisticsShareBean bean) {
    }

    /** The reporter of the time a live channel is watched: none here (null). */
    public static ScheduledExecutorService sendLiveOnlineContent(Context context, CloudStatisticsShareBean bean) {
        return null;
    }
}
