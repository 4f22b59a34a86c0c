/*
 * Shows the group-buy goods this screen has saved as browsing history, read from the local
 * database (fdb) as GoodsBean rows that match the activity's sign and have ishistory='1', ordered
 * by savetime. onCreate builds the list layout in code and attaches the adapter. onResume reloads
 * the rows each time the screen comes to the front, so entries saved elsewhere appear. An action
 * bar "clear" item with menu id 105 asks for confirmation, deletes those same rows and reloads the
 * list.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.GroupBuyHomeAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.GoodsBean;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.MMAlert;

import java.util.ArrayList;

public class GroupBuyBrowsingHistoryActivity extends BaseSimpleActivity {

    private ListViewLayout listlayout;
    private GroupBuyHomeAdapter adapter;
    private ArrayList<GoodsBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is built in code rather than inflated, and pull-to-refresh is off because
        // every row comes from the local database.
        listlayout = new ListViewLayout(mContext, null, 0, 0);
        listlayout.setPullRefreshEnable(false);
        listlayout.setEmptyHeadImage(R.drawable.default_null_icon);
        listlayout.setEmptyText("暂无浏览记录");
        listlayout.setEmptyTextColor("#999999");
        setContentView(listlayout);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate keeps the list current whenever the user returns
        // to this screen.
        initData();
    }

    private void initView() {
        adapter = new GroupBuyHomeAdapter(mContext, module_data);
        listlayout.setAdapter(adapter);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("浏览记录");
        TextView tv = Util.getNewTextView(mContext);
        tv.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        tv.setText("清空");
        tv.setPadding(0, 0, Util.toDip(15), 0);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(15);
        // Id 105 must stay the same here, in onMenuClick and in initData, which removes the item.
        actionBar.addMenu(105, tv, false);
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        super.onMenuClick(menuId, view);
        switch (menuId) {
            case 105:
                MMAlert.showAlert(mContext, null, "是否删除所有记录?", "提示", null, null, new MMAlert.OnDialogClick() {
                    @Override
                    public void onOkListener(String password) {
                        // Deletes only when the last load found rows.
                        if (list != null && list.size() > 0) {
                            // The where clause limits the delete to history rows for this sign,
                            // matching the rows that initData loads.
                            fdb.deleteByWhere(GoodsBean.class, "sign='" + sign + "' and ishistory='1'");
                            // After the delete the query finds nothing, so initData clears the
                            // adapter and removes the clear item.
                            initData();
                        }
                    }

                    @Override
                    public void onClickPreListener(EditText editText) {

                    }

                    @Override
                    public void onCancelListener(EditText et) {

                    }
                }, true);
                break;
        }
    }


    private void initData() {
        list = (ArrayList<GoodsBean>) fdb.findAllByWhere(GoodsBean.class, "sign='" + sign + "' and ishistory='1'", "savetime");
        // Clearing first stops repeated resumes from appending the same rows twice.
        adapter.clearData();
        if (list != null && list.size() > 0) {
            adapter.appendData(list);
        } else {
            // With no history there is nothing to clear, so the clear item is taken off the action
            // bar.
            actionBar.removeMenu(105);
        }
        listlayout.showData(true);
        // All matching rows are loaded in one query, so there is no next page to pull up for.
        listlayout.setPullLoadEnable(false);
    }
}
