/*
 * One-shot background loader used by many screens. Each constructor stores a Job, which fetches
 * and parses in doInBackground, and an Answer, which hands the result to the right callback method
 * in onPostExecute on the main thread. Every fetch goes through get(), which also writes the reply
 * text to a cache file keyed by its URL, so screens can parse that file before the network
 * answers. Any exception while loading, whether from the network, parsing or reading params, turns
 * the whole result into null, and the Answer passes that null on.
 */
package com.garvavia.network;

import android.content.Context;
import android.os.AsyncTask;

import com.garvavia.app.Configs;
import com.garvavia.bean.BaseJsonBean;
import com.garvavia.bean.ChannelAllDetaBean;
import com.garvavia.bean.ChannelItem;
import com.garvavia.bean.CommentsBean;
import com.garvavia.bean.DateDealBillBean;
import com.garvavia.bean.DemendAllBean;
import com.garvavia.bean.LeftMenuBean;
import com.garvavia.bean.MainJsonBean;
import com.garvavia.bean.MovieBean;
import com.garvavia.bean.ResultBean;
import com.garvavia.bean.SubjectBean;
import com.garvavia.bean.WeatherBean;
import com.garvavia.intface.All_CommentInterface;
import com.garvavia.intface.DateDealChannelInface;
import com.garvavia.intface.DateDealLiveBill;
import com.garvavia.intface.DateDealMainJsonInterFace;
import com.garvavia.intface.DateDealNewsProgram;
import com.garvavia.intface.DatedealDemenInface;
import com.garvavia.intface.LeftdealInterface;
import com.garvavia.intface.OnMovieListener;
import com.garvavia.intface.PhotoInterFace;
import com.garvavia.intface.SubjectInterFace;
import com.garvavia.intface.WeatherInterFace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 网络请求：构造方法（按回调接口区分）和请求码决定地址与回调。后台取数据，每个回复都存到
 * Configs.getFilePath(地址)，界面先用 Parse 读这个缓存；结果在主线程交给回调，失败时为 null。
 */
public class InteractHttpUntils_3 extends AsyncTask<String, Void, Object> {

	/** 后台的工作：取数据并解析，参数为 execute 的参数 */
	private interface Job {
		/**
		 * Exceptions thrown here are not handled inside the job; doInBackground turns them into a
		 * null result.
		 */
		Object load(String[] params) throws Exception;
	}

	/** 把结果交给回调 */
	private interface Answer {
		void give(Object result);
	}

	/**
	 * Set exactly once by whichever constructor ran; doInBackground and onPostExecute only read
	 * them.
	 */
	private Job job;
	private Answer answer;

	/** 侧边菜单 */
	public InteractHttpUntils_3(Context context, final LeftdealInterface callback, String now, final int code) {
		job = p -> Parse.list(get(Configs.LeftProgram), LeftMenuBean.class);
		answer = r -> callback.setLeftDetail((List<LeftMenuBean>) r, code);
	}

	/** 天气，city 已编码 */
	public InteractHttpUntils_3(Context context, final WeatherInterFace callback, final String city, final int code) {
		job = p -> Parse.list(get(Configs.Weather_url + city), WeatherBean.class);
		answer = r -> callback.setWeather((List<WeatherBean>) r, code);
	}

	/** 给定地址的新闻列表（首页滚动图） */
	public InteractHttpUntils_3(Context context, final DateDealMainJsonInterFace callback, final String url, final int code, final int flag) {
		job = p -> Parse.list(get(url), MainJsonBean.class);
		answer = r -> callback.setMainJsonBean((List<MainJsonBean>) r, code, flag);
	}

	/** 新闻栏目，path 接在 Configs.ICON_URL 后 */
	public InteractHttpUntils_3(Context context, final DateDealNewsProgram callback, final String path, final int code, final int flag) {
		job = p -> Parse.list(get(Configs.ICON_URL + path), ChannelItem.class);
		answer = r -> callback.setNewsPrograms((List<ChannelItem>) r, code, flag);
	}

