/*
 * Every public load goes through display. display initialises the shared ImageLoader on first use
 * with the default configuration, then hands it the URL, the view and options built for that call.
 * The chosen placeholder stands in for the picture while it loads, when the URL is empty and when
 * loading fails, and results are cached in memory and on disc. setImageLoadMap packs a request
 * into a map keyed by the constants here, and the map overload of loadingImg unpacks it. The other
 * overloads differ in placeholder and in whether the picture fades in.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zenbefen.android.factory.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Pictures from URLs into ImageViews (Universal Image Loader), with a placeholder until they
 * arrive. The width and height the callers give are the size the picture is shown at; the loader
 * decodes it to the view's size.
 */
public class ImageLoaderUtil {

    /**
     * Both placeholder names point to the same drawable.
     */
    public static final int loading_50 = R.drawable.default_null_icon;
    public static final int loading_400 = R.drawable.default_null_icon;

    /** Keys of the map that setImageLoadMap builds. */
    public static final String IMAGE_URL = "image_url";
    /**
     * Its value is an Integer drawable id; loadingImg falls back to loading_50 when the key is
     * absent or holds anything else.
     */
    public static final String PLEASE_HOLDER = "please_holder";
    /**
     * Stored as "width,height": 200 and 150 give "200,150".
     */
    public static final String WIDTH_HEIGHT = "width_height";
    public static final String ORIGINAL_WIDTH_HEIGHT = "original_width_height";

    public static void loadingImg(Context context, String url, ImageView imageView) {
        display(context, url, imageView, loading_50, true, null);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int width, int height) {
        display(context, url, imageView, loading_50, true, null);
    }

    public static void loadingImg(Context context, String url, ImageView imageView, int placeholder, int width, int height) {
        display(context, url, imageView, placeholder, true, null);
    }

    /** Loads the picture a setImageLoadMap map describes. */
    public static void loadingImg(Context context, ImageView imageView, Map<String, Object> map, ImageLoadingListener listener) {
        // setImageLoadMap boxes the placeholder as an Integer, so the instanceof test passes for
        // its maps. A map without the key gives null and so loading_50.
        Object placeholder = map.get(PLEASE_HOLDER);
        display(context, (String) map.get(IMAGE_URL), imageView, placeholder instanceof Integer ? (Integer) placeholder : loading_50, true, listener);
    }

    /**
     * Same as loadingImg, but the picture appears without the fade-in.
     */
    public static void loadingImgWithOutAnim(Context context, String url, ImageView imageView, int width, int height) {
        display(context, url, imageView, loading_50, false, null);
    }

    /**
     * Builds the map for the map overload of loadingImg; the int placeholder is boxed to the
     * Integer that overload expects.
     */
    public static Map<String, Object> setImageLoadMap(String url, int placeholder, int width, int height,
                                                      int originalWidth, int originalHeight) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(IMAGE_URL, url);
        map.put(PLEASE_HOLDER, placeholder);
        map.put(WIDTH_HEIGHT, width + "," + height);
        map.put(ORIGINAL_WIDTH_HEIGHT, originalWidth + "," + originalHeight);
        return map;
    }

    /**
     * Options are built fresh on each call, so each load carries its own placeholder and
     * displayer.
     */
    private static void display(Context context, String url, ImageView imageView, int placeholder, boolean fadeIn,
                                ImageLoadingListener listener) {
        // With no view there is nothing to show into, so the request is dropped without a call to
        // the loader.
        if (imageView == null) {
            return;
        }
        ImageLoader loader = ImageLoader.getInstance();
        // The loader is a process-wide singleton. Initialising it here on first use spares callers
        // any setup, and it uses the application context, which outlives any page.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().showStubImage(placeholder)
                .showImageForEmptyUri(placeholder).showImageOnFail(placeholder).cacheInMemory().cacheOnDisc();
        // The fade lasts 300 ms once the bitmap is ready; loadingImgWithOutAnim passes false and
        // skips it.
        if (fadeIn) {
            options.displayer(new FadeInBitmapDisplayer(300));
        }
        // Loading runs asynchronously; the listener, which may be null, hears of its progress.
        loader.displayImage(url, imageView, options.build(), listener);
    }
}
