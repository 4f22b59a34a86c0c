package com.garvavia.fragment;

import android.widget.ListView;

import com.garvavia.app.Configs;
import com.garvavia.bean.MainJsonBean;
import com.garvavia.dytv.FromStart;
import com.garvavia.dytv.R;
import com.garvavia.dytv.ShowDtailOfNewsTujiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import standin.Ui;

import static org.junit.Assert.assertEquals;

/** 美图: the photo sets of the server, already on the first load; a tap opens the set. */
@RunWith(RobolectricTestRunner.class)
public class PhotoBaseActivityTest {

	@Test
	public void photoSetsFromServerOpenTheViewer() throws Exception {
		// the last answer kept on the phone was empty, so this is the first load that shows anything
		File cache = new File(Configs.getFilePath(Configs.MeiTu));
		// The directory may not exist yet, and the write would fail without it.
		cache.getParentFile().mkdirs();
		Files.write(cache.toPath(), "[]".getBytes(StandardCharsets.UTF_8));
		FromStart app = new FromStart();
		ListView list = (ListView) app.menu(0, "美图", 6).getView().findViewById(R.id.lv_photo);
		// 3 of the 4 items are photo sets (newsAttr 2); the header and footer rows count too
		Ui.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 + 2);
		// Laid out so the rows exist before their texts are read.
		FromStart.layout(app.activity);
		assertEquals(List.of("湿地的秋天", "油田新貌", "黄河入海口日出"), Ui.texts(list));
		assertEquals("[美图]", app.title());

		// the list's first row is its header
		list.performItemClick(list.getChildAt(2), 2, 2);
		ShowDtailOfNewsTujiActivity viewer = FromStart.next(app.activity, ShowDtailOfNewsTujiActivity.class);
		// The viewer gets the menu entry's name as its own.
		assertEquals("美图", viewer.getIntent().getStringExtra("name"));
		assertEquals("6102", ((MainJsonBean) viewer.getIntent().getSerializableExtra("newsbean")).getId());
	}
}