	/** 一个栏目的新闻，一页 */
	public InteractHttpUntils_3(Context context, final DateDealMainJsonInterFace callback, final int code, final String nodeId,
			final int page, final int pageSize, final int flag) {
		// Example: nodeId "12", page 1 and pageSize 20 fetch Configs.getNewsContentUrl +
		// "12&currpage=1&pageSize=20".
		job = p -> Parse.list(get(Configs.getNewsContentUrl + nodeId + "&currpage=" + page + "&pageSize=" + pageSize),
				MainJsonBean.class);
		answer = r -> callback.setMainJsonBean((List<MainJsonBean>) r, code, flag);
	}

	/**
	 * 首页推荐。RecommendBaseJson：list 为栏目路径，取每个栏目第一个节点的 id，交给 setBaseJsonBean；
	 * 其他请求码：list 为节点 id，取每个节点 execute(页码, 每页条数) 的那一页，合并后交给 setMainJsonBean。
	 */
	public InteractHttpUntils_3(Context context, final DateDealMainJsonInterFace callback, final List<String> list, final int code,
			final int flag) {
		// The request code alone decides which of the two jobs below is built.
		if (code == Configs.RecommendBaseJson) {
			job = p -> {
				List<String> ids = new ArrayList<String>();
				for (String path : list) {
					// Paths are trimmed first. A column with no nodes adds no id, so the id list
					// can be shorter than the path list and its positions no longer match the
					// paths.
					List<BaseJsonBean> nodes = Parse.list(get(Configs.IndexList + path.trim()), BaseJsonBean.class);
					if (nodes.size() > 0) {
						ids.add(nodes.get(0).getId());
					}
				}
				return ids;
			};
			answer = r -> callback.setBaseJsonBean((List<String>) r, flag);
		} else {
			// execute must be called with at least two strings, page then page size, such as
			// execute("1", "10"); with fewer, p[1] throws and the result is null.
			job = p -> {
				List<MainJsonBean> all = new ArrayList<MainJsonBean>();
				// Pages are appended in the order of the ids; one failing node fails the whole
				// list, not just its own part.
				for (String id : list) {
					all.addAll(Parse.list(get(Configs.getIndexList + id.trim() + "&currpage=" + p[0] + "&pageSize=" + p[1]),
							MainJsonBean.class));
				}
				return all;
			};
			answer = r -> callback.setMainJsonBean((List<MainJsonBean>) r, code, flag);
		}
	}

	/** 直播频道组 */
	public InteractHttpUntils_3(Context context, final DateDealChannelInface callback, List<String> list, final int code) {
		job = p -> Parse.list(get(Configs.getChannelUrl), ChannelAllDetaBean.class);
		answer = r -> callback.setChannDate((List<ChannelAllDetaBean>) r, code);
	}

	/**
	 * 节目单：每个频道 id 一个，顺序同 ids。LiveBillChildCode 只取第一个频道，交给 setDealLiveChildBill。
	 */
	public InteractHttpUntils_3(Context context, final DateDealLiveBill callback, final List<String> ids, final int code,
			final String date) {
		// Fetches one bill per id, in order, with the date sent as curdate; any failed id makes
		// the whole result null.
		job = p -> {
			List<DateDealBillBean> bills = new ArrayList<DateDealBillBean>();
			for (String id : ids) {
				bills.add(Parse.<DateDealBillBean> object(get(Configs.LiveBillUrl + id + "&curdate=" + date),
						DateDealBillBean.class));
			}
			return bills;
		};
		answer = r -> {
			List<DateDealBillBean> bills = (List<DateDealBillBean>) r;
			if (code == Configs.LiveBillChildCode) {
				// A null or empty result reaches setDealLiveChildBill as null, and any bills after
				// the first are ignored.
				callback.setDealLiveChildBill(bills == null || bills.isEmpty() ? null : bills.get(0), code);
			} else {
				callback.setDealLiveBill(bills, code);
			}
		};
	}

	/** 点播栏目 */
	public InteractHttpUntils_3(Context context, final DatedealDemenInface callback, List<String> list, final int code) {
		job = p -> Parse.getDemenMain(get(Configs.DianboList));
		answer = r -> callback.setDateOfDemend((List<DemendAllBean>) r, code);
	}

