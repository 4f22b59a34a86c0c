/*
 * String keys shared by the spot pages: extra and result keys, broadcast names, refresh flags and
 * new-message markers. Senders and receivers match on the plain text value, so every value here is
 * different from every other. Several values differ from their constant names in case or spelling,
 * so code must refer to the constant and not retype the name.
 */
package com.zenbefen.android.factory.constants;

public class SpotStyleConstants {

    /**
     * 评论成功 key
     */
    public static final String CommentSuccess = "CommentSuccess";

    /**
     * 传入举报成功的Intent key
     */
    public static final String ReportSuccess = "ReportSuccess";

    /**
     * Spot回复列表中是否确认回复 key
     */
    public static final String Reward = "is_reward";

    /**
     * Spot回复列表中确认回复回复内容 key
     */
    public static final String Comment = "is_comment";

    /**
     * SpotType选择 key
     */
    public static final String SpotType = "SPOT_TYPE";



    /**
     * SpotTypeName选择 key
     */
    public static final String ModSpotTypeNme = "spot_type_name";

    /**
     * SpotChannelId选择 key
     */
    public static final String ModSpotTypeChannelId = "spot_type_channel_id";

    /**
     * SpotType选择 key
     */
    public static final String ModSpotTypeExternalPath = "spot_type_external_path";


    /**
     * CreateSpotType选择 key
     */
    public static final String CreateSpotType = "CREATE_SPOT_TYPE";

    /**
     * The value "DanMu_Content" differs from the constant name in case and separator.
     */
    public static final String DanMuContent = "DanMu_Content";

    /**
     * ModSpotType 页面广播
     */
    public static final String ModSpotTypeList = "ModSpotTypeList";

    /**
     * ModSpotCreatePusherType 页面广播
     */
    public static final String ModSpotCreatePusherType = "ModSpotCreatePusherType";

    /**
     * ModSpotCreatePusherTypeResult广播
     */
    public static final String ModSpotCreatePusherTypeResult = "ModSpotCreatePusherTypeResult";

    /**
     * ModSpotPusherType 页面广播
     */
    public static final String ModSpotPusherType = "ModSpotPusherType";

    /**
     * The value is the same text as the constant name.
     */
    public static final String SpotReportAuthority = "SpotReportAuthority";

    /**
     *　返回我的爆料列表页，刷新key
     */
    public static final String UpdataMySpotList = "UpdataMySpotList";

    /**
     *　返回爆料详情页，刷新key
     */
    public static final String ModSpotRefreshList = "ModSpotRefreshList";

    /**
     * This value and the next three are camel case, while the constant names are upper case.
     */
    public static final String CANCEL_REMIND = "cancelRemind";

    public static final String IS_OPEN_LIVE = "isOpenLive";

    public static final String OPEN_LIVE_TYPE = "openLiveType";

   public final static String UPDATE_NOTICE_TOTAL_NUM="updateNoticeTotalNum";

    /**
     * 是否有新消息
     */
    public static final String hasnewmessage = "hasnewmessage";
    /**
     * 是否有举报
     */
    public static final String hasnewreport = "hasnewreport";
    /**
     * 完成评论 key
     */
    public static final String FINISH_COMMENT = "finishComment";



}
