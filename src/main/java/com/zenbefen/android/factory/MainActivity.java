/*
 * Builds the app's home screen: a frame of module pages with a row of bottom menu entries over it,
 * one entry per menu module plus a final entry listing the rest. Tapping an entry goes through
 * select, which recolours the entries and then either shows the more list or calls show. show
 * swaps fragments in the pages frame, tagging each by its module sign so it can be found again.
 * The shown field and the pages frame's id are saved across recreation, so the same page comes
 * back in the same container.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Start 2, the framework's home: the configured modules' main pages under a bottom menu
 * (attrs/menuHeight dp high, over the pages). Each module's main page is the fragment
 * Mod...Fragment its entry names ("main"), given the arguments "sign" and Constants.MENU_HEIGHT.
 * With more modules than the menu holds (attrs/menuCount) the last entry, "更多", lists the others,
 * which open full screen. Started with a String extra "sign", the activity shows only that
 * module's main page (Go2Util's page name "").
 */
public class MainActivity extends BaseActivity implements HomeEvent {

    /**
     * Bundle keys for the pages frame's id and the shown fragment's tag, written in
     * onSaveInstanceState and read in onCreate.
     */
    private static final String STATE_PAGES_ID = "pagesId";
    private static final String STATE_SHOWN = "shown";

    /**
     * Signs of the modules that get their own menu entry, in configuration order; a menu index
     * below menuSigns.size() is a position in this list.
     */
    private final List<String> menuSigns = new ArrayList<String>();
    /**
     * Signs of the modules listed on the more page; when non-empty, the menu gets one extra entry
     * at index menuSigns.size().
     */
    private final List<String> moreSigns = new ArrayList<String>();
    /**
     * Menu entries in the order they were added, so index i here is the same index select
     * receives.
     */
    private final List<TextView> menuViews = new ArrayList<TextView>();
    private FrameLayout pages;
    private View morePage;
    /**
     * The module fragment now visible, or null while the more page shows or before anything is
     * selected; show hides it before showing another.
     */
    private Fragment shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pages = new FrameLayout(this);
        // The id saved in onSaveInstanceState is reused, so fragments the fragment manager
        // restores go back into this same container; a fresh id is generated only on a first
        // start.
        pages.setId(savedInstanceState != null
                ? savedInstanceState.getInt(STATE_PAGES_ID, View.generateViewId()) : View.generateViewId());
        String sign = getIntent().getStringExtra("sign");
        if (sign != null) {
            setContentView(pages);
            // A copy of the activity's bundle, so putting "sign" does not change the shared
            // bundle; no menu height is put on this path, because no menu is built.
            Bundle args = new Bundle(bundle);
            args.putString("sign", sign);
            show(sign, args);
            return;
        }
        // Each configured module goes to exactly one of the two lists, by isMoreModule.
        for (String s : ConfigureUtils.getModuleSigns()) {
            (ConfigureUtils.isMoreModule(s) ? moreSigns : menuSigns).add(s);
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff"));
        root.addView(pages, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout menu = new LinearLayout(this);
        menu.setBackgroundColor(0xfff8f8f8);
        // With 4 menu modules and 2 more modules, this makes 5 entries, and entry 4 opens the more
        // list; with no more modules there is no extra entry.
        for (int i = 0; i < menuSigns.size() + (moreSigns.isEmpty() ? 0 : 1); i++) {
            final int index = i;
            TextView item = new TextView(this);
            item.setGravity(Gravity.CENTER);
            item.setText(i < menuSigns.size() ? ConfigureUtils.getModuleData(menuSigns.get(i)).get("name") : "更多");
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            // Weight 1 with width 0 shares the row equally among the entries.
            menu.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            menuViews.add(item);
        }
        // The menu is laid over the bottom of the pages frame instead of beside it, so each page
        // pads itself by the menu height passed in its arguments.
        root.addView(menu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Util.toDip(menuHeight()), Gravity.BOTTOM));
        setContentView(root);
        if (!menuViews.isEmpty()) {
            // After recreation the saved tag is looked up again; if it is null (the more page was
            // showing) or no fragment has that tag, the first entry is selected.
            String last = savedInstanceState != null ? savedInstanceState.getString(STATE_SHOWN) : null;
            shown = last != null ? getSupportFragmentManager().findFragmentByTag(last) : null;
            select(shown != null ? menuSigns.indexOf(last) : 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_PAGES_ID, pages.getId());
        outState.putString(STATE_SHOWN, shown != null ? shown.getTag() : null);
    }

    /**
     * Menu height in dp from attrs/menuHeight, 50 when unset; callers convert it with Util.toDip.
     */
    private static int menuHeight() {
        return ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 50);
    }

