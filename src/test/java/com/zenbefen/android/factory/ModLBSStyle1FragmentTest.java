/*
 * Opens 周边 from start 2 with StandInServer started but not reset, waits for the category list,
 * then reads the app's FinalDb store named BaseSimpleActivity.DB_NAME to check that one picture
 * row was kept for each category, matched by both sort id and picture URL.
 */
package com.zenbefen.android.factory;

import android.app.Activity;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.LBSIndexpicBean;

import net.tsz.afinal.db.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The places around (周边) from start 2: the categories, whose pictures are kept by category. */
@RunWith(RobolectricTestRunner.class)
public class ModLBSStyle1FragmentTest {

	@Test
	public void showsTheCategoriesAndKeepsAPictureForEach() throws Exception {
		StandInServer.start();
		Activity home = FromStart2.open("周边").get();
		Ui.waitFor(() -> Ui.shown(home).contains("加油站"));
		assertTrue(Ui.shown(home).contains("美食\n小吃  火锅\n酒店\n加油站\n位置信息仅供参考"));
		FinalDb fdb = FinalDb.create(home, BaseSimpleActivity.DB_NAME);
		// Polled, because the rows can be saved later than the list appears; four rows in all.
		Ui.waitFor(() -> fdb.findAll(LBSIndexpicBean.class, null).size() == 4);
		String pic = "http://api.factory.example/lbs/pic/";
		// Each where clause matches the sort id and the URL together, so a right picture kept
		// under the wrong category yields 0 and fails.
		assertEquals(1, fdb.findAllByWhere(LBSIndexpicBean.class, "sort_id='11' and img_url='" + pic + "snack.png'").size());
		assertEquals(1, fdb.findAllByWhere(LBSIndexpicBean.class, "sort_id='12' and img_url='" + pic + "food.png'").size());
		assertEquals(1, fdb.findAllByWhere(LBSIndexpicBean.class, "sort_id='3' and img_url='" + pic + "gas.png'").size());
	}
}
