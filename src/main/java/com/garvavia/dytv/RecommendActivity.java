/*
 * Builds the home screen from the title manager, a sliding menu whose LeftFragment receives the
 * bottom RadioGroup, and a content frame. Checking a bottom button replaces the content with the
 * fragment for that button's child index, tagged "tab" plus the index. onCreate fetches the
 * left-menu groups. When a non-empty list arrives it is stored in leftList and the first button is
 * checked, which shows the first page. Pages that read leftList, directly or through childrenOf or
 * activityMenuUrl, are therefore built only after the menu has loaded.
 */
package com.garvavia.dytv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garvavia.app.Configs;
import com.garvavia.app.JNApplication;
import com.garvavia.bean.IconBean;
import com.garvavia.bean.LeftMenuBean;
import com.garvavia.bean.LeftProgramBean;
import com.garvavia.core.opensorce.sligingmenu.SlidingMenu;
import com.garvavia.fragment.DianyingFragment;
import com.garvavia.fragment.DongYingZhoukanFragment;
import com.garvavia.fragment.DroksFragment;
import com.garvavia.fragment.FirstFragmentActivity;
import com.garvavia.fragment.HangbanFragment;
import com.garvavia.fragment.LeftFragment;
import com.garvavia.fragment.LieCheFragment;
import com.garvavia.fragment.MovieFragment;
import com.garvavia.fragment.NewWebActivity;
import com.garvavia.fragment.NewsFragmentActivity;
import com.garvavia.fragment.RadioListFragment;
import com.garvavia.fragment.ZhiboBaseFragment;
import com.garvavia.fragment.PhotoBaseActivity;
import com.garvavia.fragment.ZhuantiMainFragment;
import com.garvavia.intface.LeftdealInterface;
import com.garvavia.manager.TitleManager;
import com.garvavia.network.InteractHttpUntils_3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 首页：标题栏、侧滑菜单（LeftFragment）、内容和底部的 RadioGroup。菜单项点击底部的第 n 个子项，
 * 内容就换成第 n 个页面（fragmentFor）。
 */
public class RecommendActivity extends FragmentActivity {

	private SlidingMenu slidingMenu;
	private RadioGroup group;// 底部
	/** 侧边菜单的全部分组，首页要用 */
	private List<LeftMenuBean> leftList = new ArrayList<LeftMenuBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		TitleManager.getInstance().init(this);
		slidingMenu = (SlidingMenu) findViewById(R.id.slidingmenu);
		group = (RadioGroup) findViewById(R.id.rg_main);
		findViewById(R.id.title_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				slidingMenu.toggle();
			}
		});
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The index is the button's position among the group's children, not its view id;
				// for example, the third child gives 2.
				int index = group.indexOfChild(group.findViewById(checkedId));
				// replace removes the previous page, so every switch builds a new fragment
				// instance.
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.main_content, fragmentFor(index), "tab" + index).commit();
			}
		});
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new LeftFragment(slidingMenu, group, new ArrayList<IconBean>()))
				.commit();
		// 首页要用菜单的分组，菜单到了才显示首页
		new InteractHttpUntils_3(this, new LeftdealInterface() {
			@Override
			public void setLeftDetail(List<LeftMenuBean> list, int code) {
				// A null or empty reply leaves every button unchecked, so the content frame stays
				// blank.
				if (list != null && list.size() > 0) {
					leftList = list;
					((RadioButton) group.getChildAt(0)).setChecked(true);
				}
			}
		}, LeftFragment.now(), Configs.LeftProgramCode).execute("");
	}

	/** 底部第 index 个子项的页面；还没有的页面只占位 */
	private Fragment fragmentFor(int index) {
		switch (index) {
		// 每个页面一行，如 case 0: return new FirstFragmentActivity(this, leftList);
		case 0:
			return new FirstFragmentActivity(this, leftList);
		case 1: return new DroksFragment(this);
		case 2: return new ZhiboBaseFragment(this, childrenOf("直播"));
		case 3: return new RadioListFragment(this);
		case 4: return new NewsFragmentActivity(this);
		case 5: return new ZhiboBaseFragment(this, childrenOf("点播"));
		case 6: return new PhotoBaseActivity(this);
		// These six indices all open the same web page, taken from JNApplication.getUrl().
		case 9: case 12: case 13: case 14: case 22: case 24: return new NewWebActivity(this, JNApplication.getUrl());
		case 10: return new HangbanFragment(this);
		case 11: return new LieCheFragment(this, Arrays.asList("APPURL:11", JNApplication.getUrl()));
		case 15: return new MovieFragment(this);
		case 16: return new DianyingFragment(this);
		case 23: return new DongYingZhoukanFragment(this);
		case 25: return new ZhuantiMainFragment(this, activityMenuUrl());
		// Any index without a case, such as 7, 8 or 17 to 21, gets an empty placeholder Fragment.
		default:
			return new Fragment();
		}
	}

	/** 名为 name 的菜单分组的子项；没有这个分组时为空 */
	private List<LeftProgramBean> childrenOf(String name) {
		// The first group whose menuname matches exactly is used; later groups with the same name
		// are ignored.
		for (LeftMenuBean menu : leftList) {
			if (name.equals(menu.getMenuname())) {
				return menu.getLeftprogram();
			}
		}
		// Returning a new empty list instead of null gives the page nothing to show without a null
		// check.
		return new ArrayList<LeftProgramBean>();
	}

	/** 活动（APPURL:2x，21 除外）那一项的 menuUrl，按逗号分开：APPURL:20,专题列表,滚动图 */
	private List<String> activityMenuUrl() {
		for (LeftMenuBean group : leftList) {
			for (LeftProgramBean child : group.getLeftprogram()) {
				// For example, "APPURL:25,..." and "APPURL:2" match, while "APPURL:21" and
				// "APPURL:210" do not. The first match in menu order wins.
				if (child.getMenuUrl().startsWith("APPURL:2") && !child.getMenuUrl().startsWith("APPURL:21")) {
					// Splitting on commas turns "APPURL:25,a,b" into three items, the first being
					// the code itself.
					return Arrays.asList(child.getMenuUrl().split(","));
				}
			}
		}
		// If no item matches, ZhuantiMainFragment is given null.
		return null;
	}
}
