/*
 * Holds the app's shared settings as static fields: a local cache folder under external storage,
 * server request URLs built by joining a few host prefixes to service paths, and integer codes.
 * The URL and path fields are computed once, in declaration order, when the class is first loaded.
 * Later changes to a prefix such as ICON_URL or baseUrl therefore do not reach strings already
 * built from it. The static helpers turn a request URL into a cache location under getDir using
 * its hashCode, so callers get a file per URL without storing the URL itself.
 */
package com.garvavia.app;

import android.os.Environment;

import java.io.File;

public class Configs {

	/**
	 * Concatenating with an empty string turns the File into its path string; the storage location
	 * is read only once, at class load.
	 */
	public static String getStorage = Environment
			.getExternalStorageDirectory()+"";
	 public static String jsonpath = "/jwzt_dy/json/";
	 public static String imagepath = "/jwzt_dy/images/";
	/**
	 * Relies on getStorage being declared above; a static field read before its initializer runs
	 * is still null, so moving this line up would give a path starting with "null".
	 */
	public static String getDir = getStorage + jsonpath;
	public static String getimgDir = getStorage + imagepath;
	 public static String ICON_URL = "http://www.media-portal.example/";
	 public static String ICON_URL_TEMP = "http://www.media-portal.example/";
	 public static String IndexList = "http://www.media-portal.example/";

	public static String TUPIANDIZHI = "http://phone.media-portal.example/";
	/**
	 * Prefix for most service URLs below; its value is copied into each one at class load, so
	 * assigning baseUrl later changes none of them.
	 */
	public static  String baseUrl = ICON_URL+"mobile_app/service/";

	/**
	 * 点播全部栏目
	 */
	public static String DianBoAllLanmu =ICON_URL + "mobile_app/service/sitenodeNewsservice?functionName=getChildNodeInfoByAttr&nodeAttr=3000";
	/**
	 * 检查版本
	 */
	public static String CheckVesion = ICON_URL + "cms/servlet/ApkServlet?";

	/**
	 * 给我评分
	 */
	public static String GEIWOPINGFen = baseUrl+"appService?functionName=score&op=addscore&scoreNumber=";

	/**
	 * Holds only a path and query with no host, unlike addUrlpic and addUrlSHow, so a host has to
	 * be put in front before use; the target URL goes after downloadUrl=.
	 */
	public static String addUrl = "/mobile_app/service/downloadResourceService?type=1&downloadUrl=";

	public static String addUrlpic =ICON_URL
			+ "/mobile_app/service/downloadResourceService?type=1&downloadUrl=";
	
	public static String addUrlSHow =IndexList
			+  "/mobile_app/service/downloadResourceService?type=1&downloadUrl=";

	public static String APPRECOMD = baseUrl + "appService?functionName=apply&op=applyList&currpage=1&pageSize=20";
	
	/**
	 * Ends with "&", so the caller appends its own search parameters to this query.
	 */
	public static String KEYUN_ADDRESS = baseUrl + "appService?functionName=bus&op=busSearch&";
	
	public static String AboutAsurl = baseUrl + "appService?functionName=aboutUs&op=aboutUsList&currpage=1&pageSize=20";

	/**
	 * 推荐栏目信息
	 */
	public static String getRecommDateUrl = baseUrl + "sitenodeNewsservice?functionName=getNodeRelatedNews&nodeAttr=";

	/**
	 * 指南程序单
	 */
	public static String getNewsProgramUrl = baseUrl + "sitenodeNewsservice?functionName=getChildNodeInfoByAttr&nodeAttr=";

	/**
	 * 指南内容
	 */
	public static String getNewsContentUrl = baseUrl + "sitenodeNewsservice?functionName=getCurrentNodeNews&nodeId=";

	/**
	 * 直播请求地址
	 */
	public static  String getChannelUrl = baseUrl + "channelservice?functionName=getAllChannelGroup";

	/**
	 * 點播菜單
	 */
	public static String getDemend = baseUrl + "sitenodeNewsservice?functionName=getAllNodeInfo&nodeAttr=3000";
	/**
	 * 點播子菜單
	 */
	public static String getDemend2 = baseUrl + "sitenodeNewsservice?functionName=getChildNodeInfoByAttr&nodeAttr=3000";

