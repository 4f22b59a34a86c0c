package com.zenbefen.android.factory.bean;

/**
 * How a data list maps its data to its views (BaseDataList.setMapping); the lists here need none.
 */
public class ViewDataMapping {
}
