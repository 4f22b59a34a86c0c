/*
 * Runs InteractHttpUntils_3 against StandInServer for two kinds of answer. The menu test passes a
 * LeftdealInterface callback and waits for it. It checks the parsed menu entries, then reads the
 * cached menu file back through Parse. The other test passes a DateDealMainJsonInterFace callback
 * for two addresses that give no usable list, and checks that each callback receives null.
 */
package com.garvavia.network;

import com.garvavia.app.Configs;
import com.garvavia.bean.LeftMenuBean;
import com.garvavia.bean.MainJsonBean;
import com.garvavia.intface.DateDealMainJsonInterFace;
import com.garvavia.intface.LeftdealInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class InteractHttpUntils_3Test {

	@Before
	public void server() throws Exception {
		StandInServer.start();
	}

	@Test
	public void menuIsParsedAndCachedWhereScreensReadIt() throws Exception {
		List<List<LeftMenuBean>> answers = new ArrayList<List<LeftMenuBean>>();
		// The cast chooses which callback type the constructor receives; the lambda records the
		// list it is handed.
		new InteractHttpUntils_3(RuntimeEnvironment.getApplication(), (LeftdealInterface) (list, code) -> answers.add(list), "",
				Configs.LeftProgramCode).execute("");
		Ui.waitFor(() -> !answers.isEmpty());
		List<LeftMenuBean> menu = answers.get(0);
		assertEquals("退出", menu.get(6).getMenuname());
		assertEquals("睛彩社区", menu.get(3).getMenuname());
		assertEquals("APPURL:7", menu.get(3).getLeftprogram().get(1).getMenuUrl());
		assertEquals("0", menu.get(1).getLeftprogram().get(4).getChanlStatus());

		// Reading the file back checks that the menu was written where Configs.LeftProgram points
		// and parses to the same entries.
		String cached = Parse.text(new FileInputStream(Configs.getFilePath(Configs.LeftProgram)));
		assertEquals("爆料", Parse.list(cached, LeftMenuBean.class).get(3).getLeftprogram().get(1).getName());
	}

	@Test
	public void missingOrBrokenAnswerGivesNull() {
		// One address the server does not have, and one that answers with an image instead of
		// JSON.
		List<String> urls = List.of("http://www.media-portal.example/no/such/list", "http://www.media-portal.example/x.png");
		List<Object> answers = new ArrayList<Object>();
		for (String url : urls) {
			new InteractHttpUntils_3(RuntimeEnvironment.getApplication(), new DateDealMainJsonInterFace() {
				@Override
				public MainJsonBean setMainJsonBean(List<MainJsonBean> list, int code, int flag) {
					answers.add(list == null ? "null" : list);
					return null;
				}

				@Override
				public MainJsonBean setBaseJsonBean(List<String> idlist, int flag) {
					return null;
				}
			}, url, Configs.TITLESHOUYECODE, 0).execute();
		}
		Ui.waitFor(() -> answers.size() == 2);
		assertEquals(List.of("null", "null"), answers);
		// No cache was written for the missing list, so reading its path yields null.
		assertNull(Parse.getMainJson(Configs.getFilePath(urls.get(0))));
	}
}
