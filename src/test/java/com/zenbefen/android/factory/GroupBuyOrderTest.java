/*
 * Tests ordering in the group-buy module: voucher goods paid or left unpaid, a new phone checked
 * by SMS code, delivered goods with freight that depends on the address, the choice of address,
 * the routing to a commit page, and the order lists under 我的. PayActivity's paid flag is set
 * through a static method, so the @After method sets it back before the next test. Some tests open
 * a commit page directly with a GoodsBean built by goods() instead of browsing to it.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.factory.bean.GoodsBean;
import com.zenbefen.android.factory.bean.GroupBuyAddressBean;
import com.zenbefen.android.factory.constants.GroupBuyApi;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URL;

import payment.PayActivity;
import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group buying: ordering, the SMS check, payment, my orders and 我的. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class GroupBuyOrderTest {

	/**
	 * Tests that open pages directly skip GroupBuyPages.start, so they get the server started and
	 * its record cleared here.
	 */
	@Before
	public void forgetWrites() throws IOException {
		StandInServer.start();
		StandInServer.reset();
	}

	@After
	public void unpaid() {
		PayActivity.setPaid(false);
	}

	/**
	 * Takes the first request to the path. If none was made, it throws IndexOutOfBoundsException.
	 */
	private static String sent(String path, String key) {
		return StandInServer.received(path).get(0).params.get(key);
	}

	@Test
	public void aVoucherOrderAfterLoginStaysUnpaid() throws IOException {
		GroupBuyPages p = GroupBuyPages.start().open("火锅双人套餐").tap("立即购买").login().next();
		// The add button makes two units at ¥ 98, hence ¥ 196.0 and num 2 in the info sent.
		p.waitShown("138****0000").click(R.id.groupbuy_order_commit_add).waitShown("¥ 196.0").open("提交订单");
		assertTrue(p.shown().contains("火锅双人套餐\n金额：196.00\n订单号：GB20001"));
		assertEquals("[{\"id\":\"1\",\"moduleSign\":\"groupbuy\",\"num\":2}]", sent("groupbuy/order", "info"));
		// Without setPaid(true), confirming leaves the order unpaid and returns to the commit
		// page.
		p.tap("确认支付").closed();
		assertTrue(p.page instanceof GroupBuyOrderCommitActivity);
		p.back().back().tap("我的");
		// The new unpaid order shows in the counts: 1 to pay, 1 usable, 2 to review.
		Ui.waitFor(() -> p.shown().contains("待付款\n1\n可使用\n1\n待评价\n2"));
		// Paying again from the order's detail still fails, so the detail page comes back offering
		// 去支付.
		p.open("待付款").open("订单号：GB20001").tap("去支付").next().tap("确认支付").closed().waitShown("去支付");
		assertEquals(GroupBuyOrderDetialActivity.class, p.page.getClass());
		assertTrue(p.shown().contains("订单号\nGB20001\n手机号\n13800000000\n下单时间"));
	}

	@Test
	public void theBuyersNewPhoneIsCheckedBySmsCode() throws IOException {
		GroupBuyPages p = GroupBuyPages.start().open("2D电影单人票").tap("立即购买").login().next().open("更换");
		p.fill("13912345678", "111111").tap("发送验证码").tap("确定");
		// A wrong code gives a toast and keeps the page open. The second fill types both fields
		// again, in field order.
		Ui.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(p.page.isFinishing());
		p.fill("13912345678", "123456").tap("确定").closed().waitShown("139****5678").open("提交订单");
		assertEquals("13912345678", sent("groupbuy/send_sms", "mobile"));
		assertEquals("13912345678", sent("groupbuy/order", "receive_phone"));
	}

	@Test
	public void withoutAPhoneTheOrderWaitsForAVerifiedCode() {
		Bundle goods = new Bundle();
		goods.putSerializable(GroupBuyApi.GOODS_INFO_BEAN, goods("3", "0"));
		GroupBuyPages p = page(GroupBuyOrderCommitActivity.class, goods);
		// This page has no phone yet, so typing a phone and submitting first asks for the code.
		p.type(R.id.groupbuy_order_commit_verified_phone, "13912345678").tap("提交订单");
		assertEquals("请输入手机验证码", ShadowToast.getTextOfLatestToast());
		Ui.settle(500);
		p.type(R.id.groupbuy_order_commit_verified_code, "111111").tap("提交订单");
		Ui.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		Ui.settle(500);
		// Only code 123456 lets the order through, at 29.90, the price goods() sets for id 3.
		p.type(R.id.groupbuy_order_commit_verified_code, "123456").open("提交订单").waitShown("金额：29.90");
		assertEquals("13912345678", sent("groupbuy/order", "receive_phone"));
	}

	@Test
	public void goodsThatAreSentGoToTheDefaultAddressAndOncePaidShowTheirOrder() throws IOException {
		GroupBuyPages p = GroupBuyPages.start().open("黄河口大闸蟹礼盒").tap("立即购买").login().next();
		// Two boxes come to ¥ 336.0 with no freight to this default address. The freight test
		// below reaches ¥ 348.0 by adding 12.
		p.waitShown("山东省东营市东营区府前大街59号").click(R.id.groupbuy_order_commit_add).waitShown("¥ 336.0");
		// With payment set to succeed, confirming leads on to the order's detail page instead of
		// leaving the order unpaid.
		PayActivity.setPaid(true);
		p.open("提交订单").tap("确认支付").closed().next().waitShown("订单号：GB20001");
		assertEquals(GroupBuyOrderDetialTypeTwoActivity.class, p.page.getClass());
		assertTrue(p.shown().contains("李四\n139****0000\n山东省东营市东营区府前大街59号\n黄河口大闸蟹礼盒"));
		assertFalse(p.shown().contains("承运快递"));
	}

	@Test
	public void theFreightFollowsTheProvinceAndAddsToTheTotal() throws IOException {
		GroupBuyPages p = GroupBuyPages.start().open("黄河口大闸蟹礼盒").tap("立即购买").login().next();
		// Picking 张三's address, whose province is sent as 北京市, raises the freight from ¥ 0.0 to ¥
		// 12.0.
		p.waitShown("¥ 0.0").open("李四").tap("张三  13800000000").closed().waitShown("¥ 12.0");
		p.click(R.id.groupbuy_order_commit_add).waitShown("¥ 348.0").open("提交订单").waitShown("金额：348.00");
		assertEquals("北京市", sent("groupbuy/order", "receive_province"));
	}

	@Test
	public void theDefaultAddressIsPickedElseTheOneLastUsedElseTheFirst() throws IOException {
		Bundle goods = new Bundle();
		goods.putSerializable(GroupBuyApi.GOODS_INFO_BEAN, goods("4", "1"));
		// The page is opened three times with the same goods. It first picks the default 李四. After
		// a direct request clears the default on id 32, it falls back to the first address 张三.
		// Once 李四 is saved in preferences as the last used address, it picks 李四 again.
		page(GroupBuyOrderCommitTypeTwoActivity.class, goods).waitShown("李四");
		new URL("http://api.factory.example/groupbuy/modify_contactuser?format=json&id=32&is_default=0").openStream().close();
		page(GroupBuyOrderCommitTypeTwoActivity.class, goods).waitShown("张三");
		GroupBuyAddressBean used = new GroupBuyAddressBean();
		used.setId("32");
		used.setConsignee_name("李四");
		used.setIs_default("0");
		new SharedPreferenceService(RuntimeEnvironment.getApplication()).put("address", JsonUtil.getJsonFromObject(used));
		page(GroupBuyOrderCommitTypeTwoActivity.class, goods).waitShown("李四");
	}

	@Test
	public void onlyWhichOrderOneTakesTheSecondCommitPage() {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		Variable.SETTING_USER_TOKEN = "t";
		// which_order 1 leads to the type-two commit page, while both 0 and null lead to the first
		// one.
		String[][] cases = {{"1", "GroupBuyOrderCommitTypeTwoActivity"}, {"0", "GroupBuyOrderCommitActivity"}, {null, "GroupBuyOrderCommitActivity"}};
		for (String[] c : cases) {
			GroupBuyApi.goCommitOrder(from, "groupbuy", goods("1", c[0]));
			assertEquals("com.zenbefen.android.factory." + c[1], shadowOf(from).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void myOrdersListByStateAndOpenTheirDetails() throws IOException {
		GroupBuyPages p = GroupBuyPages.start().tap("我的").open("我的订单").waitShown("订单号：GB10001");
		// The list's first request asks for all orders, with all=1 in its URL.
		assertTrue(StandInServer.received("groupbuy/orderShow").get(0).url.contains("&all=1&"));
		p.tap("待评价");
		// Here received is given a query fragment, so it matches the 待评价 tab's request by
		// is_comment=2.
		Ui.waitFor(() -> !StandInServer.received("is_comment=2").isEmpty());
		p.open("订单号：GB10002").waitShown("承运快递：顺丰速运");
		assertTrue(p.shown().contains("实付款\n¥ 168.00\n评价\n再次购买"));
	}

	@Test
	public void mineAsksToLogInThenShowsTheOrderCounts() throws IOException {
		GroupBuyPages p = GroupBuyPages.start().tap("我的").tap("登录").login();
		// Once logged in, the counts show. No number follows 待付款, as nothing awaits payment in
		// this data.
		Ui.waitFor(() -> p.shown().contains("待付款\n可使用\n1\n待评价\n2"));
		assertFalse(p.shown().contains("登录"));
	}

	private static GoodsBean goods(String id, String whichOrder) {
		GoodsBean goods = new GoodsBean();
		goods.setId(id);
		goods.setTitle("商品" + id);
		// Goods 3 costs 29.9 and any other id costs 168.
		goods.setPromote_price(id.equals("3") ? "29.9" : "168");
		goods.setWhich_order(whichOrder);
		return goods;
	}

	/** The page opened straight, for a logged-in user without a phone. */
	private static GroupBuyPages page(Class<? extends Activity> type, Bundle extra) {
		// An empty mobile makes the commit page ask for a phone and a code.
		Variable.SETTING_USER_TOKEN = "t";
		Variable.SETTING_USER_MOBILE = "";
		// The page is shown with no page before it, so closed() would find nothing to return to.
		return new GroupBuyPages().show(new Intent(RuntimeEnvironment.getApplication(), type).putExtra("sign", "groupbuy").putExtra("extra", extra));
	}
}
