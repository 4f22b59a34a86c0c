package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * A module's page inside a host activity (which implements HomeEvent). Its arguments carry the
 * module's sign ("sign") and, when it sits over the bottom menu, Constants.MENU_HEIGHT. The page
 * shows its own action bar above the view of getContentView (or under it, see isBelowActionBar);
 * back (menu -2) runs goBack, which closes the host activity.
 */
public abstract class BaseSimpleFragment extends Fragment implements HogeActionBar.OnMenuClickListener, ModuleBackEvent {

    protected Context mContext;
    protected Activity mActivity;
    protected LayoutInflater mLayoutInflater;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected FinalDb fdb;
    protected DataRequestUtil mDataRequestUtil;
    protected SharedPreferenceService mSharedPreferenceService;
    protected HogeActionBar actionBar;
    protected View mContentView;
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;
    /** Whether a swipe from left to right goes back. */
    protected boolean mCanL2R = true;
    /** The action bar's height in pixels. */
    protected int barHeight;
    /** The tab to show, from the int argument "index"; dynamicChangeTab switches to it. */
    protected int index;

    /**
     * Builds the page's body once per onCreateView. It must not be null, because it is added to
     * the page at once. Its own layout params are replaced by full-size ones.
     */
    protected abstract View getContentView(LayoutInflater inflater);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken in onCreate, once the fragment is attached; mContext is the same activity.
        mActivity = getActivity();
        mContext = mActivity;
        mLayoutInflater = LayoutInflater.from(mContext);
        // With no arguments an empty bundle is used, so sign is null and index is 0.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        sign = args.getString("sign");
        index = args.getInt("index");
        module_data = ConfigureUtils.getModuleData(sign);
        // api_data is read from the module's "api" entry, so it follows whichever module sign
        // names.
        api_data = ConfigureUtils.toMap(module_data.get("api"));
        fdb = FinalDb.create(mContext, BaseSimpleActivity.DB_NAME);
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        mSharedPreferenceService = new SharedPreferenceService(mContext);
        barHeight = Util.toDip(HogeActionBar.HEIGHT_DP);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(mContext);
        actionBar = new HogeActionBar(mContext);
        // The generated id lets the content's BELOW rule point at the bar.
        actionBar.setId(View.generateViewId());
        actionBar.setOnMenuClickListener(this);
        View content = getContentView(inflater);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (isBelowActionBar()) {
            lp.addRule(RelativeLayout.BELOW, actionBar.getId());
            // If the bar is ever GONE, the content aligns to the top of the page instead of below
            // it.
            lp.alignWithParent = true;
        }
        // The content is added before the bar, so the bar draws above it when isBelowActionBar
        // returns false.
        root.addView(content, lp);
        root.addView(actionBar, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
        // Runs after both the bar and the content exist, so overrides can use either.
        initActionBar();
        // Index 0, also the value when the argument is missing, leaves the tab unchanged.
        if (index > 0) {
            dynamicChangeTab();
        }
        return root;
    }

    /** Whether the content starts below the action bar (else it fills the page, under the bar). */
    protected boolean isBelowActionBar() {
        return true;
    }

    /** Sets up the action bar: the module's name, and a back button unless the page sits over the bottom menu. */
    protected void initActionBar() {
        actionBar.setTitle(ConfigureUtils.getMultiValue(module_data, "name", ""));
        // A page over the bottom menu receives MENU_HEIGHT and gets no back button. A page with no
        // arguments does get one.
        if (getArguments() == null || !getArguments().containsKey(Constants.MENU_HEIGHT)) {
            actionBar.showBack();
        }
    }

    /** Switches to the tab at index. */
    protected void dynamicChangeTab() {
    }

    protected void initBaseViews(View view) {
        // Call this with the content view before any show call. Until then both layouts are null.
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
     * Each state sets all three views, so one call fully replaces the state before it.
     */
    private void showState(View content, int request, int failure, int shown) {
        Util.setVisibility(mRequestLayout, request);
        Util.setVisibility(mLoadingFailureLayout, failure);
        Util.setVisibility(content, shown);
    }

    /** Requests the URL; the handler gets what with the body, or what + 1 when the request failed. */
    protected void loadData(String url, final Handler handler, final int what) {
        // Both results reach the handler as messages with the text in obj, so they are handled on
        // the handler's thread.
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                handler.sendMessage(Message.obtain(handler, what, response));
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                // Callers must reserve two codes per load. With what 1, failures arrive as 2, so
                // another load on the same handler must not use 2.
                handler.sendMessage(Message.obtain(handler, what + 1, message));
            }
        });
    }

    public void showToast(String text) {
        // Type 0 is used when no type is given.
        CustomToast.showToast(mContext, text, 0);
    }

    public void showToast(String text, int type) {
        CustomToast.showToast(mContext, text, type);
    }

    public void showToast(int resId, int type) {
        CustomToast.showToast(mContext, resId, type);
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        // Only back is handled here. Subclasses override this for their own menu ids and can call
        // super to keep back.
        if (menuId == HogeActionBar.BACK) {
            goBack();
        }
    }

    @Override
    public void goBack() {
        // Once the fragment is detached there is no activity, and back does nothing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** A swipe from left to right in the host: back, unless mCanL2R is off. */
    public void left2Right() {
        if (mCanL2R) {
            goBack();
        }
    }

    /**
     * Does nothing here; pages that react to this swipe override it.
     */
    public void right2Left() {
    }

    /**
     * Does nothing here; subclasses override it to take an EventBean.
     */
    public void onEventMainThread(EventBean event) {
    }
}
