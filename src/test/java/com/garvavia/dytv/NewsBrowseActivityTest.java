/*
 * Opens NewsBrowseActivity with an RSSBean parsed from JSON whose "list" holds the paths under
 * test, while the "CONTENT" extra chooses the kind of item: null for one saved on the device,
 * "YBL" for one whose paths are relative names on the server. Before each test a new temporary
 * directory receives a 4-by-4 PNG and an empty clip.mp4, and the saved-item tests point the bean
 * at them. The activity builds one child of R.id.linear per path, in list order, and the tests
 * reach those children by index after open has laid the window out.
 */
package com.garvavia.dytv;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.garvavia.bean.RSSBean;
import com.garvavia.utils.ISSustain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offline browsing of a saved item. Nothing in the program opens NewsBrowseActivity, so the tests start at it. */
@RunWith(RobolectricTestRunner.class)
public class NewsBrowseActivityTest {

	private File dir;

	@Before
	public void savedFiles() throws Exception {
		StandInServer.start();
		// System.nanoTime in the name gives each test its own directory, so the file one test
		// deletes cannot affect another.
		dir = new File(System.getProperty("java.io.tmpdir"), "offline" + System.nanoTime());
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "pic.png"))) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		new FileOutputStream(new File(dir, "clip.mp4")).close();
	}

	@Test
	public void savedItemShowsItsTextPictureAndPlaysItsVideo() {
		// The video path comes first and the picture second, which is why child 0 of linear is the
		// video row and child 1 the picture.
		NewsBrowseActivity browse = open(null, dir + "/clip.mp4", dir + "/pic.png");
		assertTrue(Ui.shown(browse), Ui.shown(browse).startsWith("河口湿地见闻\n2016-05-20 10:00:00\n小明"));
		LinearLayout linear = (LinearLayout) browse.findViewById(R.id.linear);
		LinearLayout picture = (LinearLayout) linear.getChildAt(1);
		assertNotNull(((ImageView) picture.getChildAt(0)).getDrawable());

		((RelativeLayout) linear.getChildAt(0)).getChildAt(0).performClick();
		// The expected player depends on the CPU of the machine running the test: if getCpuInfo
		// mentions ARMv7 or ARMv6 it is VideoPlayerActivity, otherwise RtspActivity, so the test
		// makes the same choice instead of fixing one answer.
		String[] cpu = ISSustain.getCpuInfo();
		boolean own = ISSustain.isHave(cpu, "ARMv7") || ISSustain.isHave(cpu, "ARMv6");
		Class<? extends VideoPlayerActivity> type = own ? VideoPlayerActivity.class : RtspActivity.class;
		VideoPlayerActivity player = FromStart.next(browse, type);
		assertEquals(dir + "/clip.mp4", shadowOf(player.videoView).getVideoPath());
	}

	@Test
	public void videoRemovedSinceSavingIsReported() {
		NewsBrowseActivity browse = open(null, dir + "/clip.mp4");
		// Deleting the clip after the screen is built shows that its existence is checked on the
		// click, not while the layout is made.
		new File(dir, "clip.mp4").delete();
		LinearLayout linear = (LinearLayout) browse.findViewById(R.id.linear);
		((RelativeLayout) linear.getChildAt(0)).getChildAt(0).performClick();
		assertEquals("该视频不存在", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(browse).getNextStartedActivity());
	}

	@Test
	public void submittedItemLoadsPicturesFromTheServerAndNumbersItsVideos() {
		NewsBrowseActivity browse = open("YBL", "upload/pic1.jpg", "upload/clip1.mp4");
		LinearLayout linear = (LinearLayout) browse.findViewById(R.id.linear);
		// For a server item, the picture is child 0 as a bare ImageView, unlike the saved item
		// where it sits inside a LinearLayout.
		ImageView picture = (ImageView) linear.getChildAt(0);
		Ui.waitFor(() -> picture.getDrawable() != null);
		// The relative name is fetched exactly once, from the media server address with the name
		// appended.
		assertEquals(1, StandInServer.received("phone.mediaserver.example/upload/pic1.jpg").size());
		// Videos are labelled with a running number, so the one clip ends the text as "视频1".
		assertTrue(Ui.shown(browse), Ui.shown(browse).endsWith("视频1"));
	}

	private static NewsBrowseActivity open(String content, String... paths) {
		// Feature.SupportNonPublicField lets fastjson fill RSSBean fields that have no public
		// setter; JSON.toJSONString turns the varargs paths into the JSON array for "list".
		RSSBean bean = JSON.parseObject("{\"title\":\"河口湿地见闻\",\"author\":\"小明\",\"datetime\":\"2016-05-20 10:00:00\","
				+ "\"content\":\"<p>湿地里来了很多白鹭。</p>\",\"list\":" + JSON.toJSONString(paths) + "}", RSSBean.class,
				Feature.SupportNonPublicField);
		Intent intent = new Intent().putExtra("bean", bean).putExtra("CONTENT", content);
		NewsBrowseActivity browse = Robolectric.buildActivity(NewsBrowseActivity.class, intent).setup().get();
		// Exactly 480 by 800 pixels (1 << 30 is MeasureSpec.EXACTLY), so the children added per
		// path get sizes and can be clicked and read.
		browse.getWindow().getDecorView().measure(480 | 1 << 30, 800 | 1 << 30);
		browse.getWindow().getDecorView().layout(0, 0, 480, 800);
		return browse;
	}
}
