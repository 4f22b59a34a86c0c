package com.zenbefen.android.factory.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * A part of a module page, without an action bar; the subclass builds its view in onCreateView
 * and keeps it in mContentView. The module is the sign given to the subclass or the "sign" argument.
 */
public class BaseFragment extends Fragment {

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected FinalDb fdb;
    protected DataRequestUtil mDataRequestUtil;
    protected SharedPreferenceService mSharedPreferenceService;
    protected View mContentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mLayoutInflater = LayoutInflater.from(mContext);
        // A sign the subclass set before onCreate takes precedence over the "sign" argument.
        if (sign == null && getArguments() != null) {
            sign = getArguments().getString("sign");
        }
        module_data = ConfigureUtils.getModuleData(sign);
        // The module's "api" entry is turned into its own map.
        api_data = ConfigureUtils.toMap(module_data.get("api"));
        // The same database file as BaseSimpleActivity's pages.
        fdb = FinalDb.create(mContext, BaseSimpleActivity.DB_NAME);
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        mSharedPreferenceService = new SharedPreferenceService(mContext);
    }

    protected View findViewById(int id) {
        // Only usable after the subclass has set mContentView; before that it throws
        // NullPointerException.
        return mContentView.findViewById(id);
    }

    public void showToast(int resId, int type) {
        CustomToast.showToast(mContext, resId, type);
    }

    /** Receives the events of EventUtil once the part registers there. */
    public void onEventMainThread(EventBean event) {
    }
}
