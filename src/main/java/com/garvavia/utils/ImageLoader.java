/*
 * Loads images by URL into ImageViews through three layers: an in-memory LRU cache, a file cache
 * in the app's cache directory, and an HTTP download. DisplayImage records the wanted URL for the
 * view and shows a cached bitmap at once; otherwise it loads on a shared pool of 3 threads and
 * posts the result to the main thread. There it is shown only if the view still wants that URL.
 * The memory cache, the pool and the view map are static, so every loader and subclass shares
 * them.
 */
package com.garvavia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 按地址加载图片到 ImageView：先查内存，再查文件缓存，都没有才下载，下载的存进两处缓存。
 */
public class ImageLoader {

	/**
	 * LruCache counts each entry as 1 by default, so the cache holds up to 60 bitmaps regardless
	 * of their sizes.
	 */
	private static final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(60);
	/**
	 * Three loads can run at once; further loads wait in the pool's queue.
	 */
	private static final ExecutorService pool = Executors.newFixedThreadPool(3);
	/** 每个 ImageView 最后要显示的地址，列表复用控件时旧的图片不会盖上新的 */
	private static final Map<ImageView, String> shown = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File dir;

	public ImageLoader(Context context) {
		// The image files live in the "images" folder under the app's cache directory.
		dir = new File(context.getCacheDir(), "images");
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded before the cache check, so a load still running for an earlier URL on this view
		// is not applied when it finishes.
		shown.put(imageView, url);
		Bitmap bitmap = memory.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// On a cache miss the view keeps whatever image it showed before until the load completes.
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = getBitmap(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// This check runs on the main thread, so it sees the latest URL set for
						// this view by DisplayImage.
						if (loaded != null && url.equals(shown.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	/** 取图片，没有缓存时下载（会阻塞）；取不到为 null */
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = memory.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		// The file is named after the URL's hashCode, so two different URLs with the same hash
		// share one file.
		File file = new File(dir, String.valueOf(url.hashCode()));
		try {
			// A file that already exists is reused as is and is not downloaded again.
			if (!file.exists()) {
				download(url, file);
			}
		} catch (IOException e) {
			// A failed download may have left a partial file, and deleting it ensures that a later
			// call downloads again instead of decoding the partial file.
			file.delete();
			return null;
		}
		// decodeFile gives null when the file is not a valid image. That file is kept, so later
		// calls keep returning null for this URL.
		bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap != null) {
			memory.put(url, bitmap);
		}
		return bitmap;
	}

	private void download(String url, File file) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Any status other than 200 throws, which getBitmap handles like a network failure.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			// The folder is only created when a download is actually needed.
			dir.mkdirs();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