	/** 点播栏目的节目（DianboCode，id 为栏目 id），或美图（Photo） */
	public InteractHttpUntils_3(Context context, final PhotoInterFace callback, final String id, final int code) {
		// Configs.Photo ignores id and loads Configs.MeiTu; any other code loads page 1 with 20
		// items for the column id.
		job = p -> Parse.list(get(code == Configs.Photo ? Configs.MeiTu
				: Configs.GyChildList + id + "&currpage=1&pageSize=20"), MainJsonBean.class);
		answer = r -> callback.setPhoto((List<MainJsonBean>) r, code);
	}

	/** 某一属性的全部栏目（专题的栏目 id） */
	public InteractHttpUntils_3(final DateDealNewsProgram callback, final String nodeAttr, final int code) {
		// This variant takes no Context, and the flag passed back is always 0.
		job = p -> Parse.list(get(Configs.GetIdList + nodeAttr), ChannelItem.class);
		answer = r -> callback.setNewsPrograms((List<ChannelItem>) r, code, 0);
	}

	/** 专题列表，url 为完整地址 */
	public InteractHttpUntils_3(Context context, final SubjectInterFace callback, final String url, final int code) {
		job = p -> Parse.list(get(url), SubjectBean.class);
		answer = r -> callback.setMain((List<SubjectBean>) r, code);
	}

	/** 电影：position 0 为正在上映，1 为即将上映 */
	public InteractHttpUntils_3(Context context, final OnMovieListener callback, final String page, final int position,
			final int code) {
		// The page string fills the placeholder of the GET_MOVIE template for position 0, and of
		// GET_MOVIE_FUTURE for any other position.
		job = p -> Parse.list(get(String.format(position == 0 ? Configs.GET_MOVIE : Configs.GET_MOVIE_FUTURE, page)),
				MovieBean.class);
		answer = r -> callback.movieDetail((List<MovieBean>) r, code);
	}

	/** 提交评论，userId 与 content 已编码；结果交给 context 的 All_CommentInterface.CommitComment */
	public InteractHttpUntils_3(final Context context, final String type, final String newsId, final String commentId,
			final String leavrId, final String userId, final String title, final String content, final int code) {
		// title is UTF-8 encoded here; type, the ids and the other values are joined into the
		// query unchanged.
		job = p -> Parse.<ResultBean> object(get(Configs.Comment_url + "&type=" + type + "&newsId=" + newsId
				+ "&commentId=" + commentId + "&leavrId=" + leavrId + "&userId=" + userId + "&title="
				+ URLEncoder.encode(title, "utf-8") + "&content=" + content), ResultBean.class);
		// context must implement All_CommentInterface; this cast runs on the main thread outside
		// the try, so a failed cast is not turned into null.
		answer = r -> ((All_CommentInterface) context).CommitComment((ResultBean) r, code);
	}

	/** 一条新闻的评论，交给 All_CommentInterface.InComment */
	public InteractHttpUntils_3(Context context, final All_CommentInterface callback, final String newsId, final int code) {
		job = p -> Parse.list(get(Configs.GetComment_url + newsId), CommentsBean.class);
		answer = r -> callback.InComment((List<CommentsBean>) r, code);
	}

	@Override
	protected Object doInBackground(String... params) {
		try {
			// Any Exception from the job, checked or not, is caught here and reported as null.
			return job.load(params);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		// Runs on the main thread, so callbacks may touch views; result is null after any failure.
		answer.give(result);
	}

	/** 取回复的文本并存到 Configs.getFilePath(url) */
	private static String get(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Timeouts are in milliseconds: 10 seconds to connect and 20 seconds for each read.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(20000);
		try {
			// Any status other than 200 is thrown as an IOException carrying the status and the
			// URL, which reaches the callback as null.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
			}
			String text = Parse.text(connection.getInputStream());
			// The cache file lives at Configs.getFilePath(url), so later reads of the same URL
			// find the latest reply; its parent directories are created first.
			File file = new File(Configs.getFilePath(url));
			file.getParentFile().mkdirs();
			try {
				OutputStream out = new FileOutputStream(file);
				try {
					// The text is stored as UTF-8 and replaces any earlier file for this URL.
					out.write(text.getBytes("UTF-8"));
				} finally {
					out.close();
				}
			} catch (IOException e) {
				// 缓存写不进去时，回复照样交给回调
			}
			return text;
		} finally {
			// The connection is released whether the read succeeds or throws.
			connection.disconnect();
		}
	}
}
