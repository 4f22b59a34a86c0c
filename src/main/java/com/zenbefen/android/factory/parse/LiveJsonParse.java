package com.zenbefen.android.factory.parse;

import com.zenbefen.android.factory.bean.LiveBean;
import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The live module's answers: the channels (a JSON array, for the list and for the player) and a
 * channel's programmes of one day.
 */
public class LiveJsonParse {

    /** The programme on now in the last programme list parsed: the last one begun by now (0 if none has). */
    public static int nowPosition;

    public static ArrayList<LiveBean> getLiveData(String json) {
        return JsonUtil.getJsonList(json, LiveBean.class);
    }

    public static List<LiveChannelBean> getChannelData(String json) {
        return JsonUtil.getJsonList(json, LiveChannelBean.class);
    }

    public static ArrayList<PlayBean> parseJsonPlayData(String json) {
        ArrayList<PlayBean> list = JsonUtil.getJsonList(json, PlayBean.class);
        // dates is yyyy-MM-dd and start_time HH:mm:ss. parse reads from the start and ignores
        // trailing text, so only hours and minutes count: "08:30:00" parses as 08:30.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date now = new Date();
        // This is static, shared by every caller, and reset on each parse. A list of none leaves
        // it at 0.
        nowPosition = 0;
        for (int i = 0; i < list.size(); i++) {
            try {
                // "Not after now" means begun by now, and the last such index wins, so the list
                // must be in time order. With starts 08:00, 09:30 and 11:00, at 10:00 nowPosition
                // is 1.
                if (!format.parse(list.get(i).getDates() + " " + list.get(i).getStart_time()).after(now)) {
                    nowPosition = i;
                }
            } catch (ParseException e) {
                // a programme without a day or time is never the one on now
            }
        }
        return list;
    }
}
