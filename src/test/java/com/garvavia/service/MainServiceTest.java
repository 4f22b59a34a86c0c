/*
 * Checks MainService's upload queue while a MyFileUpManageActivity screen is open to show task
 * states. Each test writes a draft XML into a temporary folder, queues a TaskInfo for it with
 * MainService.newTask, and calls doTask directly. It then reads StandInServer's record and the
 * screen's text. The queues are static lists, so they are emptied after every test.
 */
package com.garvavia.service;


import com.garvavia.bean.TaskInfo;
import com.garvavia.dytv.FromStart;
import com.garvavia.dytv.MyFileUpManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** How the upload queue treats a draft: packed and sent from the server's breakpoint, or dropped. */
@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private MyFileUpManageActivity screen;

	@Before
	public void uploadScreen() throws Exception {
		StandInServer.start();
		StandInServer.reset();
		screen = Robolectric.buildActivity(MyFileUpManageActivity.class).setup().get();
	}

	@After
	public void emptyQueue() {
		// allTask and allActivity are static and would otherwise carry tasks into the next test.
		MainService.allTask.clear();
		MainService.allActivity.clear();
	}

	@Test
	public void taskSentAgainGoesOnFromTheServersBreakpoint() throws Exception {
		File picture = folder.newFile("b1_0.jpg");
		Files.write(picture.toPath(), "picture".getBytes(StandardCharsets.UTF_8));
		// The draft lists this picture; the upload is expected as b1.zip in the same folder.
		TaskInfo task = draft("b1", picture.getPath());
		// the service's thread does this; a finished task stays at the head until the screen takes it out
		new MainService().doTask(task);
		// The second call makes a second UpLoadFile request, after which the server's stored bytes
		// match the whole zip.
		new MainService().doTask(task);
		assertArrayEquals(Files.readAllBytes(new File(folder.getRoot(), "b1.zip").toPath()), StandInServer.uploaded("b1.zip"));
		assertEquals(2, StandInServer.received("function=UpLoadFile").size());
		shows("b1  上传完成");
	}

	@Test
	public void draftWhoseFileIsGoneLeavesTheQueue() throws Exception {
		// The listed file is never created.
		TaskInfo task = draft("b2", new File(folder.getRoot(), "gone.jpg").getPath());
		new MainService().doTask(task);
		shows("b2  文件不存在");
		assertTrue(MainService.allTask.isEmpty());
		// Nothing was sent for a draft whose file is missing.
		assertNull(StandInServer.uploaded("b2.zip"));
	}

	/** A draft as EditActivity leaves it, queued. */
	private TaskInfo draft(String name, String file) throws Exception {
		// The draft's file element holds the path of the file to send.
		String xml = "<?xml version='1.0' encoding='UTF-8' ?><caogao><content>x</content><file>" + file + "</file></caogao>";
		Files.write(new File(folder.getRoot(), name + ".xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
		// A second file with the -copy suffix and the same content is written beside it; only the
		// first path is set on the task.
		Files.write(new File(folder.getRoot(), name + "-copy.xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
		TaskInfo task = new TaskInfo();
		task.setTask_name(name);
		task.setDataXmlPath(new File(folder.getRoot(), name + ".xml").getPath());
		MainService.newTask(task);
		return task;
	}

	private void shows(String text) {
		Ui.waitFor(() -> {
			FromStart.layout(screen);
			// Layout runs on each poll so the screen reflects the latest state; its text must end
			// with the task name, two spaces and the status.
			return Ui.shown(screen).endsWith(text);
		});
	}
}
