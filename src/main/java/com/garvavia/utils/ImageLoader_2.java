/*
 * A plain subclass of ImageLoader, sharing its caches, thread pool and behavior.
 */
package com.garvavia.utils;

import android.content.Context;

/**
 * 滚动图、列表用的图片加载，与 ImageLoader 相同
 */
public class ImageLoader_2 extends ImageLoader {

	public ImageLoader_2(Context context) {
		super(context);
	}
}
