/*
 * The group-buy part of the stand-in server (StandInServer hands it the requests of
 * api.factory.example/groupbuy/...): a small working replacement of the module's back end, which
 * can't be had here. It keeps in memory the addresses, orders, comments and favourites that
 * requests add, change or delete, starting from the seed files under
 * stubs/data/api.factory.example/groupbuy (contactuser_list, orders.json, comment_show,
 * favourites.json). An order is priced from its goods' file (goods_details) and, for goods that are
 * sent, the freight of its province (getPay/fees.json, which getPay answers as well); it stays
 * unpaid, as the payment stand-in answers unpaid. The lists, counts and details it answers follow
 * what it keeps; the seller list is filtered by category, area and keyword. The other group-buy
 * requests (the SMS check's code is 123456) are answered from their files, as any.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

final class GroupBuyServer {

	private static final String HOST = "api.factory.example";
	private static final String PATH = "/groupbuy/";
	private static final String OK = "{\"result\":\"ok\"}";
	private static final File DIR = new File(System.getProperty("standin.data", "stubs/data"), HOST + PATH);

	private static JSONArray addresses, orders, comments;
	/** The ids of the favourite goods (type 0) and sellers (type 1), newest first. */
	private static JSONObject favourites;
	private static int next = 1;

	private GroupBuyServer() {
	}

	static synchronized void reset() {
		addresses = null;
		next = 1;
	}

	/** The answer to a group-buy request that this class serves, or null for the others. */
	static synchronized String answer(String host, String path, Map<String, String> p) throws IOException {
		if (!HOST.equals(host) || !path.startsWith(PATH)) {
			return null;
		}
		if (addresses == null) {
			addresses = (JSONArray) read("contactuser_list/_.json");
			orders = (JSONArray) read("orders.json");
			comments = (JSONArray) read("comment_show/_.json");
			favourites = (JSONObject) read("favourites.json");
		}
		switch (path.substring(PATH.length())) {
		case "contactuser_list":
			return page(addresses, p);
		case "add_contactuser":
			JSONObject added = new JSONObject(true);
			added.put("id", "a" + next++);
			addresses.add(added);
			return "[" + saveAddress(added, p) + "]";
		case "modify_contactuser":
			JSONObject address = find(addresses, "id", p.get("id"));
			return address == null ? error("NO_ADDRESS", "地址不存在") : "[" + saveAddress(address, p) + "]";
		case "deleteContactUser":
			addresses.remove(find(addresses, "id", p.get("id")));
			return OK;
		case "order":
			return order(p);
		case "orderShow":
			return page(filter(orders, p, "is_pay", "is_use", "is_comment"), p);
		case "orderInfo":
			JSONObject order = find(orders, "order_number", p.get("order_number"));
			return order == null ? error("NO_ORDER", "订单不存在") : order.toJSONString();
		case "userInfo":
			JSONObject counts = new JSONObject(true);
			counts.put("pay_order_num", count("is_pay", "1"));
			counts.put("use_order_num", count("is_use", "1"));
			counts.put("no_comment_order_num", count("is_comment", "2"));
			return counts.toJSONString();
		case "collect":
			JSONArray ids = favourites.getJSONArray(p.get("type"));
			for (String id : p.get("id").split(",")) {
				ids.remove(id);
				if (!"1".equals(p.get("is_del"))) {
					ids.add(0, id);
				}
			}
			return OK;
		case "collectShow":
			JSONArray shown = new JSONArray();
			for (Object id : favourites.getJSONArray(p.get("type"))) {
				shown.add(withCollect((JSONObject) read(("0".equals(p.get("type")) ? "goods_details" : "business_info") + "/id=" + id + ".json"), "0".equals(p.get("type")) ? "0" : "1"));
			}
			return page(shown, p);
		case "collect_type":
			return "[{\"title\":\"good\",\"collect_num\":\"" + favourites.getJSONArray("0").size() + "\"},"
					+ "{\"title\":\"business\",\"collect_num\":\"" + favourites.getJSONArray("1").size() + "\"}]";
		case "goods_details":
		case "business_info":
			File file = new File(DIR, path.substring(PATH.length()) + "/id=" + p.get("id") + ".json");
			return file.isFile() ? withCollect((JSONObject) read(file), path.endsWith("goods_details") ? "0" : "1").toJSONString() : null;
		case "business_list":
			return sellers(p);
		case "getPay":
			return "{\"fee\":\"" + fee(p.get("receive_province")) + "\"}";
		case "comment_create":
			return comment(p);
		case "comment_show":
			return comments(p);
		default:
			return null;
		}
	}

	/** Sets the address's fields that the request gives; a new default address makes it the only one. */
	private static String saveAddress(JSONObject address, Map<String, String> p) {
		for (String key : new String[]{"consignee_name", "telephone", "province_text", "city_text", "area_text", "address", "is_default"}) {
			if (p.containsKey(key)) {
				address.put(key, p.get(key));
			}
		}
		if ("1".equals(p.get("is_default"))) {
			for (Object other : addresses) {
				if (other != address) {
					((JSONObject) other).put("is_default", "0");
				}
			}
		}
		return address.toJSONString();
	}

	/** One unpaid order a goods item of "info", priced from its file; answers the money and the numbers. */
	private static String order(Map<String, String> p) throws IOException {
		JSONArray info = JSON.parseArray(p.get("info"));
		BigDecimal money = BigDecimal.ZERO;
		JSONArray numbers = new JSONArray();
		for (int i = 0; i < info.size(); i++) {
			JSONObject goods = (JSONObject) read("goods_details/id=" + info.getJSONObject(i).getString("id") + ".json");
			int num = info.getJSONObject(i).getIntValue("num");
			BigDecimal total = new BigDecimal(goods.getString("promote_price")).multiply(BigDecimal.valueOf(num));
			BigDecimal fee = "1".equals(goods.getString("which_order")) ? new BigDecimal(fee(p.get("receive_province"))) : BigDecimal.ZERO;
			JSONObject order = new JSONObject(true);
			order.put("order_number", "GB" + (20000 + next++));
			order.put("title", goods.getString("title"));
			order.put("goods_id", goods.getString("id"));
			order.put("goods_num", String.valueOf(num));
			order.put("total_money", total.setScale(2).toPlainString());
			order.put("fee", fee.setScale(2).toPlainString());
			order.put("real_money", total.add(fee).setScale(2).toPlainString());
			order.put("pay_status", "0");
			order.put("pay_time", "0");
			order.put("order_time", String.valueOf(System.currentTimeMillis() / 1000));
			order.put("user_phone", p.get("receive_phone"));
			order.put("receive_name", p.get("receive_name"));
			order.put("receive_addr", p.get("receive_addr"));
			order.put("receive_addr_info", p.get("receive_addr_info"));
			order.put("which_order", goods.getString("which_order"));
			order.put("order_status", "0");
			order.put("send_status", "0");
			order.put("send_status_show", "待付款");
			order.put("status_show", "待付款");
			order.put("is_pay", "1");
			order.put("is_use", "0");
			order.put("is_comment", "0");
			order.put("goodsInfo", goods);
			orders.add(0, order);
			money = money.add(total).add(fee);
			numbers.add(new JSONObject().fluentPut("order_number", order.getString("order_number")));
		}
		return new JSONObject(true).fluentPut("money", money.setScale(2).toPlainString()).fluentPut("order_info", numbers).toJSONString();
	}

	/** The freight to the province (getPay/fees.json, "_" for the others). */
	private static String fee(String province) throws IOException {
		JSONObject fees = (JSONObject) read("getPay/fees.json");
		return fees.containsKey(province) ? fees.getString(province) : fees.getString("_");
	}

	/** The sellers of the category (fid, one of their category_ids) and area (aID) whose name or tags hold the keyword. */
	private static String sellers(Map<String, String> p) throws IOException {
		JSONArray sellers = new JSONArray();
		String keyword = p.get("title") == null ? "" : p.get("title");
		for (Object o : (JSONArray) read("business_list/_.json")) {
			JSONObject seller = (JSONObject) o;
			boolean shown = all(p.get("fid")) || ("," + seller.getString("category_ids") + ",").contains("," + p.get("fid") + ",");
			shown &= all(p.get("aID")) || p.get("aID").equals(seller.getString("aid"));
			shown &= (seller.getString("business_name") + seller.getString("tags")).contains(keyword);
			if (shown) {
				sellers.add(seller);
			}
		}
		return page(sellers, p);
	}

	/** Keeps the comment, by the user of the access token, and marks its order (paramToken) commented. */
	private static String comment(Map<String, String> p) throws IOException {
		JSONObject comment = new JSONObject(true);
		comment.put("id", "c" + next++);
		comment.put("content_id", p.get("content_id"));
		comment.put("content", p.get("content"));
		comment.put("score", p.get("score"));
		comment.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
		comment.put("mine", "1");
		File[] users = new File(DIR.getParentFile(), "member/login").listFiles();
		for (int i = 0; users != null && i < users.length; i++) {
			JSONObject user = (JSONObject) read(users[i]);
			if (p.get("access_token") != null && p.get("access_token").equals(user.getString("access_token"))) {
				comment.put("user_name", user.getString("member_name"));
			}
		}
		comments.add(0, comment);
		JSONObject order = find(orders, "order_number", p.get("paramToken"));
		if (order != null) {
			order.put("is_comment", "1");
		}
		return comment.toJSONString();
	}

	/** The comments of the content (content_id), of a kind (appraise 3 good, 2 middling, 1 bad), or the user's own (show_my). */
	private static String comments(Map<String, String> p) {
		JSONArray shown = new JSONArray();
		String appraise = p.get("appraise") == null ? "0" : p.get("appraise");
		for (Object o : comments) {
			JSONObject comment = (JSONObject) o;
			int score = comment.getIntValue("score");
			boolean kind = appraise.equals("0") || appraise.equals(score >= 4 ? "3" : score == 3 ? "2" : "1");
			if (kind && (p.get("content_id") == null || p.get("content_id").equals(comment.getString("content_id")))
					&& (!"1".equals(p.get("show_my")) || comment.containsKey("mine"))) {
				shown.add(comment);
			}
		}
		return page(shown, p);
	}

	private static JSONObject withCollect(JSONObject item, String type) {
		item.put("is_collect", favourites.getJSONArray(type).contains(item.getString("id")) ? "1" : "0");
		return item;
	}

	/** The items whose fields equal the request's parameters of those names, when it has them. */
	private static JSONArray filter(JSONArray items, Map<String, String> p, String... keys) {
		JSONArray found = new JSONArray();
		for (Object o : items) {
			boolean shown = true;
			for (String key : keys) {
				shown &= !p.containsKey(key) || p.get(key).equals(((JSONObject) o).getString(key));
			}
			if (shown) {
				found.add(o);
			}
		}
		return found;
	}

	private static int count(String key, String value) {
		int n = 0;
		for (Object o : orders) {
			n += value.equals(((JSONObject) o).getString(key)) ? 1 : 0;
		}
		return n;
	}

	private static JSONObject find(JSONArray items, String key, String value) {
		for (Object item : items) {
			if (value != null && value.equals(((JSONObject) item).getString(key))) {
				return (JSONObject) item;
			}
		}
		return null;
	}

	/** The page of the list that offset (from 0) and count (10 when missing) ask for. */
	private static String page(JSONArray items, Map<String, String> p) {
		int from = p.get("offset") == null ? 0 : Integer.parseInt(p.get("offset"));
		int count = p.get("count") == null ? 10 : Integer.parseInt(p.get("count"));
		return JSON.toJSONString(items.subList(Math.min(from, items.size()), Math.min(from + count, items.size())));
	}

	private static boolean all(String id) {
		return id == null || id.isEmpty() || id.equals("0");
	}

	private static String error(String code, String text) {
		return new JSONObject(true).fluentPut("ErrorCode", code).fluentPut("ErrorText", text).toJSONString();
	}

	private static Object read(String name) throws IOException {
		return read(new File(DIR, name));
	}

	private static Object read(File file) throws IOException {
		return JSON.parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Feature.OrderedField);
	}
}
