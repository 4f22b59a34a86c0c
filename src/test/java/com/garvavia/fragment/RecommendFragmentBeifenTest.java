package com.garvavia.fragment;

import android.database.DataSetObserver;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvavia.app.Configs;
import com.garvavia.dytv.R;
import com.garvavia.dytv.RecommendActivity;
import com.garvavia.network.Parse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.Ui;

import static org.junit.Assert.assertEquals;

/**
 * The backup home, which the program hosts nowhere (tab 0 is FirstFragmentActivity's): its banner
 * shows the slides it fetched, and load-more adds the next page's rows to its list.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentBeifenTest {

	@Test
	public void bannerAndPagedList() throws Exception {
		StandInServer.start();
		// put where the home's content goes
		RecommendActivity host = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		// The home finishes its own loads before its place is taken.
		com.garvavia.dytv.FromStart.waitForHome(host);
		List<String> parts = new ArrayList<String>(List.of("APPURL:10",
				"mobile_app/service/sitenodeNewsservice?functionName=getChildNodeInfoByAttr&nodeAttr=1003"));
		host.getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_content, new RecommendFragmentBeifen(host, parts)).commitNow();
		ListView list = (ListView) host.findViewById(R.id.frag_ptr_list);
		// Load-more later adds five rows, taking the count from 22 to 27.
		Ui.waitFor(() -> list.getAdapter() != null && list.getCount() == 22);
		Ui.waitFor(() -> ((LinearLayout) host.findViewById(R.id.points)).getChildCount() > 0);
		// The banner title is the first slide's name, trimmed, as read from the saved slideshow
		// answer.
		String first = Parse.getMainJson(Configs.getFilePath(Configs.IndexPic)).get(0).getName().trim();
		assertEquals(first, ((TextView) host.findViewById(R.id.title)).getText().toString());

		// the list is told of the added rows
		boolean[] told = { false };
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				told[0] = true;
			}
		});
		// The adapter's last row is the footer; a tap on it loads more.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		Ui.waitFor(() -> told[0] && list.getAdapter().getCount() == 27);
	}
}
