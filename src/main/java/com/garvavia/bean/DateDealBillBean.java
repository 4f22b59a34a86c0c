/*
 * Serializable holder for a list of DateDealBillChild entries, stored and returned as the same
 * reference.
 */
package com.garvavia.bean;

import java.io.Serializable;
import java.util.List;

public class DateDealBillBean implements Serializable {

	private List<DateDealBillChild> childs;

	public List<DateDealBillChild> getChilds() {
		return childs;
	}

	public void setChilds(List<DateDealBillChild> childs) {
		this.childs = childs;
	}
}
