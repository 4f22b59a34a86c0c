/*
 * Covers comments in the group-buy module. One test publishes a comment on an unrated order with a
 * star score, text and a picture from the gallery. Others show a goods item's comments filtered by
 * kind and the user's own comments. The picture pick is played by registering bytes for a content
 * URI and handing the page an activity result. The last test creates a comment with a direct HTTP
 * request before opening the list.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zenbefen.android.factory.modgroupbuystyle1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group buying: publishing a comment, a goods item's comments, the user's own. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class GroupBuyCommentTest {

	@Test
	public void aCommentGoesWithItsScoreAndPicture() throws IOException {
		GroupBuyPages p = GroupBuyPages.start().tap("我的").open("待评价").open("订单号：GB10001").open("评价一下");
		((ViewGroup) p.page.findViewById(R.id.publish_comment_merchant_star)).getChildAt(4).performClick();
		p.waitShown("5分  简直完美").fill("锅底很正宗").open("添加图片").tap("从相册选择");
		Uri picture = Uri.parse("content://media/external/images/media/1");
		// The content resolver serves three bytes for the URI, so the page has picture data to
		// read.
		shadowOf(p.page.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{1, 2, 3}));
		// The gallery activity the page started is answered with RESULT_OK and the URI, as if the
		// user had chosen that picture.
		shadowOf(p.page).receiveResult(shadowOf(p.page).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));
		p.closed();
		// The grid holds two items after one picture is added: the picture and one other cell.
		assertEquals(2, ((GridView) p.page.findViewById(R.id.publish_comment_gridView)).getAdapter().getCount());
		// Publishing asks for a login first. The page finishes once the comment has been sent.
		p.tap("发表评价").login();
		Ui.waitFor(p.page::isFinishing);
		Map<String, String> sent = StandInServer.received("groupbuy/comment_create").get(0).params;
		// Four parameters joined into one string are checked at once: score 5, the text, the order
		// number as paramToken, and the demo login's token.
		assertEquals("5 锅底很正宗 GB10001 token-demo-0001", sent.get("score") + " " + sent.get("content") + " " + sent.get("paramToken") + " " + sent.get("access_token"));
		assertTrue(sent.get("photos[0]").startsWith("picked_"));
	}

	@Test
	public void aGoodsItemsCommentsShowByKind() throws IOException {
		GroupBuyPages p = GroupBuyPages.start().open("火锅双人套餐").open("共3个消费评价").waitShown("服务一般，上菜太慢。");
		assertTrue(p.shown().contains("锅底很香，肥牛新鲜，分量足。"));
		p.tap("差评");
		Ui.waitFor(() -> !p.shown().contains("锅底很香，肥牛新鲜，分量足。"));
		assertTrue(p.shown().contains("服务一般，上菜太慢。"));
		List<StandInServer.Received> sent = StandInServer.received("groupbuy/comment_show");
		// Tapping 差评 must resend the comment request with appraise 1.
		assertEquals("1", sent.get(sent.size() - 1).params.get("appraise"));
	}

	@Test
	public void myCommentsShowWhatTheUserWrote() throws IOException {
		GroupBuyPages p = GroupBuyPages.start();
		// The comment is created by a plain GET outside the app, so only reading the list is
		// tested.
		new URL("http://api.factory.example/groupbuy/comment_create?format=json&content_id=3&score=4&access_token=token-demo-0001&content="
				+ URLEncoder.encode("还会再来", "UTF-8")).openStream().close();
		p.tap("我的").open("我的点评").waitShown("还会再来");
		assertTrue(p.shown().startsWith("demo"));
		assertFalse(p.shown().contains("锅底很香"));
	}
}
