/*
 * Checks Util's response cache in a FinalDb, where rows are told apart by URL and by bean class,
 * and checks the error path of DataRequestUtil.
 */
package com.zenbefen.android.factory.util;

import android.os.Looper;

import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;

import net.tsz.afinal.db.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void theResponseCacheKeepsTheLastAnswerOfEachUrl() {
		FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication(), "cache.db");
		Util.save(db, DBListBean.class, "[1]", "http://h.example/l?a=1");
		// A second save for the same URL replaces the first, so only "[2]" is read back.
		Util.save(db, DBListBean.class, "[2]", "http://h.example/l?a=1");
		assertEquals("[2]", Util.find(db, DBListBean.class, "http://h.example/l?a=1").getData());
		// A different URL or a different bean class finds nothing.
		assertNull(Util.find(db, DBListBean.class, "http://h.example/l?a=2"));
		assertNull(Util.find(db, DBDetailBean.class, "http://h.example/l?a=1"));
	}

	@Test
	public void aFailedRequestReachesItsErrorListenerOnTheMainThread() throws IOException {
		StandInServer.start();
		List<String> errors = new ArrayList<>();
		DataRequestUtil.getInstance(RuntimeEnvironment.getApplication()).request("http://api.factory.example/none", null,
				message -> errors.add(message + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : "")));
		Ui.waitFor(() -> !errors.isEmpty());
		assertEquals("[HTTP 404 on main]", errors.toString());
	}
}