	/**
	 * 推荐
	 */
	public static String getDemend_Recomm = baseUrl + "sitenodeNewsservice?functionName=getAllNodeInfo&nodeAttr=5000";
	/**
	 * 首页广告
	 */
	public static String getAdvert = baseUrl + "sitenodeNewsservice?functionName=getAds";

	/**
	 * 视频away广告
	 */
	public static String getVedioAd = baseUrl + "channelservice?functionName=getads&type=liveads&channelId=11547";

	/**
	 * 历史记录
	 */
	public static String getHistoryUrl = ICON_URL
			+ "/soms4/servlet/userReviewHistoryServlet?siteId=229&func=phone&userid=";
	
	/**
	 * 意见反馈
	 */
	
	public static String CommitSuggest = ICON_URL + "/soms4/web/PHPUserinfo/feedback_interface.jsp";

	/**
	 * 播放广告
	 */
	public static String getAdvertOfNews = baseUrl + "channelservice?functionName=getAds&type=vodads&";

	public static String getAllIcon = baseUrl + "sitenodeNewsservice?functionName=getmenu&version=20156181027";

	/**
	 * 内容界面的json数据
	 */
	public static String NewContenturl = baseUrl + "sitenodeNewsservice?functionName=getCurrentNews&";
	/**
	 * 搜索地址
	 */
	public static String getSearchUrl = baseUrl + "sitenodeNewsservice?functionName=getNewsSearched";

	/**
	 * 点播推荐内容地址
	 */
	public static String DenmendRecommend= baseUrl + "sitenodeNewsservice?functionName=getCurrentNodeNews&nodeId=";
	
	public static String DenmendRecommend1= IndexList
			+ "/mobile_app/service/sitenodeNewsservice?functionName=getCurrentNodeNews&nodeId=";
	/**
	 * 当前频道信息
	 */
	public static String LiveBillUrl = baseUrl + "channelservice?functionName=getCurrentChannel&channelId=";

	/**
	 * 评论地址
	 */
	public static String Comment_url = baseUrl + "sitenodeNewsservice?functionName=opreationComment";
	
	/**
	 * Ends with newsId=, so the caller appends the news id; Comment_url above carries no id and is
	 * used as is.
	 */
	public static String GetComment_url = baseUrl + "sitenodeNewsservice?functionName=getNewsComment&newsId=";

	/**
	 * 登录地址
	 */
	public static String Login_url = baseUrl + "userService?functionName=login";
	/***
	 * 注册地址
	 */
	public static String Register_url = baseUrl + "userService?functionName=reg";
	/***
	 * 天气地址
	 */
	public static String Weather_url = baseUrl + "weatherService?city=";
	/**
	 * 头像上传地址
	 */
	public static String HeadPic_url = baseUrl + "sitenodeNewsservice?functionName=updateUserImg&fileName=";
	public static String getheadPic_url = baseUrl + "sitenodeNewsservice?functionName=getUserImg&userId=";
	/**
	 * 观看时长
	 */
	public static String VideoTimeUrl = baseUrl + "sitenodeNewsservice?functionName=updateViewLong";
	/***************************************************************************************************
	 * 首页信息
	 **************************************************************************************************/
	public static String IndexPic=IndexList + "/mobile_app/service/sitenodeNewsservice?functionName=getCurrentNodeNews&nodeId=2846&currpage=1&pageSize=5";
	/**
	 * Ends with nodeId=, so the caller appends the node id and any paging; IndexPic above instead
	 * fixes the node and a page size of 5.
	 */
	public static String getIndexList = IndexList + "/mobile_app/service/sitenodeNewsservice?functionName=getCurrentNodeNews&nodeId=";

	/**
	 * 滚利图片
	 **/
	public static String GyPic = IndexList
			+ "/mobile_app/service/sitenodeNewsservice?functionName=getCurrentNodeNews&nodeId=";

