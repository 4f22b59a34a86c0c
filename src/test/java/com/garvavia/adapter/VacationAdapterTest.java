/*
 * Tests VacationAdapter on a bare Activity. A tip parsed from JSON must render its name into the
 * row's content text. Tapping the row's picture must start VacationDetailActivity, which then
 * shows the tip's name and body from the server that StandInServer starts.
 */
package com.garvavia.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.garvavia.bean.VacationBean;
import com.garvavia.dytv.FromStart;
import com.garvavia.dytv.R;
import com.garvavia.dytv.VacationDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;

/** 假日贴士: no screen of the app lists the tips; a tip's picture opens the tip from the server. */
@RunWith(RobolectricTestRunner.class)
public class VacationAdapterTest {

	@Test
	public void tipOpensItsDetail() throws Exception {
		StandInServer.start();
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// Feature.SupportNonPublicField lets fastjson fill VacationBean's fields even where they
		// are not public.
		List<VacationBean> tips = JSON.parseObject("[{\"id\":\"7001\",\"nodeid\":\"7000\",\"name\":\"国庆出行：错峰有妙招\","
				+ "\"newsPic\":\"http://phone.media-portal.example/pic/7001.jpg\"}]", new TypeReference<List<VacationBean>>() {
				}.getType(), Feature.SupportNonPublicField);
		// The row is created with no recycled view and a fresh FrameLayout parent.
		View row = new VacationAdapter(screen, tips, 480).getView(0, null, new FrameLayout(screen));
		assertEquals("国庆出行：错峰有妙招", ((TextView) row.findViewById(R.id.vacation_content)).getText().toString());

		row.findViewById(R.id.vacation_icon).performClick();
		// The detail is built from the Intent the picture's click started, so a wrong target class
		// fails here.
		VacationDetailActivity detail = FromStart.next(screen, VacationDetailActivity.class);
		Ui.waitFor(() -> Ui.shown(detail).length() > 0);
		// The shown text is the name, a newline, then the body that the server sends.
		assertEquals("国庆出行：错峰有妙招\n节前两天和节后第一天最堵，建议提早出发；景区门票先在网上预约。", Ui.shown(detail));
	}
}
