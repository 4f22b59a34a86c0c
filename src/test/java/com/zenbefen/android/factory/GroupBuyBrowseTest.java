/*
 * Browses the group-buy module from start 2 through GroupBuyPages, with a fresh session made by
 * the @Before method for each test. It covers home paging, filtering sellers by category, search
 * with its history, the category pages, goods details with gallery and sharing, and a seller's
 * location. Most tests check the shown text and then the latest request recorded for an endpoint,
 * so what the app sent is tested as well as what it shows.
 */
package com.zenbefen.android.factory;

import android.os.Environment;

import com.zenbefen.android.factory.modgroupbuystyle1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.util.List;

import cn.sharesdk.framework.ShareActivity;
import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Group buying from start 2: the home, the sellers, search, categories, goods and seller pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class GroupBuyBrowseTest {

	private GroupBuyPages p;

	@Before
	public void start() throws IOException {
		p = GroupBuyPages.start();
	}

	/**
	 * Paging and filtering resend the same endpoint, so only the most recent request counts. With
	 * none recorded, get(-1) throws IndexOutOfBoundsException.
	 */
	private static String lastParam(String path, String key) {
		List<StandInServer.Received> sent = StandInServer.received(path);
		return sent.get(sent.size() - 1).params.get(key);
	}

	@Test
	public void homeShowsCategoriesAndGoodsAndLoadsTheNextGoods() {
		// One expected string spans several lines, so this checks the order as well as the
		// content: banner counter, categories, then the first goods.
		assertTrue(p.shown().contains("1/2\n美食\n火锅\n休闲娱乐\n全部分类\n火锅双人套餐"));
		p.tap("查看更多").waitShown("KTV欢唱3小时");
		// The load started by 查看更多 is the last goods_show request, and it must carry offset 5.
		assertEquals("5", lastParam("groupbuy/goods_show", "offset"));
	}

	@Test
	public void sellersAreFilteredByTheCategoryPicked() {
		p.tap("商家").waitShown("黄河口海鲜商行").tap("全部分类").tap("美食").tap("火锅");
		// The filtered list replaces the old one, so the test polls until the seafood seller is
		// gone before checking the hot-pot seller and the category id 11 sent.
		Ui.waitFor(() -> !p.shown().contains("黄河口海鲜商行"));
		assertTrue(p.shown().contains("川味火锅"));
		assertEquals("11", lastParam("groupbuy/business_list", "fid"));
	}

	@Test
	public void aHotWordFindsItsSellersAndStaysInTheHistory() {
		p.open("搜索商家、商品").tap("大闸蟹").waitShown("黄河口海鲜商行");
		assertEquals("大闸蟹", lastParam("groupbuy/business_list", "title"));
		assertFalse(p.shown().contains("川味火锅"));
		p.tap("返回").waitShown("清空搜索记录");
		assertTrue(p.shown().contains("搜索历史\n大闸蟹"));
	}

	@Test
	public void theSearchRebuiltByTheSystemStillFinds() {
		// rebuilt() recreates the search page from its saved state before the hot word is tapped,
		// so the tap must reach a working page.
		p.open("搜索商家、商品").rebuilt().tap("大闸蟹").waitShown("黄河口海鲜商行");
	}

	@Test
	public void theSellersRebuiltByTheSystemStillShow() {
		p.tap("商家").waitShown("黄河口海鲜商行").rebuilt().waitShown("黄河口海鲜商行");
	}

	@Test
	public void allCategoriesLeadToACategorysSellers() {
		p.open("全部分类").open("海鲜").waitShown("黄河口海鲜商行");
		assertEquals("12", lastParam("groupbuy/business_list", "fid"));
		assertFalse(p.shown().contains("川味火锅"));
	}

	@Test
	public void aCategorysSellersStayOnceWhenThePageIsMadeAgain() {
		p.open("全部分类").tap("海鲜");
		// The category tap starts an activity that follow builds directly, keeping its controller
		// so that recreate can be called on it.
		ActivityController<ModGroupBuyStyle1ModuleListActivity> list = FromStart2.follow(p.page, ModGroupBuyStyle1ModuleListActivity.class);
		Ui.waitFor(() -> Ui.shown(list.get()).contains("黄河口海鲜商行"));
		list.recreate();
		Ui.waitFor(() -> Ui.shown(list.get()).contains("黄河口海鲜商行"));
		// A count of 1 checks that recreating restores the list's fragment rather than adding a
		// second one beside it.
		assertEquals(1, list.get().getSupportFragmentManager().getFragments().size());
	}

	@Test
	public void goodsShowItsPackageNoticesAndTheSellersOtherGoods() {
		p.open("火锅双人套餐").waitShown("精品肥牛");
		assertTrue(p.shown().contains("¥ 98\n¥ 168\n立即购买\n98%\n好评\n共3个消费评价\n川味火锅"));
		assertTrue(p.shown().contains("使用规则\n无需预约\n周末、节假日通用\n该商家的其他商品\n火锅四人套餐"));
		// Storage is set to mounted before the top picture is tapped. The gallery page is then
		// checked only through the URLs in its intent bundle.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		p.click(R.id.groupbuy_detail_top_pic).next();
		assertArrayEquals(new String[]{"http://api.factory.example/pics/gallery1.jpg", "http://api.factory.example/pics/gallery2.jpg"},
				(String[]) p.page.getIntent().getBundleExtra("extra").getSerializable("urls"));
		// Back returns to the goods page, where the view tagged 3 must start ShareActivity.
		p.back().page.getWindow().getDecorView().findViewWithTag(3).performClick();
		assertEquals(ShareActivity.class, p.next().page.getClass());
	}

	@Test
	public void graphicDetailShowsTheGoodsPoints() {
		p.open("火锅双人套餐").open("查看图文详情").waitShown("• 图片仅供参考");
		assertEquals("1", lastParam("groupbuy/Graphic_details", "id"));
	}

	@Test
	public void sellerShowsItsGoodsAndWhereItIs() {
		p.open("火锅双人套餐").open("川味火锅").waitShown("正宗川味火锅，锅底现熬。");
		assertTrue(p.shown().contains("团购\n火锅双人套餐"));
		// Tapping the seller's address opens a page showing its coordinates as text.
		p.open("东营区府前大街88号").waitShown("位置：北纬 37.4345，东经 118.6751");
	}
}
