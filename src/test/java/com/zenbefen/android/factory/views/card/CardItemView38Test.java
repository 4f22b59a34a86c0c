/*
 * Builds CardListTypeTwoAdapter with 周边's configuration, loads its card_list through
 * DataRequestUtil and JsonUtil, and sets a card view as the list's header so it is laid out and
 * shown. The first test reuses one view for both cards, so it checks both the recycling of
 * convertView and that the second card hides its duration and subscribe parts. The second test
 * checks the length formatting on its own.
 */
package com.zenbefen.android.factory.views.card;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenbefen.android.factory.FromStart2;
import com.zenbefen.android.factory.MainActivity;
import com.zenbefen.android.factory.ViewFinder;
import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video card (38). Nothing in the program lists cards yet: here the cards of 周边's
 * configuration (api card_list, attrs/_listStyleSet) head its list (from start 2).
 */
@RunWith(RobolectricTestRunner.class)
public class CardItemView38Test {

	@Test
	public void showsAVideoCardAndOpensWhereItLeads() throws Exception {
		StandInServer.start();
		Activity home = FromStart2.open("周边").get();
		Ui.waitFor(() -> Ui.shown(home).contains("加油站"));
		Map<String, String> lbs = ConfigureUtils.getModuleData("lbs");
		CardListTypeTwoAdapter cards = new CardListTypeTwoAdapter(home, lbs);
		// The card_list URL comes from the module's api entry, which the map keeps as JSON text
		// and toMap parses again.
		DataRequestUtil.getInstance(home).request(ConfigureUtils.getUrl(ConfigureUtils.toMap(lbs.get("api")), "card_list"),
				response -> cards.appendData(JsonUtil.getJsonList(response, CardItemBean.class)), null);
		Ui.waitFor(() -> cards.getCount() == 2);
		ListViewLayout list = ViewFinder.ofType(FromStart2.root(home), ListViewLayout.class);
		View card = cards.getView(0, null, list);
		list.setHeaderView(card);
		Ui.waitFor(() -> Ui.shown(home).contains("老街夜景"));
		// The first card shows its title, its length 01:35, its channel and its comment count.
		assertTrue(Ui.texts(card).containsAll(java.util.Arrays.asList("老街夜景", "01:35", "城市频道", "12评论")));
		card.findViewById(R.id.card_item_layout).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("reader", open.getStringExtra("sign"));

		// Binding card 1 into the same view returns that view, so the adapter reuses convertView.
		assertEquals(card, cards.getView(1, card, list));
		assertEquals(View.GONE, card.findViewById(R.id.card_time_duration).getVisibility());
		assertEquals(View.GONE, card.findViewById(R.id.card_subscribe_layout).getVisibility());
		Ui.settle(500);
		card.findViewById(R.id.card_item_layout).performClick();
		// The second card leads to a web link, read from the started intent's data.
		assertEquals("http://www.example.com/video/2", shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void showsTheLengthInMinutesAndSecondsWithHoursWhenLonger() {
		// 95000 ms is 95 s, shown as 01:35; 3723000 ms is 1 h 2 min 3 s, and hours appear only
		// from one hour on, giving 01:02:03.
		assertEquals("01:35", CardItemView38.getTimeByLong(95000));
		assertEquals("01:02:03", CardItemView38.getTimeByLong(3723000));
	}
}
