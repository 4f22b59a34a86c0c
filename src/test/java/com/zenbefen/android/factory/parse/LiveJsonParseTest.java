/*
 * Feeds LiveJsonParse.parseJsonPlayData programme lists dated relative to today and reads the
 * static nowPosition the parse sets.
 */
package com.zenbefen.android.factory.parse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** The programme on now: the last of the day's list that has begun. */
@RunWith(RobolectricTestRunner.class)
public class LiveJsonParseTest {

	/**
	 * Dates each programme a number of days from now in yyyy-MM-dd, so the outcome does not depend
	 * on the day the test runs.
	 */
	private static String programme(int days, String start) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return "{\"theme\":\"p\",\"dates\":\"" + new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + "\",\"start_time\":\"" + start + "\"}";
	}

	@Test
	public void theProgrammeOnNowIsTheLastBegun() {
		// Yesterday 20:00 and 22:00 have begun and tomorrow 08:00 has not, so the last begun is
		// index 1.
		LiveJsonParse.parseJsonPlayData("[" + programme(-1, "20:00:00") + "," + programme(-1, "22:00:00") + "," + programme(1, "08:00:00") + "]");
		assertEquals(1, LiveJsonParse.nowPosition);
		// Only today 00:00 has begun, giving index 0.
		LiveJsonParse.parseJsonPlayData("[" + programme(0, "00:00:00") + "," + programme(1, "00:00:00") + "," + programme(1, "06:00:00") + "]");
		assertEquals(0, LiveJsonParse.nowPosition);
	}

	@Test
	public void noneBegunOrNoTimeLeavesTheFirst() {
		LiveJsonParse.parseJsonPlayData("[" + programme(-1, "20:00:00") + "," + programme(-1, "22:00:00") + "]");
		// The call before would give 1; the 0 expected after a list with nothing begun and an
		// entry with no dates or start_time shows each parse sets the position afresh.
		LiveJsonParse.parseJsonPlayData("[" + programme(1, "08:00:00") + ",{\"theme\":\"q\"}]");
		assertEquals(0, LiveJsonParse.nowPosition);
	}
}
