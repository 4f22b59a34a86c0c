/*
 * Turns the server's JSON into beans. The path methods read a whole file as UTF-8 with text and
 * then parse it, while the json methods parse the given string directly. Every list method goes
 * through list, which builds the generic type List<T> for fastjson, and object is the single place
 * that parses. A missing file, an unreadable file or bad JSON never throws to the caller; each of
 * these comes back as null.
 */
package com.garvavia.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.garvavia.bean.BaseJsonBean;
import com.garvavia.bean.ChannelItem;
import com.garvavia.bean.DateDealBillBean;
import com.garvavia.bean.DemendAllBean;
import com.garvavia.bean.MainJsonBean;
import com.garvavia.bean.SubjectBean;
import com.garvavia.bean.WeatherBean;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 解析接口的 JSON：列表是 bean 的数组，单个是 bean 对象，键即 bean 的字段名。
 * 参数为 path 的读 InteractHttpUntils_3 存下的缓存文件（Configs.getFilePath(url)），参数为 json 的解析回复的文本；
 * 文件不存在或 JSON 不对时返回 null。
 */
public class Parse {

	/** 新闻列表（首页、栏目、图集、点播节目） */
	public static List<MainJsonBean> getMainJson(String path) {
		return list(read(path), MainJsonBean.class);
	}

	/** 栏目节点 */
	public static List<BaseJsonBean> getBase(String path) {
		return list(read(path), BaseJsonBean.class);
	}

	/** 新闻栏目 */
	public static List<ChannelItem> getNewsProgram(String path) {
		return list(read(path), ChannelItem.class);
	}

	/** 专题滚动图 */
	public static List<SubjectBean> getSubTitle(String path) {
		return list(read(path), SubjectBean.class);
	}

	/** 专题列表 */
	public static List<SubjectBean> getSubMain(String path) {
		return list(read(path), SubjectBean.class);
	}

	/** 天气 */
	public static List<WeatherBean> getWeather(String path) {
		return list(read(path), WeatherBean.class);
	}

	/** 一个频道的节目单 */
	public static DateDealBillBean getLivebill(String path) {
		return object(read(path), DateDealBillBean.class);
	}

	/** 点播栏目 */
	public static List<DemendAllBean> getDemen(String path) {
		return list(read(path), DemendAllBean.class);
	}

	/** 首页的新闻列表 */
	public static List<MainJsonBean> getShouyeMainJson(String json) {
		return list(json, MainJsonBean.class);
	}

	/** 首页电视栏目 */
	public static List<ChannelItem> getTVProgrom(String json) {
		return list(json, ChannelItem.class);
	}

	/** 点播栏目 */
	public static List<DemendAllBean> getDemenMain(String json) {
		return list(json, DemendAllBean.class);
	}

	/**
	 * fastjson needs the full generic type to build T elements, since a bare List.class would give
	 * it no element type. For example, list(json, WeatherBean.class) parses as List<WeatherBean>.
	 */
	static <T> List<T> list(String json, Class<T> type) {
		return object(json, new ParameterizedTypeImpl(new Type[] { type }, null, List.class));
	}

	/**
	 * A null json is what read returns when the file could not be opened or read, so it becomes a
	 * null result. Any runtime failure inside fastjson, such as malformed JSON or a type mismatch,
	 * is also turned into null.
	 */
	static <T> T object(String json, Type type) {
		if (json == null) {
			return null;
		}
		try {
			// SupportNonPublicField lets fastjson fill bean fields that are not public.
			return JSON.parseObject(json, type, Feature.SupportNonPublicField);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * A missing file throws FileNotFoundException, which is an IOException, so it also gives null
	 * here.
	 */
	private static String read(String path) {
		try {
			return text(new FileInputStream(path));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Collects all bytes first and decodes them once at the end, so a multi-byte UTF-8 character
	 * split across two 8 KB reads still decodes correctly. The stream is closed in every case,
	 * including when a read fails.
	 */
	static String text(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