    /** Shows the menu entry at index: a module's main page, or the "more" list. */
    private void select(int index) {
        // The selected entry takes the scheme colour and every other entry takes grey, so exactly
        // one entry is highlighted.
        int selected = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#2f8dd2");
        for (int i = 0; i < menuViews.size(); i++) {
            menuViews.get(i).setTextColor(i == index ? selected : 0xff666666);
        }
        // The index one past the last menu module is the more entry.
        if (index == menuSigns.size()) {
            showMore();
            return;
        }
        Util.setVisibility(morePage, View.GONE);
        Bundle args = new Bundle();
        args.putString("sign", menuSigns.get(index));
        // The module page uses this to pad its bottom so the overlaid menu does not cover it.
        args.putInt(Constants.MENU_HEIGHT, menuHeight());
        show(menuSigns.get(index), args);
    }

    /** Shows the module's main page, made once and kept while other pages show. */
    private void show(String sign, Bundle args) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The module sign is the fragment tag, so a page made earlier is found here and reused
        // instead of being rebuilt.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(sign);
        if (shown != null && shown != fragment) {
            ft.hide(shown);
        }
        if (fragment == null) {
            try {
                String main = ConfigureUtils.getModuleData(sign).get("main");
                // The class name is Go2Util.PACKAGE followed by the module's "main" value and
                // "Fragment", so main "ModGroupBuyStyle1" gives the class
                // ModGroupBuyStyle1Fragment in that package; a missing class or constructor ends
                // in IllegalStateException.
                fragment = (Fragment) Class.forName(Go2Util.PACKAGE + main + "Fragment").getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no main page for module " + sign, e);
            }
            // Arguments are set only when the fragment is created; a reused page keeps the
            // arguments it was first given.
            fragment.setArguments(args);
            ft.add(pages.getId(), fragment, sign);
        } else {
            ft.show(fragment);
        }
        // commitAllowingStateLoss lets a switch that comes after the state has been saved still go
        // through.
        ft.commitAllowingStateLoss();
        shown = fragment;
    }

    /** The list of the modules that the menu does not hold; a tap opens one full screen. */
    private void showMore() {
        if (shown != null) {
            // shown is cleared, so the saved state stores no tag and the next select hides
            // nothing.
            getSupportFragmentManager().beginTransaction().hide(shown).commitAllowingStateLoss();
            shown = null;
        }
        // The more page is built once and kept in the pages frame, and later it is only shown or
        // hidden.
        if (morePage == null) {
            LinearLayout page = new LinearLayout(this);
            page.setOrientation(LinearLayout.VERTICAL);
            HogeActionBar bar = new HogeActionBar(this);
            bar.setTitle("更多");
            page.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(HogeActionBar.HEIGHT_DP)));
            List<String> names = new ArrayList<String>();
            for (String s : moreSigns) {
                names.add(ConfigureUtils.getModuleData(s).get("name"));
            }
            ListView list = new ListView(this);
            list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The module name is joined with an empty page name, which opens the module's
                    // main page full screen instead of inside this activity.
                    Go2Util.goTo(MainActivity.this, Go2Util.join(moreSigns.get(position), "", null), "", "", null);
                }
            });
            page.addView(list);
            // Bottom padding equal to the menu height keeps the last rows clear of the overlaid
            // menu.
            page.setPadding(0, 0, 0, Util.toDip(menuHeight()));
            pages.addView(page);
            morePage = page;
        }
        morePage.setVisibility(View.VISIBLE);
    }

    @Override
    public void toHome() {
        // In the single-module start there are no menu entries, so toHome does nothing there.
        if (!menuViews.isEmpty()) {
            select(0);
        }
    }

    /** Shows the module the bundle names ("sign"): its menu entry, or its page full screen. */
    @Override
    public void gotoChild(Bundle bundle) {
        String sign = bundle.getString("sign");
        // A module that has a menu entry is shown in place; any other module, including a more
        // module, opens full screen with the given bundle.
        if (menuSigns.contains(sign)) {
            select(menuSigns.indexOf(sign));
        } else {
            Go2Util.goTo(this, Go2Util.join(sign, "", null), "", "", bundle);
        }
    }

    @Override
    public void rightClick() {
    }

    @Override
    public void left2Right() {
    }

    @Override
    public void right2Left() {
    }

    /**
     * No side menu is built here, so it is never open, and the gesture and right-click callbacks
     * above do nothing.
     */
    @Override
    public boolean isMenuOpen() {
        return false;
    }
}
