/*
 * A plain subclass of ImageLoader, sharing its caches, thread pool and behavior.
 */
package com.garvavia.utils;

import android.content.Context;

/**
 * 异步加载网络图片（离线浏览的图片），与 ImageLoader 相同
 */
public class AsyncImageLoader extends ImageLoader {

	public AsyncImageLoader(Context context) {
		super(context);
	}
}
