/*
 * Runs the group-buy search inside one frame that switches between a history page and a list of
 * results. initActionBar puts a search box and a "搜索" menu item in the action bar. Both the
 * keyboard action and the menu item call goSearchList. goSearchList saves a new keyword in the fdb
 * history table and swaps in a result fragment told to search that word. goBack swaps the history
 * back in and clears the box, and leaves only when no results are showing.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.GroupBuySearchHistoryBean;
import com.zenbefen.android.factory.util.Util;

/**
 * The group-buy search: a search box in the action bar over the hot words and the search history
 * (GroupBuySearchHistoryFragment); a search keeps its word in the history and lists the sellers
 * found (ModGroupBuyStyle1FlashFragment, its third page: no action bar of its own). Back from the
 * sellers goes back to the words.
 */
public class GroupBuySearchMianFragment extends BaseSimpleFragment {

    private static final int SEARCH = 1;
    private EditText searchText;
    private FrameLayout frame;
    private ModGroupBuyStyle1FlashFragment listFragment;
    /**
     * This is the child frame's id; 0 means none has been generated yet, and the id is kept across
     * recreation.
     */
    private int frameId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The saved id is restored so that child fragments restored by the manager find a
            // frame with the same id.
            frameId = savedInstanceState.getInt("frame_id");
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        frame = new FrameLayout(mContext);
        // View.generateViewId never returns 0, so 0 safely marks an id not yet generated.
        if (frameId == 0) {
            frameId = View.generateViewId();
        }
        frame.setId(frameId);
        // The history page is put in whenever the view is created, replacing whatever the frame
        // held.
        showHistory();
        return frame;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("frame_id", frameId);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        searchText = new EditText(mContext);
        searchText.setHint("搜索商家");
        searchText.setSingleLine(true);
        searchText.setTextSize(14);
        searchText.setBackgroundColor(0xffffffff);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action starts a search, not only IME_ACTION_SEARCH, and returning
                // true consumes the event.
                goSearchList(searchText.getText().toString().trim());
                return true;
            }
        });
        // The box has a fixed size of 200 by 32 dp so it fits in the action bar's title slot.
        searchText.setLayoutParams(new FrameLayout.LayoutParams(Util.toDip(200), Util.toDip(32)));
        actionBar.setTitleView(searchText);
        TextView search = Util.getNewTextView(mContext);
        search.setText("搜索");
        search.setTextColor(0xffffffff);
        search.setTextSize(16);
        search.setGravity(android.view.Gravity.CENTER);
        search.setPadding(Util.toDip(12), 0, Util.toDip(12), 0);
        actionBar.addMenu(SEARCH, search, false);
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        super.onMenuClick(menuId, view);
        if (menuId == SEARCH) {
            goSearchList(searchText.getText().toString().trim());
        }
    }

    /** Keeps the word in the search history, once, and lists the sellers that it finds. */
    public void goSearchList(String keyword) {
        // An empty or all-space word only shows a toast; the history and the frame are left as
        // they are.
        if (Util.isEmpty(keyword)) {
            showToast("请输入搜索内容");
            return;
        }
        Util.hideSoftInput(searchText);
        // The trimmed word is written back into the box, so the box shows exactly what was
        // searched.
        searchText.setText(keyword);
        boolean kept = false;
        // Every saved entry is scanned, and kept becomes true on an exact, case-sensitive match,
        // so searching "pizza" twice stores it only once.
        for (GroupBuySearchHistoryBean bean : fdb.findAll(GroupBuySearchHistoryBean.class, "id")) {
            kept |= keyword.equals(bean.getKeyword());
        }
        if (!kept) {
            GroupBuySearchHistoryBean bean = new GroupBuySearchHistoryBean();
            bean.setKeyword(keyword);
            fdb.save(bean);
        }
        listFragment = new ModGroupBuyStyle1FlashFragment(2);
        // The arguments are copied into a new Bundle, so the child gets its own instance of the
        // bundle.
        listFragment.setArguments(new Bundle(getArguments()));
        listFragment.startSearch(keyword);
        // Replacing the frame's content hides the history. Setting listFragment marks that results
        // are showing, which goBack relies on.
        getChildFragmentManager().beginTransaction().replace(frame.getId(), listFragment).commitAllowingStateLoss();
    }

    private void showHistory() {
        // The history page is given this fragment as its constructor argument.
        GroupBuySearchHistoryFragment history = new GroupBuySearchHistoryFragment(this);
        history.setArguments(new Bundle(getArguments()));
        getChildFragmentManager().beginTransaction().replace(frame.getId(), history).commitAllowingStateLoss();
    }

    @Override
    public void goBack() {
        // A non-null listFragment means results are showing, so back returns to the words instead
        // of leaving.
        if (listFragment != null) {
            listFragment = null;
            searchText.setText("");
            showHistory();
        } else {
            super.goBack();
        }
    }
}
