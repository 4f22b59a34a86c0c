/*
 * A holiday tip with a picture address, a name, a node id and an id, all read-only strings.
 */
package com.garvavia.bean;

/**
 * 假日贴士
 */
public class VacationBean {

	private String newsPic;
	private String name;
	private String nodeid;
	private String id;

	public String getNewsPic() {
		return newsPic;
	}

	public String getName() {
		return name;
	}

	public String getNodeid() {
		return nodeid;
	}

	public String getId() {
		return id;
	}
}