	/***
	 * 滚利内容
	 */
	public static String GyList = IndexList + "/mobile_app/service/sitenodeNewsservice?functionName=getAllNodeInfo&nodeAttr=3002";
	/******
	 * 专题
	 */
	public static String ZtList = IndexList
			+ "/mobile_app/service/sitenodeNewsservice?functionName=getAllNodeInfo&nodeAttr=2002";

	/**
	 * Same string as GyPic, and DianboList_jingpin below repeats DianboList, so either name gives
	 * the same request.
	 */
	public static String GyChildList = IndexList
			+ "/mobile_app/service/sitenodeNewsservice?functionName=getCurrentNodeNews&nodeId=";
	/***
	 * 点播链接
	 */
	public static String DianboList = IndexList
			+ "/mobile_app/service/sitenodeNewsservice?functionName=getAllNodeInfo&nodeAttr=3000";
	
	public static String DianboList_jingpin = IndexList
			+ "/mobile_app/service/sitenodeNewsservice?functionName=getAllNodeInfo&nodeAttr=3000";
	
	public static String Dianbo_jingPin =IndexList + "/mobile_app/service/sitenodeNewsservice?functionName=getAllNodeInfo&nodeAttr=3011";

	public static String BaoLiaoGongYue = "http://wap.media-portal.example//2016-04/21/cms110473article.shtml";
	/***
	 * 点播界面编码
	 */
	public static int DianboCode = 1032;
	public static int DianboContentCode = 1033;
	public static int DianboChildCode = 1034;
	/***
	 * 点播子标题
	 */
	public static String DianboChildList = "/mobile_app/service/sitenodeNewsservice?functionName=getNewsRelated&newsTitle=";

	/***
	 * 重新整理栏目
	 */

	public static String LeftProgram = ICON_URL
			+ "/cms/servlet/mobileMenuServlet?func=getall&isSort=true&txtType=json";

	public static int LeftProgramCode = 1031;

	public static int GetIdCode = 1035;
	public static String GetIdList = IndexList
			+ "/mobile_app/service/sitenodeNewsservice?functionName=getAllNodeInfo&nodeAttr=";

	/** 热线通讯录 *	 */
	public static String GETCONTACT = baseUrl
			+ "appService?functionName=phonenumber&op=numberType&currpage=%s&pageSize=18";
	/**
	 * A String.format template whose first %s is the page number and second the typeid, in that
	 * order; GETCONTACT above takes only the page.
	 */
	public static String GETCONTACTDETAIL = baseUrl
			+ "appService?functionName=phonenumber&op=numberList&currpage=%s&pageSize=20&typeid=%s";
	/**
	 * Declared final with constant values, unlike most codes here, so they are compile-time
	 * constants usable as switch case labels; the non-final int codes can be reassigned at run
	 * time and cannot serve as case labels.
	 */
	public static final int CONTACT = 1037;
	public static final int CONTACT_DETAIL = 1038;

	/******************************************************** 养眼电影 ***********************************************************/
	/**
	 * 正在上映
	 */
	public static String GET_MOVIE = baseUrl
			+ "appService?functionName=hotmovie&op=nowShow&currpage=%s&pageSize=20";
	/**
	 * 即将上映
	 */
	public static String GET_MOVIE_FUTURE = baseUrl
			+ "appService?functionName=hotmovie&op=commingShow&currpage=%s&pageSize=20";
	public static final int MOVIE = 1039;
	/**
	 * 演出信息
	 */
	public static String GET_SHOW_TYPE = baseUrl
			+ "appService?functionName=performance&op=performanceType&currpage=1&pageSize=20";
	public static final int SHOW_TYPE = 1040;

	/**
	 * Format arguments go page first, then typeid, as in GETCONTACTDETAIL.
	 */
	public static String GET_SHOW_DETAIL = baseUrl
			+ "appService?functionName=performance&op=performanceList&currpage=%s&pageSize=20&typeid=%s";
	public static final int SHOW_DETAIL = 1041;

