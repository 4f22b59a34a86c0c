/*
 * Checks the news item player. openFirstItem() taps the first news row of the news tab and builds
 * the DisplayGrid2Activity it starts. The tests read the VideoView's path through Robolectric's
 * shadow to see which play-list entry plays, how its auth query is signed and that nothing plays
 * offline. They also check what the share dialog shows.
 */
package com.garvavia.dytv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.garvavia.fragment.NewsTab;
import com.garvavia.utils.Md5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A column item plays its play list; share shows what would be shared. */
@RunWith(RobolectricTestRunner.class)
public class DisplayGrid2ActivityTest {

	private static final String VOD = "http://video.media-portal.example/vod/510101_";
	private DisplayGrid2Activity player;

	/** Opens the first news row of the first column (the list's row 1: row 0 is its header). */
	static DisplayGrid2Activity openFirstItem() throws Exception {
		RecommendActivity activity = NewsTab.open();
		// Position 1 is the first news row, because the list's row 0 is its header.
		NewsTab.list(activity, 0).performItemClick(null, 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DisplayGrid2Activity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(DisplayGrid2Activity.class, intent).setup().get();
	}

	@Before
	public void open() throws Exception {
		player = openFirstItem();
	}

	@Test
	public void playsTheItemsPlayList() {
		assertEquals("要闻第1条", ((TextView) player.findViewById(R.id.tv_demand_name)).getText().toString());
		// The first play-list entry gives 510101_1.mp4 with an auth query appended.
		assertTrue(path(), path().startsWith(VOD + "1.mp4?auth="));
		GridView episodes = (GridView) player.findViewById(R.id.gridViewCollections);
		assertEquals(3, episodes.getAdapter().getCount());
		// Index 2 switches to the third of the three entries, 510101_3.mp4.
		episodes.performItemClick(null, 2, 2);
		assertTrue(path(), path().startsWith(VOD + "3.mp4?auth="));
	}

	@Test
	public void offlineEpisodeTapPlaysNothing() {
		ConnectivityManager network = (ConnectivityManager) player.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the activity is rebuilt, so it starts without a connection from
		// onCreate.
		shadowOf(network).setActiveNetworkInfo(null);
		player = Robolectric.buildActivity(DisplayGrid2Activity.class, player.getIntent()).setup().get();
		// The rebuilt player reports the missing network as soon as it starts.
		assertEquals("网络异常，暂时不能播放", ShadowToast.getTextOfLatestToast());
		((GridView) player.findViewById(R.id.gridViewCollections)).performItemClick(null, 1, 1);
		// On the rebuilt player the tap sets no path at all.
		assertNull(path());
	}

	@Test
	public void authQuerySignsItsTime() {
		// The auth value is four digits, the signed time digits, four more digits, then @1.0@ and
		// 32 upper-case hex digits; group 1 is the middle digits and group 2 the digest.
		Matcher m = Pattern.compile("\\?auth=\\d{4}(\\d+)\\d{4}@1\\.0@([0-9A-F]{32})$").matcher(path());
		assertTrue(path(), m.find());
		// The digest must be Md5 of the middle digits, the fixed string and "1.0" joined in that
		// order.
		assertEquals(new Md5().getMD5ofStr(m.group(1) + "AUTH_SALT_PLACEHOLDER" + "1.0"), m.group(2));
		// Md5 gives upper-case hex, which is why the pattern above expects [0-9A-F].
		assertEquals("900150983CD24FB0D6963F7D28E17F72", new Md5().getMD5ofStr("abc"));
	}

	@Test
	public void shareShowsTheItem() {
		player.findViewById(R.id.ib_share).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("分享：要闻第1条", shadowOf(dialog).getTitle().toString());
		// The message contains the item's wap page, built from the same id, 510101, as the video
		// paths.
		assertTrue(shadowOf(dialog).getMessage().toString().contains("http://wap.media-portal.example/news/510101.html"));
	}

	private String path() {
		return shadowOf((VideoView) player.findViewById(R.id.videoview)).getVideoPath();
	}
}
