/*
 * Tests favourites and browsing history in the group-buy module. Two tests seed GoodsBean rows
 * into the FinalDb database opened by the base activity's database name. One test adds a row
 * signed for another module, to show that clearing the history keeps it. Another adds twenty
 * history rows, to show the history stays at twenty once a new goods item is viewed.
 */
package com.zenbefen.android.factory;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.GoodsBean;

import net.tsz.afinal.db.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Group buying: the user's favourites and browsing history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class GroupBuyMineListsTest {

	@Test
	public void favouritesAreAddedOnTheGoodsAndDeletedTogether() throws IOException {
		GroupBuyPages p = GroupBuyPages.start().open("火锅四人套餐").waitShown("4人欢聚，含锅底和8道菜品");
		// The view tagged 5 on the goods page adds the favourite, and it asks for a login first.
		p.page.getWindow().getDecorView().findViewWithTag(5).performClick();
		p.login();
		// The test polls until the collect request is recorded, so the favourite is stored before
		// the page is left.
		Ui.waitFor(() -> !StandInServer.received("groupbuy/collect?").isEmpty());
		// 编辑 takes effect once the goods' page is in, not with the count alone
		p.back().tap("我的").open("我的关注").waitShown("商品(3)").waitShown("2D电影单人票");
		p.tap("编辑").tap("火锅四人套餐").tap("2D电影单人票").tap("删除");
		Ui.waitFor(() -> p.shown().contains("商品(1)"));
		List<StandInServer.Received> sent = StandInServer.received("groupbuy/collect?");
		// The second collect request is the delete: ids 2 and 3 go in one request with is_del 1.
		assertEquals("2,3 1", sent.get(1).params.get("id") + " " + sent.get(1).params.get("is_del"));
		assertTrue(p.shown().contains("火锅双人套餐"));
	}

	@Test
	public void browsedGoodsShowInTheHistoryUntilCleared() throws IOException {
		GroupBuyPages p = GroupBuyPages.start().open("火锅四人套餐").waitShown("4人欢聚，含锅底和8道菜品").back();
		// 清空 asks through a dialog, so ok() confirms it before the empty-list text appears.
		p.tap("我的").open("浏览记录").waitShown("火锅四人套餐").tap("清空").ok().waitShown("暂无浏览记录");
	}

	@Test
	public void clearingTheHistoryKeepsAnotherModulesRows() throws IOException {
		FinalDb fdb = FinalDb.create(RuntimeEnvironment.getApplication(), BaseSimpleActivity.DB_NAME);
		GoodsBean other = new GoodsBean();
		// The id ends with the module sign, in the same form as the app's own row 2,groupbuy
		// checked in the last test.
		other.setId("7,groupbuy2");
		other.setSign("groupbuy2");
		other.setIshistory("1");
		fdb.save(other);
		GroupBuyPages p = GroupBuyPages.start().open("火锅四人套餐").waitShown("4人欢聚，含锅底和8道菜品").back();
		p.tap("我的").open("浏览记录").waitShown("火锅四人套餐").tap("清空").ok().waitShown("暂无浏览记录");
		// The row signed groupbuy2 must survive the clear, so the clear touches only groupbuy
		// rows.
		assertEquals(1, fdb.findAllByWhere(GoodsBean.class, "sign='groupbuy2'").size());
	}

	@Test
	public void theHistoryKeepsTheLastTwentyGoods() throws IOException {
		FinalDb fdb = FinalDb.create(RuntimeEnvironment.getApplication(), BaseSimpleActivity.DB_NAME);
		for (int i = 0; i < 20; i++) {
			GoodsBean row = new GoodsBean();
			row.setId("h" + i + ",groupbuy");
			row.setSign("groupbuy");
			row.setIshistory("1");
			fdb.save(row);
		}
		GroupBuyPages.start().open("火锅四人套餐").waitShown("4人欢聚，含锅底和8道菜品");
		List<String> ids = new ArrayList<>();
		for (GoodsBean row : fdb.findAllByWhere(GoodsBean.class, "sign='groupbuy'")) {
			ids.add(row.getId());
		}
		assertEquals(20, ids.size());
		// Viewing one more goods item drops the oldest seeded row h0 and adds 2,groupbuy, keeping
		// the count at 20.
		assertTrue(!ids.contains("h0,groupbuy") && ids.contains("2,groupbuy"));
	}
}
