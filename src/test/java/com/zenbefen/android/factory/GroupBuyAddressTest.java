package com.zenbefen.android.factory;

import com.zenbefen.android.factory.modgroupbuystyle1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Group buying: the delivery addresses of an order, added, picked, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class GroupBuyAddressTest {

	@Test
	public void addressesAreAddedEditedAndDeletedFromTheOrder() throws IOException {
		// Buying the crab gift box needs a login and leads to the commit page, whose address row
		// shows 李四.
		GroupBuyPages p = GroupBuyPages.start().open("黄河口大闸蟹礼盒").tap("立即购买").login().next();
		p.open("李四").open("+ 新建收货地址").fill("王五", "13700000000", "海宁路1号").open("所在地区")
				.tap("山东省").tap("东营市").tap("河口区").closed().waitShown("山东省,东营市,河口区");
		p.click(R.id.groupbuy_create_address_checked).tap("保存").closed().closed().waitShown("山东省东营市河口区海宁路1号");
		assertEquals("河口区", StandInServer.received("groupbuy/add_contactuser").get(0).params.get("area_text"));

		p.open("王五").waitShown("李四  13900000000");
		assertTrue(p.shown().contains("✓ [默认] 王五  13700000000"));
		p.open("编辑").fill("张三丰").tap("保存").closed().closed().waitShown("张三丰");

		// Deleting asks through a dialog, so ok() confirms it before the edit page closes. The
		// list is then polled until the name is gone.
		p.open("张三丰").open("编辑").tap("删除").ok().closed();
		Ui.waitFor(() -> !p.shown().contains("张三丰"));
		p.back().waitShown("王五");
	}
}