	/********************************************************** 假日贴士 *************************************************************/
	public static String GET_VACATION = baseUrl
			+ "sitenodeNewsservice?functionName=getCurrentNodeNews&nodeId=%s&currpage=%s&pageSize=40";
	public static final int VACATION = 1042;
	/**
	 * Format arguments go newsId first, then nodeId; GET_VACATION above takes nodeId first, then
	 * page.
	 */
	public static String GET_VACATION_DETAIL = baseUrl
			+ "sitenodeNewsservice?functionName=getCurrentNews&newsId=%s&nodeId=%s";
	public static final int VACATION_DETAIL = 1043;
	// 新闻栏目代码
	public static int NewProgramCode = 1000;
	public static int NewsStory = 1001;

	public static int SpeciaL_List_Code = 2001;
	public static int SpeciaL_Recommend_Code = 2002;
	/**
	 * Equals the nodeAttr value written into getDemend and getDemend2, and Demend_Recomm_Code
	 * below equals the one in getDemend_Recomm.
	 */
	public static int Demend_Code = 3000;
	public static int Demend2_Code = 3001;

	public static int Channel_Code = 4000;

	public static int Demend_Recomm_Code = 5000;
	/**
	 * MeiTu appends this value, so getRecommDateUrl plus 6000 ends in nodeAttr=6000; it has to
	 * stay declared above MeiTu for the same initialization-order reason as getDir.
	 */
	public static int Photos_Code = 6000;
	/**
	 * 美图：图集栏目（Photos_Code）的新闻，PhotoBaseActivity 请求并缓存它
	 */
	public static String MeiTu = getRecommDateUrl + Photos_Code;
	public static int Demend_Recomm_Code_Detail = 5001;

	public static int NewContentCode = 1011;

	public static int LiveBillCode = 1012;
	public static int LiveBillChildCode = 1013;

	public static int RecommendBaseJson = 1014;
	public static int RecommendMainJson = 1015;

	public static int Icon = 1016;
	public static int Advert = 1017;

	public static int Comment = 1018;

	public static int Commit = 1019;

	public static int Login = 1020;
	public static int Register = 1021;
	public static int Subject = 1022;
	public static int Weather = 1023;
	public static int Photo = 1024;
	public static int TITLECODE = 1025;
	public static int TITLECODE1 = 1036;
	public static int MAINCODE = 1026;
	public static int VedioAd = 1027;
	public static int Histroy = 1028;
	public static int NewsContent = 1029;
	public static int Search = 1030;

	public static final String PREFERENCES_NAME = "JWZT_Configuration";
	public static int TITLESHOUYECODE = 8882;

	
	
	public static final int AboutUs_Type = 1081;
	
	public static final int APP_COMMEND = 1082;
	
	public static final int KeYun_Type = 1091;

	/**
	 * Starts empty and is overwritten by JNApplication.setPluserinfo with the signed-in platform
	 * user's name.
	 */
	public static String UserName = "";
	
	public static int DIANBOALLLANMU = 8832;
	
	/**
	 * Picks a two-character subfolder from the decimal form of url.hashCode(): a hash of 1234567
	 * gives getDir + "12/", while a negative hash such as -98765 gives "-9/". A hash from 0 to 9
	 * has a one-character string, so substring(0, 2) throws StringIndexOutOfBoundsException, and a
	 * null url throws NullPointerException.
	 */
	public static String getDirPath(String url) {
		String str = String.valueOf(url.hashCode()).substring(0, 2);
		return getDir + str + "/";
	}

	/**
	 * Flat variant: the file sits directly in getDir, named by the full hash with no prefix or
	 * subfolder, so it never names the same file as getFile does for that url; two URLs with equal
	 * hash codes share one file.
	 */
	public static String getFilePath(String url) {
		return getDir + String.valueOf(url.hashCode()) + ".txt";
	}

	/**
	 * 文件夹存放 根据url 
	 * 
	 * @param url
	 * @return
	 */
	public static File getFile(String url) {
		String path = getDirPath(url);

		// Example: a hash of 1234567 gives getDir + "12/jwzt_1234567.txt"; URLs with equal hash
		// codes share this file.
		String filepath = path + "jwzt_" + String.valueOf(url.hashCode()) + ".txt";
		// Only builds the File object; neither the folder nor the file is created here, so writing
		// to it needs the parent folders to exist first.
		File file = new File(filepath);
		return file;
	}

}
