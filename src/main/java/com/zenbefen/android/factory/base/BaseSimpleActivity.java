package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * A module's detail page. Its Intent carries the module's sign (String extra "sign") and the
 * page's input (Bundle extra "extra", the inherited bundle). super.onCreate fills the module's
 * configuration, the helpers and the action bar, then calls initActionBar; setContentView puts
 * the content below the bar (or under it, with false). Back (menu -2, the back key, a swipe from
 * left to right) runs goBack.
 */
public class BaseSimpleActivity extends FragmentActivity implements HogeActionBar.OnMenuClickListener {

    /**
     * The single database file shared by the pages and by BaseFragment.
     */
    public static final String DB_NAME = "app_factory.db";

    protected Context mContext;
    protected Activity mActivity;
    protected LayoutInflater mLayoutInflater;
    protected String sign;
    protected Bundle bundle;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected FinalDb fdb;
    protected DataRequestUtil mDataRequestUtil;
    protected SharedPreferenceService mSharedPreferenceService;
    protected HogeActionBar actionBar;
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;

    private RelativeLayout rootLayout;
    private View contentView;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        mLayoutInflater = LayoutInflater.from(this);
        fdb = FinalDb.create(this, DB_NAME);
        mDataRequestUtil = DataRequestUtil.getInstance(this);
        mSharedPreferenceService = new SharedPreferenceService(this);
        // The configuration is read before the action bar is built, because initActionBar takes
        // its title from module_data.
        getModuleData();

        rootLayout = new RelativeLayout(this);
        actionBar = new HogeActionBar(this);
        // An id so that the content can be laid out BELOW the bar.
        actionBar.setId(View.generateViewId());
        actionBar.setOnMenuClickListener(this);
        rootLayout.addView(actionBar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Util.toDip(HogeActionBar.HEIGHT_DP)));
        // Calls the framework's setContentView directly. This class's own overloads add views into
        // rootLayout and need it already set as the page.
        super.setContentView(rootLayout);
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling counts as a swipe only when it is horizontal enough. It must travel more
                // than toDip(100) sideways and more than twice its vertical travel, and it must
                // not start where ConfigureUtils ignores it. For example, 150dp right and 50dp
                // down counts; 150dp right and 80dp down does not.
                float dx = e2.getX() - e1.getX();
                if (Math.abs(dx) > Util.toDip(100) && Math.abs(dx) > 2 * Math.abs(e2.getY() - e1.getY())
                        && !ConfigureUtils.isIgnored(e1.getRawX(), e1.getRawY())) {
                    if (dx > 0) {
                        left2Right();
                    } else {
                        right2Left();
                    }
                    return true;
                }
                return false;
            }
        });
        // Runs last, once module_data and the bar exist and are in place, so overrides can use
        // both.
        initActionBar();
    }

    /** Reads the sign, the bundle and the module's configuration from the Intent. */
    protected void getModuleData() {
        sign = getIntent().getStringExtra("sign");
        bundle = getIntent().getBundleExtra("extra");
        if (bundle == null) {
            bundle = new Bundle();
        }
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = ConfigureUtils.toMap(module_data.get("api"));
    }

    /** Sets up the action bar: the back button and the module's name as title. */
    protected void initActionBar() {
        actionBar.showBack();
        actionBar.setTitle(ConfigureUtils.getMultiValue(module_data, "name", ""));
    }

    protected void initActionBarProgressBar() {
        actionBar.setProgress(0);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with rootLayout for its layout params but not attached; the two-argument
        // setContentView adds it.
        setContentView(mLayoutInflater.inflate(layoutResID, rootLayout, false), true);
    }

    public void setContentView(int layoutResID, boolean belowActionBar) {
        setContentView(mLayoutInflater.inflate(layoutResID, rootLayout, false), belowActionBar);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, true);
    }

    /** Shows the content below the action bar, or under it (filling the page) when belowActionBar is false. */
    public void setContentView(View view, boolean belowActionBar) {
        // Only one content view at a time; the previous one is removed.
        if (contentView != null) {
            rootLayout.removeView(contentView);
        }
        contentView = view;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (belowActionBar) {
            lp.addRule(RelativeLayout.BELOW, actionBar.getId());
            // If the bar is GONE, the content aligns with the parent's top instead.
            lp.alignWithParent = true;
        }
        // Index 0 draws the content before the bar, so content that fills the page lies under the
        // bar.
        rootLayout.addView(view, 0, lp);
    }

    /** Finds the loading and failure panes (request_failure_layout) in the content. */
    protected void initBaseViews() {
        initBaseViews(contentView);
    }

    protected void initBaseViews(View view) {
        // Looked up in the given view. If the content has no such pane, the field is null.
        mRequestLayout = view.findViewById(R.id.request_layout);
        mLoadingFailureLayout = view.findViewById(R.id.loading_failure_layout);
    }

    protected void showProgressView(boolean anim, View content) {
        showState(content, View.VISIBLE, View.GONE, View.GONE);
    }

    protected void showContentView(boolean anim, View content) {
        showState(content, View.GONE, View.GONE, View.VISIBLE);
    }

    protected void showLoadingFailureContainer(boolean anim, View content) {
        showState(content, View.GONE, View.VISIBLE, View.GONE);
    }

    /**
     * Each state shows exactly one of the loading pane, the failure pane and the content.
     */
    private void showState(View content, int request, int failure, int shown) {
        Util.setVisibility(mRequestLayout, request);
        Util.setVisibility(mLoadingFailureLayout, failure);
        Util.setVisibility(content, shown);
    }

    /**
     * Requests the URL and hands the answer to the handler: message what with the body as obj, or
     * what + 1 when the request failed.
     */
    protected void loadData(String url, final Handler handler, final int what) {
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                handler.sendMessage(Message.obtain(handler, what, response));
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                // A failure arrives as what + 1, so callers must keep that number free. A request
                // with what 10 answers with 10, or with 11 on failure.
                handler.sendMessage(Message.obtain(handler, what + 1, message));
            }
        });
    }

    public void showToast(String text) {
        CustomToast.showToast(this, text, 0);
    }

    public void showToast(String text, int type) {
        CustomToast.showToast(this, text, type);
    }

    public void showToast(int resId, int type) {
        CustomToast.showToast(this, resId, type);
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        // Other menu ids are left to subclasses that override onMenuClick.
        if (menuId == HogeActionBar.BACK) {
            goBack();
        }
    }

    public void goBack() {
        finish();
    }

    /** Back, as goBack. */
    public void goBackFI_SR() {
        goBack();
    }

    /** A swipe from left to right: back. */
    protected void left2Right() {
        goBack();
    }

    /**
     * A swipe from right to left does nothing here.
     */
    protected void right2Left() {
    }

    /** Receives the events of EventUtil once the page registers there. */
    public void onEventMainThread(EventBean event) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Once a fling has been taken as a swipe, the event is turned into ACTION_CANCEL before
        // dispatch. Views under the finger then drop the touch instead of also reacting to it.
        if (gestureDetector.onTouchEvent(ev)) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
