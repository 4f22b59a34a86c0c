/*
 * The shake part of the stand-in server (StandInServer hands it the requests of
 * api.factory.example/shake/interact and /member/credits): a small working replacement of the
 * shake game's back end and of the members' credits, which can't be had here. It keeps the
 * credits of each logged-in user (by access_token) in memory, from stubs/data/api.factory.example/
 * member/credits.json. A shake on a channel (sort_id) answers the channel's result from
 * shake/interact/sort_id=<id>.json: when its game has not started, as it is; when it has, the shake
 * costs the need_score of shake/lottery_bg/sort_id=<id>.json and is refused when the user has
 * fewer credits than that; else the scores won are added to the credits.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

final class ShakeServer {

	private static final String HOST = "api.factory.example";
	private static final File DIR = new File(System.getProperty("standin.data", "stubs/data"), HOST);
	private static final String NO_LOGIN = "{\"ErrorCode\":\"NO_LOGIN\",\"ErrorText\":\"请先登录\"}";

	private static Map<String, Integer> credits;

	private ShakeServer() {
	}

	static synchronized void reset() {
		credits = null;
	}

	/** The answer to a credits or shake request, or null for the others. */
	static synchronized String answer(String host, String path, Map<String, String> p) throws IOException {
		if (!HOST.equals(host) || !path.equals("/member/credits") && !path.equals("/shake/interact")) {
			return null;
		}
		if (credits == null) {
			credits = new HashMap<>();
			JSONObject seed = JSON.parseObject(read("member/credits.json"));
			for (String token : seed.keySet()) {
				credits.put(token, seed.getIntValue(token));
			}
		}
		String token = p.get("access_token");
		if (!credits.containsKey(token)) {
			return NO_LOGIN;
		}
		if (path.equals("/member/credits")) {
			return "{\"credit\":{\"credit1\":\"" + credits.get(token) + "\"}}";
		}
		File channel = new File(DIR, "shake/interact/sort_id=" + p.get("sort_id") + ".json");
		if (!channel.isFile()) {
			return "{\"ErrorCode\":\"NO_CHANNEL\",\"ErrorText\":\"请先选择频道\"}";
		}
		String answer = read("shake/interact/" + channel.getName());
		JSONObject result = JSON.parseArray(answer).getJSONObject(0);
		if (!"true".equals(result.getString("start_flag")) && !"1".equals(result.getString("start_flag"))) {
			return answer;
		}
		JSONArray game = JSON.parseArray(read("shake/lottery_bg/" + channel.getName()));
		int need = game.getJSONObject(0).getIntValue("need_score");
		if (credits.get(token) < need) {
			return "{\"ErrorCode\":\"CREDITS_NOT_ENOUGH\",\"ErrorText\":\"积分不足，摇一次需要" + need + "积分\"}";
		}
		credits.put(token, credits.get(token) - need + result.getIntValue("scores"));
		return answer;
	}

	private static String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(DIR, name).toPath()), StandardCharsets.UTF_8);
	}
}
