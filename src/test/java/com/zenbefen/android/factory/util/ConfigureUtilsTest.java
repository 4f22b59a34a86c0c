/*
 * Tests ConfigureUtils on configuration JSON given inline. toMap flattens nested objects into
 * slash-separated paths and also keeps each nested object's JSON under its own key. The getters
 * read those paths and fall back to a default, or, in the ByMain forms, to the main configuration
 * first. init parses a whole configuration, and isMoreModule then decides from menuCount whether a
 * module falls outside the menu.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfigureUtilsTest {

	/**
	 * listBackground holds a valid #rrggbb colour, empty holds an empty string, and bad holds a
	 * value not in #rrggbb form.
	 */
	private final Map<String, String> module = ConfigureUtils.toMap("{\"attrs\":{\"listBackground\":\"#ff0000\",\"empty\":\"\","
			+ "\"bad\":\"blue\"},\"api\":{\"list\":\"http://h.example/l?a=1\"}}");
	private final Map<String, String> main = ConfigureUtils.toMap("{\"attrs\":{\"globalBackground\":\"#00ff00\"},\"titleFontSize\":\"16\"}");

	@Test
	public void valuesFallBackFromTheModuleToTheMainConfigurationToTheDefault() {
		// The module's value wins, then the main configuration's, then the default: red, then
		// green, then white.
		assertEquals(Color.RED, ConfigureUtils.getMultiColorByMain(module, main, "attrs/listBackground", "attrs/globalBackground", "#ffffff"));
		assertEquals(Color.GREEN, ConfigureUtils.getMultiColorByMain(module, main, "attrs/none", "attrs/globalBackground", "#ffffff"));
		assertEquals(Color.WHITE, ConfigureUtils.getMultiColorByMain(module, main, "attrs/none", "attrs/none", "#ffffff"));
		// An empty value counts as missing and gives the default.
		assertEquals("d", ConfigureUtils.getMultiValue(module, "attrs/empty", "d"));
		// The value "blue" is not used, and the default white comes back.
		assertEquals(Color.WHITE, ConfigureUtils.getMultiColor(module, "attrs/bad", "#ffffff"));
		// "#ff0000" is not a number, so the default 7 comes back.
		assertEquals(7, ConfigureUtils.getMultiNum(module, "attrs/listBackground", 7));
		assertEquals(16, ConfigureUtils.getMultiColorByMain(module, main, "attrs/none", "titleFontSize", "14"));
	}

	@Test
	public void aNestedObjectIsKeptAsJsonAndByPath() {
		Map<String, String> api = ConfigureUtils.toMap(module.get("api"));
		assertEquals("#ff0000", module.get("attrs/listBackground"));
		// getUrl appends the extra parameters after the existing query with & and form-encodes the
		// space as +.
		assertEquals("http://h.example/l?a=1&q=a+b", ConfigureUtils.getUrl(api, "list", Collections.singletonMap("q", "a b")));
		assertEquals("", ConfigureUtils.getUrl(api, "none"));
	}

	@Test
	public void modulesPastTheMenuAreMoreModules() {
		StringBuilder modules = new StringBuilder();
		for (int i = 1; i <= 6; i++) {
			modules.append(i > 1 ? "," : "").append("{\"uniqueid\":\"m").append(i).append("\"}");
		}
		ConfigureUtils.init("{\"app\":{\"attrs\":{\"menuCount\":\"5\"}},\"modules\":[" + modules + "]}");
		// Six modules do not fit 5 menu places, so m1 to m4 stay in the menu and m5 on are more
		// modules; with 6 places all six fit.
		assertFalse(ConfigureUtils.isMoreModule("m4"));
		assertTrue(ConfigureUtils.isMoreModule("m5"));
		ConfigureUtils.init("{\"app\":{\"attrs\":{\"menuCount\":\"6\"}},\"modules\":[" + modules + "]}");
		assertFalse(ConfigureUtils.isMoreModule("m6"));
	}
}
