/*
 * Stand-in for xUtils' HttpUtils (xUtils is not served from Maven Central): a small working
 * replacement that sends the request over HttpURLConnection on a background thread and calls
 * back on the UI thread. A GET answer is reused for the cache expiry set by
 * configCurrentHttpCacheExpiry (none by default).
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpUtils {

	/** url -> { time, answer } */
	private static final Map<String, Object[]> cache = new HashMap<String, Object[]>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long cacheExpiry;

	public void configCurrentHttpCacheExpiry(long millis) {
		cacheExpiry = millis;
	}

	public void send(final HttpRequest.HttpMethod method, final String url, final RequestCallBack<String> callBack) {
		callBack.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String text = fetch(method, url);
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(text));
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e), String.valueOf(e.getMessage()));
						}
					});
				}
			}
		}).start();
	}

	private String fetch(HttpRequest.HttpMethod method, String url) throws Exception {
		synchronized (cache) {
			Object[] kept = cache.get(url);
			if (method == HttpRequest.HttpMethod.GET && kept != null
					&& System.currentTimeMillis() - (Long) kept[0] < cacheExpiry) {
				return (String) kept[1];
			}
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod(method.name());
			if (connection.getResponseCode() >= 400) {
				throw new HttpException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			String text = out.toString("UTF-8");
			synchronized (cache) {
				cache.put(url, new Object[] { System.currentTimeMillis(), text });
			}
			return text;
		} finally {
			connection.disconnect();
		}
	}
}
