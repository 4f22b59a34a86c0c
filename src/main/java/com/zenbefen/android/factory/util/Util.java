package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Small helpers the modules share: sizes, texts, views, the network state and the response cache.
 */
public class Util {

    /**
     * One handler on the main looper for the whole app, so what is posted to it runs on the UI
     * thread whatever thread posts it.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** dp to pixels at the screen's density. */
    public static int toDip(float dp) {
        // Adding 0.5 rounds to the nearest pixel instead of cutting off: 7 dp at density 1.5 is
        // 10.5, which gives 11.
        return (int) (dp * Variable.DESITY + 0.5f);
    }

    /**
     * The same as toDip.
     */
    public static int dip2px(float dp) {
        return toDip(dp);
    }

    /** A size drawn for a 320-wide screen, scaled to this screen's width. */
    public static int parseSize320(int size) {
        // Multiplying first keeps the fraction: 100 on a 480-wide screen is 100 * 480 / 320 = 150,
        // while dividing first would give 0.
        return size * Variable.WIDTH / 320;
    }

    public static boolean isEmpty(Object value) {
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        // Collections and maps count by size. Anything else counts by its text: null, blank, or
        // the word "null".
        return value == null || value.toString().trim().length() == 0 || "null".equals(value.toString());
    }

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static Handler getHandler(Context context) {
        // The same main-thread handler for every context.
        return handler;
    }

    public static TextView getNewTextView(Context context) {
        TextView textView = new TextView(context);
        // Opaque dark grey, written as ARGB.
        textView.setTextColor(0xff333333);
        return textView;
    }

    public static void setText(TextView view, String text) {
        if (view != null) {
            // Null, blank or "null" text shows as nothing rather than the word "null".
            view.setText(isEmpty(text) ? "" : text);
        }
    }

    /** Sets the text, and hides the row that holds the view when there is none. */
    public static void setText(String text, TextView view, View row) {
        setText(view, text);
        // GONE, so the hidden row takes no space.
        setVisibility(row, isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** Sizes the TextView's compound drawable at position 0 left, 1 top, 2 right, 3 bottom. */
    public static void setCompoundDrawables(TextView view, int width, int height, int position) {
        // position must be 0 to 3. Any of the four drawables may be null, and a null one is left
        // as it is.
        Drawable[] drawables = view.getCompoundDrawables();
        Drawable drawable = drawables[position];
        if (drawable != null) {
            // setCompoundDrawables draws each drawable at its own bounds, so the bounds are set
            // first.
            drawable.setBounds(0, 0, width, height);
            drawables[position] = drawable;
            view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }

    public static void hideSoftInput(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which is read as not connected.
        return info != null && info.isConnected();
    }

    public static boolean hasStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The text URL-encoded as UTF-8 (the callers catch the exception that URLEncoder declares). */
    public static String enCodeUtf8(String text) throws UnsupportedEncodingException {
        // Null is encoded as empty text. Spaces become "+", as in form encoding.
        return URLEncoder.encode(text == null ? "" : text, "UTF-8");
    }

    public static void log(String tag, String msg) {
        // valueOf lets a null message log as "null".
        Log.d(tag, String.valueOf(msg));
    }

    /** The list cut into lists of at most len items each, in order. */
    public static <T> ArrayList<List> splitList(List<T> list, int len) {
        ArrayList<List> parts = new ArrayList<List>();
        // len must be above 0. For example, 5 items with len 2 give parts of 2, 2 and 1 items.
        // Each part is a copy, not a view of the list.
        for (int i = 0; list != null && i < list.size(); i += len) {
            parts.add(new ArrayList<T>(list.subList(i, Math.min(i + len, list.size()))));
        }
        return parts;
    }

    /** The response cached for the URL (DBListBean or DBDetailBean), or null. */
    public static <T> T find(FinalDb fdb, Class<T> clazz, String url) {
        // The URL is the cached row's primary key.
        return fdb.findById(url, clazz);
    }

    /** Caches the response for the URL, with the time it was saved. */
    public static void save(FinalDb fdb, Class<?> clazz, String json, String url) {
        // Month, day, hour and minute in the default time zone, kept as text.
        String time = new SimpleDateFormat("MM-dd HH:mm").format(new Date());
        // Any class but DBDetailBean is cached as a DBListBean.
        Object bean = clazz == DBDetailBean.class ? new DBDetailBean(url, json, time) : new DBListBean(url, json, time);
        // One row per URL: a second save for the same URL overwrites the first.
        if (fdb.findById(url, clazz) == null) {
            fdb.save(bean);
        } else {
            fdb.update(bean);
        }
    }
}
