/*
 * A news entry shared by the home, column, album and on-demand screens, holding text fields,
 * counts, links and two lists. Every field is read-only here, so values arrive only by filling the
 * fields directly, as JSON parsing into these key names does.
 */
package com.garvavia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻条目（首页、栏目、图集、点播共用），字段名即接口 JSON 的键
 */
public class MainJsonBean implements Serializable {

	private String id;
	private String name;
	private String newsAttr;
	private String newsSource;
	private String pubtime;
	/**
	 * Comment and click counts are held as strings, so arithmetic on them needs parsing first.
	 */
	private String commnetNum;
	private String clickCount;
	private String newsAbstract;
	/**
	 * Picture address; it may be null, and the adapters trim it before loading.
	 */
	private String newsPic;
	private String newsurl;
	private List<String> playList;
	private String nodeid;
	/**
	 * Album pictures, each an AtLastListBean holding one path.
	 */
	private List<AtLastListBean> atbeanlist;
	private String voteUrl;
	private String formUrl;
	private String researchUrl;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNewsAttr() {
		return newsAttr;
	}

	public String getNewsSource() {
		return newsSource;
	}

	public String getPubtime() {
		return pubtime;
	}

	public String getCommnetNum() {
		return commnetNum;
	}

	public String getClickCount() {
		return clickCount;
	}

	public String getNewsAbstract() {
		return newsAbstract;
	}

	public String getNewsPic() {
		return newsPic;
	}

	public String getNewsurl() {
		return newsurl;
	}

	public List<String> getPlayList() {
		return playList;
	}

	public String getNodeid() {
		return nodeid;
	}

	public List<AtLastListBean> getAtbeanlist() {
		return atbeanlist;
	}

	public String getVoteUrl() {
		return voteUrl;
	}

	public String getFormUrl() {
		return formUrl;
	}

	public String getResearchUrl() {
		return researchUrl;
	}
}
