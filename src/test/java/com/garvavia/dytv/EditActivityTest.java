/*
 * Follows a tip-off from the bottom tab to the upload server. EditActivity takes a title, content
 * and a picture chosen through an image picker, and its upload button opens
 * MyFileUpManageActivity. MainService, started from that screen's Intent, packs and sends the
 * draft. The test then unzips what StandInServer received and checks the picture bytes and the XML
 * draft.
 */
package com.garvavia.dytv;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.garvavia.service.MainService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 爆料: a new user writes a tip-off with a picture; MainService takes it to the upload server. */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

	@After
	public void stopService() {
		// MainService's static flag and lists outlive a test in the same JVM; clearing them keeps
		// later tests from seeing this test's tasks and activities.
		MainService.isrun = false;
		MainService.allTask.clear();
		MainService.allActivity.clear();
	}

	@Test
	public void tipOffWithPictureReachesUploadServer() throws Exception {
		// the 爆料 tab of the bottom bar opens the editor at once
		FromStart app = new FromStart();
		((RadioGroup) app.activity.findViewById(R.id.rg_main)).getChildAt(1).performClick();
		// The editor opens only once the tab's fragment is shown, so the started Intent is read
		// after that.
		app.tab(1);
		EditActivity edit = FromStart.next(app.activity, EditActivity.class);
		((EditText) edit.findViewById(R.id.et_title)).setText("路灯坏了");
		((EditText) edit.findViewById(R.id.et_content)).setText("西城大街的路灯三天没亮了。");
		edit.findViewById(R.id.btn_pic).performClick();
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals("image/*", pick.getType());
		// the gallery answers with a picture of its own
		Uri photo = Uri.parse("content://media/external/images/media/7");
		byte[] picture = "a picture of the street".getBytes(StandardCharsets.UTF_8);
		// The content resolver returns exactly these bytes for the URI, so the upload can be
		// compared byte for byte.
		shadowOf(edit.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(picture));
		// The pick is answered as a gallery would, with the photo URI as the result data.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		edit.findViewById(R.id.btn_upload).performClick();

		MyFileUpManageActivity uploads = FromStart.next(edit, MyFileUpManageActivity.class);
		// The service is built from the Intent the upload screen started, then given one start
		// command with flags 0 and start id 1.
		Robolectric.buildService(MainService.class, shadowOf(uploads).getNextStartedService()).create().startCommand(0, 1);
		Ui.waitFor(() -> {
			FromStart.layout(uploads);
			return Ui.shown(uploads).endsWith("上传完成");
		});
		// The shown text begins with the upload's name before its first space; that name prefixes
		// the zip and its entries.
		String name = Ui.shown(uploads).split(" ")[0];
		Map<String, byte[]> zip = unzip(StandInServer.uploaded(name + ".zip"));
		// The zip must hold exactly two entries: the picture as <name>_0.jpg and the draft as
		// <name>-copy.xml.
		assertEquals(Set.of(name + "_0.jpg", name + "-copy.xml"), zip.keySet());
		assertArrayEquals(picture, zip.get(name + "_0.jpg"));
		String draft = new String(zip.get(name + "-copy.xml"), StandardCharsets.UTF_8);
		assertTrue(draft, draft.contains("<title>路灯坏了</title>") && draft.contains("<content>西城大街的路灯三天没亮了。</content>")
				&& draft.contains("<file>" + name + "_0.jpg</file>"));
	}

	static Map<String, byte[]> unzip(byte[] bytes) throws Exception {
		Map<String, byte[]> entries = new HashMap<String, byte[]>();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(bytes))) {
			for (ZipEntry e; (e = in.getNextEntry()) != null;) {
				// readAllBytes reads only to the end of the current entry; getNextEntry then moves
				// to the next one.
				entries.put(e.getName(), in.readAllBytes());
			}
		}
		return entries;
	}
}
