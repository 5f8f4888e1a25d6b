/*
 * Stand-in for the shop backend (POST /api) and the GPRS cloud printer (POST /) that can't be had
 * here. State lives in memory, seeded from seed.json; uploads are kept and served at /uploads/NAME.
 */
package waimai.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer implements HttpHandler {
	static final String API_KEY = "YOUR_API_KEY", PARTNER = "YOUR_PARTNER_ID";
	/** A 1x1 PNG served for the image paths the seed names. */
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

	private final HttpServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final JSONObject state;
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	private int seq = 1000;

	/** A refusal: the reply gets status 1 and this message. */
	static class No extends RuntimeException {
		No(String msg) {
			super(msg);
		}
	}

	public static void main(String[] args) throws IOException {
		StubServer s = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/server/seed.json");
		System.out.println("Stub server: http://127.0.0.1:" + s.port() + " (api at /api, printer at /)");
	}

	/** Starts on 127.0.0.1:port (0 = a free port) with the state read from seedPath. */
	public static StubServer start(int port, String seedPath) throws IOException {
		return new StubServer(port, new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
	}

	private StubServer(int port, String seed) throws IOException {
		state = JSON.parseObject(seed);
		load();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.setExecutor(pool);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** The live state (users, stores, categories, foods, orders, comments, receipts, feedbacks, ...). */
	public JSONObject state() {
		return state;
	}

	/** Receipts the printer accepted: {machine_code, time, content}. */
	public JSONArray receipts() {
		return state.getJSONArray("receipts");
	}

	/** Fills defaults, dates relative to today, order sums; makes the seed's images servable. */
	private void load() {
		JSONObject defs = state.getJSONObject("defaults");
		for (String k : defs.keySet())
			for (JSONObject row : rows(k))
				for (Map.Entry<String, Object> e : defs.getJSONObject(k).entrySet())
					if (!row.containsKey(e.getKey()))
						row.put(e.getKey(), JSON.parse(JSON.toJSONString(e.getValue())));
		for (JSONObject o : rows("orders")) {
			o.put("ctime", day(o.getString("ctime")));
			int q = 0;
			BigDecimal sum = new BigDecimal(o.getString("lunchbox_fee")).subtract(new BigDecimal(o.getString("offset")));
			for (JSONObject it : o.getJSONArray("item").toJavaList(JSONObject.class)) {
				q += it.getIntValue("quantity");
				sum = sum.add(new BigDecimal(it.getString("price")).multiply(new BigDecimal(it.getIntValue("quantity"))));
			}
			o.put("quantity", q);
			o.put("total_amount", sum.setScale(2).toPlainString());
		}
		for (JSONObject c : rows("comments"))
			c.put("comment_time", day(c.getString("comment_time")));
		for (String k : new String[] { "receipts", "feedbacks" })
			state.put(k, new JSONArray());
		state.put("codes", new JSONObject());
		state.put("verified", new JSONArray());
		Matcher m = Pattern.compile("/uploads/([\\w.]+)").matcher(state.toJSONString());
		while (m.find())
			uploads.put(m.group(1), PNG);
	}

	/** "N HH:mm:ss" -> the date today+N days with that time; other text stays. */
	private static String day(String s) {
		Matcher m = Pattern.compile("^(-?\\d+) (.*)$").matcher(s);
		return m.matches() ? LocalDate.now().plusDays(Integer.parseInt(m.group(1))) + " " + m.group(2) : s;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		int code = 200;
		String type = "application/json; charset=utf-8";
		byte[] out;
		try {
			String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
			String host = ex.getRequestHeaders().getFirst("Host");
			if (host == null)
				host = "127.0.0.1:" + port();
			if ("GET".equals(method) && path.startsWith("/uploads/") && uploads.containsKey(path.substring(9))) {
				out = uploads.get(path.substring(9));
				type = path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : "image/jpeg";
			} else if ("POST".equals(method) && (path.equals("/") || path.equals("/api"))) {
				Map<String, Object> f = form(ex);
				String r;
				synchronized (state) {
					r = path.equals("/") ? print(f) : api(f, host);
				}
				out = r.getBytes(StandardCharsets.UTF_8);
			} else {
				code = 404;
				type = "text/plain";
				out = "not found".getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			type = "text/plain";
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	// ---- request parsing ----

	/** Query and body fields: urlencoded text, or multipart where a file part is {filename, bytes}. */
	private static Map<String, Object> form(HttpExchange ex) throws IOException {
		Map<String, Object> f = new HashMap<String, Object>();
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		ct = ct == null ? "" : ct;
		Matcher cs = Pattern.compile("(?i)charset=\"?([\\w-]+)").matcher(ct);
		String charset = cs.find() ? cs.group(1) : "UTF-8";
		urlencoded(ex.getRequestURI().getRawQuery(), "UTF-8", f);
		Matcher b = Pattern.compile("(?i)boundary=\"?([^\";]+)").matcher(ct);
		if (ct.toLowerCase().startsWith("multipart/") && b.find())
			multipart(body, b.group(1), f);
		else
			urlencoded(new String(body, StandardCharsets.ISO_8859_1), charset, f);
		return f;
	}

	private static void urlencoded(String s, String charset, Map<String, Object> f) throws IOException {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
			if (!k.isEmpty())
				f.put(URLDecoder.decode(k, charset), URLDecoder.decode(v, charset));
		}
	}

	private static void multipart(byte[] b, String boundary, Map<String, Object> f) {
		byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int i = indexOf(b, d, 0);
		while (i >= 0) {
			int s = i + d.length;
			if (s + 1 < b.length && b[s] == '-' && b[s + 1] == '-')
				break;
			int h = indexOf(b, crlf2, s);
			int n = h < 0 ? -1 : indexOf(b, d, h + 4);
			if (n < 0)
				break;
			String head = new String(b, s, h - s, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(b, h + 4, Math.max(h + 4, n - 2));
			String name = attr(head, "name"), fn = attr(head, "filename");
			if (name != null)
				f.put(name, fn == null ? new String(data, StandardCharsets.UTF_8) : new Object[] { fn, data });
			i = n;
		}
	}

	private static String attr(String head, String key) {
		Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] b, byte[] d, int from) {
		outer: for (int i = Math.max(from, 0); i <= b.length - d.length; i++) {
			for (int j = 0; j < d.length; j++)
				if (b[i + j] != d[j])
					continue outer;
			return i;
		}
		return -1;
	}

	private static String str(Map<String, Object> f, String k) {
		Object v = f.get(k);
		return v instanceof String ? ((String) v).trim() : "";
	}

	private static String need(Map<String, Object> f, String k, String msg) {
		String v = str(f, k);
		if (v.isEmpty())
			throw new No(msg);
		return v;
	}

	private static int num(Map<String, Object> f, String k, int def) {
		try {
			return Integer.parseInt(str(f, k));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	// ---- state helpers ----

	private List<JSONObject> rows(String key) {
		JSONArray a = state.getJSONArray(key);
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; a != null && i < a.size(); i++)
			l.add(a.getJSONObject(i));
		return l;
	}

	private JSONObject find(String key, String field, String value) {
		for (JSONObject o : rows(key))
			if (value != null && value.equals(o.getString(field)))
				return o;
		return null;
	}

	private JSONObject get(String key, String field, String value, String msg) {
		JSONObject o = find(key, field, value);
		if (o == null)
			throw new No(msg);
		return o;
	}

	private JSONObject store(Map<String, Object> f) {
		return get("stores", "store_id", str(f, "store_id"), "店铺不存在");
	}

	private static <T> List<T> page(List<T> l, Map<String, Object> f) {
		int p = Math.max(1, num(f, "p", 1)), ps = Math.max(1, num(f, "psize", 10));
		int from = Math.min(l.size(), (p - 1) * ps);
		return new ArrayList<T>(l.subList(from, Math.min(l.size(), from + ps)));
	}

	private List<JSONObject> orders(String storeId) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : rows("orders"))
			if (storeId.equals(o.getString("store_id")))
				l.add(o);
		l.sort(Comparator.comparing((JSONObject o) -> o.getString("ctime")).reversed());
		return l;
	}

	private JSONObject order(Map<String, Object> f, String field) {
		JSONObject o = get("orders", field, str(f, field), "订单不存在");
		if (f.containsKey("store_id") && !str(f, "store_id").equals(o.getString("store_id")))
			throw new No("订单不存在");
		return o;
	}

	private List<JSONObject> categories(String storeId) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject c : rows("categories"))
			if (storeId.equals(c.getString("store_id")))
				l.add(c);
		l.sort(Comparator.comparingInt((JSONObject c) -> c.getIntValue("sort")));
		return l;
	}

	private List<JSONObject> foods(String categoryId) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : rows("foods"))
			if (categoryId.equals(o.getString("category_id")))
				l.add(o);
		l.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("sort")));
		return l;
	}

	private List<JSONObject> storeFoods(String storeId) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject c : categories(storeId))
			l.addAll(foods(c.getString("category_id")));
		return l;
	}

	private JSONObject storeInfo(JSONObject s) {
		return obj("store_id", s.get("store_id"), "store_name", s.get("store_name"));
	}

	private static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	private static String money(String s, String msg) {
		try {
			return new BigDecimal(s.isEmpty() ? "0" : s).setScale(2, RoundingMode.HALF_UP).toPlainString();
		} catch (NumberFormatException e) {
			throw new No(msg);
		}
	}

	/** Applies "id:index,…" to the sort field of the rows of key. */
	private void sort(String key, String field, String spec) {
		for (String s : spec.split(",")) {
			String[] kv = s.split(":");
			JSONObject o = kv.length == 2 ? find(key, field, kv[0].trim()) : null;
			if (o == null)
				throw new No("排序数据有误");
			o.put("sort", Integer.parseInt(kv[1].trim()));
		}
	}

	private static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
			sb.append(String.format("%02X", x));
		return sb.toString();
	}

	// ---- the cloud printer ----

	private String print(Map<String, Object> f) throws Exception {
		String pa = str(f, "partner"), mc = str(f, "machine_code"), t = str(f, "time"), c = str(f, "content"), sign = str(f, "sign");
		int st;
		long tv = -1;
		try {
			tv = Long.parseLong(t);
		} catch (NumberFormatException e) {
		}
		if (pa.isEmpty() || mc.isEmpty() || c.isEmpty() || sign.isEmpty() || tv < 0) {
			st = 3;
		} else {
			if (tv > 100000000000L) // the app sends System.currentTimeMillis()
				tv /= 1000;
			JSONObject pr = find("printers", "machine_code", mc);
			if (Math.abs(System.currentTimeMillis() / 1000 - tv) > 600)
				st = 2;
			else if (pr == null || !PARTNER.equals(pa) || !md5(API_KEY + "machine_code" + mc + "partner" + pa
					+ "time" + t + pr.getString("msign")).equals(sign))
				st = 4;
			else {
				receipts().add(obj("machine_code", mc, "time", t, "content", f.get("content")));
				st = 1;
			}
		}
		return "{\"state\":" + st + "}";
	}

	// ---- the merchant API ----

	private String api(Map<String, Object> f, String host) throws Exception {
		JSONObject r = new JSONObject(true);
		try {
			Object[] res = action(str(f, "module") + "/" + str(f, "action"), f, host);
			r.put("status", 0);
			r.put("msg", res[1]);
			r.put("data", res[0]);
		} catch (No e) {
			r.put("status", 1);
			r.put("msg", e.getMessage());
			r.put("data", "");
		}
		return r.toJSONString().replace("\"/uploads/", "\"http://" + host + "/uploads/");
	}

	/** Runs one action; gives {data, msg}. */
	private Object[] action(String act, Map<String, Object> f, String host) throws Exception {
		Object data = "";
		String msg = "操作成功";
		JSONObject s, o, u;
		switch (act) {
		case "Cas/Login": {
			u = find("users", "user", str(f, "user"));
			if (u == null || !u.getString("password").equals(str(f, "password")))
				throw new No("用户名或密码错误");
			s = find("stores", "store_id", u.getString("store_id"));
			int unhandled = 0;
			for (JSONObject x : s == null ? new ArrayList<JSONObject>() : orders(s.getString("store_id")))
				if (x.getIntValue("order_status") == 0)
					unhandled++;
			data = obj("userid", u.get("userid"), "store_id", u.get("store_id"), "store_name", s == null ? "" : s.get("store_name"),
					"business_type", u.get("business_type"), "avatar", u.get("avatar"),
					"is_out_business", s == null ? 0 : s.get("is_out_business"),
					"store_business_time", s == null ? "" : s.get("business_time"), "count_unhandle", unhandled);
			msg = "登录成功";
			break;
		}
		case "Cas/StoreChangePassword":
			u = get("users", "userid", str(f, "userid"), "用户不存在");
			if (!u.getString("password").equals(str(f, "password")))
				throw new No("原密码错误");
			u.put("password", need(f, "password_new", "新密码不能为空"));
			msg = "密码修改成功";
			break;
		case "Store/Cate_More_Server":
			data = state.getJSONObject("server");
			break;
		case "Store/Cate_More_CheckVersion": {
			JSONObject v = state.getJSONObject("latest_version");
			if (v.getIntValue("code") <= num(f, "curr_code", 0))
				throw new No("已是最新版本");
			data = obj("url", v.get("url"), "is_update", v.get("is_update"));
			msg = "有新版本";
			break;
		}
		case "Store/Cate_WM_ForgetPasswordOne": {
			String mobile = need(f, "mobile", "请输入手机号");
			get("users", "mobile", mobile, "该手机号未注册");
			String code = String.format("%06d", new Random().nextInt(1000000));
			state.getJSONObject("codes").put(mobile, code);
			data = code;
			msg = "验证码已发送";
			break;
		}
		case "Store/Cate_WM_ForgetPasswordTwo": {
			String mobile = str(f, "mobile"), code = state.getJSONObject("codes").getString(mobile);
			if (code == null || !code.equals(str(f, "code")))
				throw new No("验证码错误");
			state.getJSONObject("codes").remove(mobile);
			state.getJSONArray("verified").add(mobile);
			break;
		}
		case "Store/Cate_WM_ForgetPasswordThree": {
			String phone = str(f, "phone");
			if (!state.getJSONArray("verified").contains(phone))
				throw new No("请先验证手机号");
			u = get("users", "mobile", phone, "该手机号未注册");
			u.put("password", need(f, "password", "密码不能为空"));
			state.getJSONArray("verified").remove(phone);
			msg = "密码重置成功";
			break;
		}
		case "Store/Cate_WM_ListAdmin":
		case "Store/Cate_WM_ListAdminCategory": {
			s = store(f);
			boolean waiting = act.endsWith("ListAdmin");
			int type = num(f, "type", 0);
			String today = LocalDate.now().toString();
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject x : orders(s.getString("store_id"))) {
				int st = x.getIntValue("order_status");
				if (waiting ? st == 0 : st != 0 && (type == 0 || type == 1 && x.getIntValue("is_book") == 1
						|| type == 2 && st == 11 || type == 3 && x.getString("ctime").startsWith(today)))
					l.add(x);
			}
			data = obj("list", page(l, f));
			break;
		}
		case "Store/Cate_StoreSendOrder":
			o = order(f, "order_number");
			if (o.getIntValue("order_status") != 0)
				throw new No("订单已处理");
			o.put("order_status", 4);
			msg = "接单成功";
			break;
		case "Store/Cate_StoreCancelOrder": {
			o = order(f, "order_number");
			int st = o.getIntValue("order_status");
			if (st == 2 || st == 7)
				throw new No("订单已关闭");
			o.put("order_status", 2);
			o.put("refuse_reason", str(f, "refuse_reason"));
			msg = "已拒单";
			break;
		}
		case "Store/Cate_WM_ConfirmRefund":
			o = order(f, "order_id");
			if (o.getIntValue("order_status") != 11)
				throw new No("该订单没有退款申请");
			o.put("order_status", 7);
			msg = "已同意退款";
			break;
		case "Store/Cate_WM_ChangeOrderStatusT": {
			o = order(f, "order_id");
			int st = num(f, "order_status", -1);
			if (st < 0 || st > 13)
				throw new No("订单状态有误");
			o.put("order_status", st);
			break;
		}
		case "Store/Cate_OrderSearchT": {
			s = store(f);
			String c = need(f, "condition", "请输入订单号或手机号");
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject x : orders(s.getString("store_id")))
				if (x.getString("order_number").contains(c) || x.getString("pre_tel").contains(c))
					l.add(x);
			data = obj("list", l);
			break;
		}
		case "Store/Cate_CateOrderCount":
			data = count(store(f), f);
			break;
		case "Store/Cate_WM_IsOutBusiness": {
			s = store(f);
			int v = num(f, "is_out_business", -1);
			if (v != 0 && v != 1)
				throw new No("营业状态有误");
			s.put("is_out_business", v);
			break;
		}
		case "Store/Cate_CateInfo":
			s = store(f);
			data = Arrays.asList(obj("store_name", s.get("store_name"), "address", s.get("address"),
					"business_time1", s.get("business_time"), "tel", s.get("tel"), "message", s.get("message"),
					"lastPtime", s.get("lastPtime")));
			break;
		case "Store/GetStoreCateBusinessTime":
			data = store(f).getString("business_time");
			break;
		case "Store/GetStoreLastPtime":
			data = store(f).getString("lastPtime");
			break;
		case "Store/ChangeStoreCateBusinessTime":
		case "Store/ChangeStoreLastPtime": {
			s = store(f);
			String k = act.endsWith("LastPtime") ? "lastPtime" : "business_time", v = str(f, k);
			if (!v.matches("\\d{2}:\\d{2}-\\d{2}:\\d{2}([,;]\\d{2}:\\d{2}-\\d{2}:\\d{2})*"))
				throw new No("时间格式有误");
			s.put(k, v);
			data = v;
			break;
		}
		case "Store/Cate_CateTelSaveT":
			store(f).put("tel", need(f, "tel", "电话不能为空"));
			break;
		case "Store/Cate_CateMessageSaveT":
			store(f).put("message", str(f, "message"));
			break;
		case "Store/Cate_CateAddressSaveT":
			store(f).put("address", need(f, "address", "地址不能为空"));
			break;
		case "Store/Cate_DC_GetFoodListTt": {
			s = store(f);
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject c : categories(s.getString("store_id")))
				l.add(obj("category_id", c.get("category_id"), "category_name", c.get("title"), "foods", foods(c.getString("category_id"))));
			data = obj("foods", l, "store_info", storeInfo(s));
			break;
		}
		case "Store/Cate_DC_GetFoodCuisine":
			data = obj("foods", storeFoods(store(f).getString("store_id")));
			break;
		case "Store/Cate_FoodCategoryT": {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject c : categories(store(f).getString("store_id")))
				l.add(obj("category_id", c.get("category_id"), "title", c.get("title")));
			data = l;
			break;
		}
		case "Store/Cate_FoodCategorySaveT": {
			s = store(f);
			List<JSONObject> l = categories(s.getString("store_id"));
			int type = num(f, "sort_type", 0);
			String title = str(f, "title");
			if (str(f, "category_id").isEmpty()) {
				if (title.isEmpty())
					throw new No("分类名称不能为空");
				l.add(obj("category_id", String.valueOf(++seq), "store_id", s.get("store_id"), "title", title, "sort", 0));
				state.getJSONArray("categories").add(l.get(l.size() - 1));
				msg = "添加成功";
			} else {
				o = get("categories", "category_id", str(f, "category_id"), "分类不存在");
				int i = l.indexOf(o);
				if (!title.isEmpty())
					o.put("title", title);
				l.remove(i);
				l.add(Math.max(0, Math.min(l.size(), type == 3 ? 0 : type == 1 ? i - 1 : type == 2 ? i + 1 : i)), o);
				msg = "修改成功";
			}
			for (int i = 0; i < l.size(); i++)
				l.get(i).put("sort", i);
			break;
		}
		case "Store/Cate_UpdateCategory":
			o = get("categories", "category_id", str(f, "category_id"), "分类不存在");
			o.put("title", need(f, "title", "分类名称不能为空"));
			break;
		case "Store/Cate_WM_DelFoodCategoryT":
			o = get("categories", "category_id", str(f, "category_id"), "分类不存在");
			state.getJSONArray("categories").remove(o);
			state.getJSONArray("foods").removeAll(foods(o.getString("category_id")));
			msg = "删除成功";
			break;
		case "Store/Cate_WM_GetFoodByCategoryT":
			get("categories", "category_id", str(f, "category_id"), "分类不存在");
			data = page(foods(str(f, "category_id")), f);
			break;
		case "Store/Cate_WM_DelFoodT":
			state.getJSONArray("foods").remove(get("foods", "food_id", str(f, "food_id"), "菜品不存在"));
			msg = "删除成功";
			break;
		case "Store/Cate_ShelvesFoods": {
			o = get("foods", "food_id", str(f, "food_id"), "菜品不存在");
			int v = num(f, "status_id", -1);
			if (v != 0 && v != 1)
				throw new No("上下架状态有误");
			o.put("is_shelves", v);
			break;
		}
		case "Store/Cate_FoodsSort":
			store(f);
			sort("foods", "food_id", need(f, "foods", "排序数据有误"));
			break;
		case "Store/Cate_CategorySort":
			store(f);
			sort("categories", "category_id", need(f, "categorys", "排序数据有误"));
			break;
		case "Store/Cate_WM_EditFoodT":
		case "Store/Cate_WM_AddFoodT":
			msg = saveFood(f, act.endsWith("AddFoodT"));
			break;
		case "Store/Cate_UploadPhoto":
		case "Store/Cate_UploadAvatar": {
			u = get("users", "userid", str(f, "userid"), "用户不存在");
			if (!(f.get("file") instanceof Object[]))
				throw new No("请选择图片");
			Object[] file = (Object[]) f.get("file");
			Matcher ext = Pattern.compile("\\.(png|jpe?g|gif)$", Pattern.CASE_INSENSITIVE).matcher((String) file[0]);
			String name = "u" + (++seq) + (ext.find() ? ext.group().toLowerCase() : ".jpg");
			uploads.put(name, (byte[]) file[1]);
			if (act.endsWith("Avatar"))
				u.put("avatar", "/uploads/" + name);
			data = obj("filepath", "http://" + host + "/uploads/" + name);
			msg = "上传成功";
			break;
		}
		case "Store/Cate_DC_GetFoodDetail": {
			o = get("foods", "food_id", str(f, "food_id"), "菜品不存在");
			s = find("stores", "store_id", get("categories", "category_id", o.getString("category_id"), "分类不存在").getString("store_id"));
			List<String> photos = new ArrayList<String>(), specs = new ArrayList<String>();
			if (o.getString("image_default") != null && !o.getString("image_default").isEmpty())
				photos.add(o.getString("image_default"));
			for (JSONObject x : o.getJSONArray("specif").toJavaList(JSONObject.class))
				specs.add(x.getString("specif"));
			JSONArray taste = o.getJSONArray("taste");
			data = obj("food_cuisine", obj("title", o.get("title"), "price", o.get("price"), "avg_point", o.get("avg_point"),
					"memo", o.get("memo"), "food_photo_list", photos, "is_specificationscol",
					specs.isEmpty() && taste.isEmpty() ? 0 : 1, "taste", taste, "specif", specs), "store_info", storeInfo(s));
			break;
		}
		case "Store/Cate_WM_ItemCommentList": {
			store(f);
			String food = str(f, "food_id");
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject c : rows("comments"))
				if (food.equals(c.getString("food_id")))
					l.add(c);
			l.sort(Comparator.comparing((JSONObject c) -> c.getString("comment_time")).reversed());
			data = obj("num", l.size(), "p", Math.max(1, num(f, "p", 1)), "itemlist", page(l, f));
			break;
		}
		case "Store/Cate_Feedback":
			get("users", "userid", str(f, "userid"), "用户不存在");
			state.getJSONArray("feedbacks").add(obj("userid", str(f, "userid"), "body", need(f, "body", "反馈内容不能为空")));
			msg = "提交成功";
			break;
		default:
			throw new No("未知接口");
		}
		return new Object[] { data, msg };
	}

	/** Cate_WM_EditFoodT / AddFoodT: writes the food's fields from the form. */
	private String saveFood(Map<String, Object> f, boolean add) {
		JSONObject o = add ? new JSONObject() : get("foods", "food_id", str(f, "food_id"), "菜品不存在");
		JSONObject c = get("categories", "category_id", add || f.containsKey("category_id") ? str(f, "category_id")
				: o.getString("category_id"), "分类不存在");
		String title = need(f, "title", "菜品名称不能为空");
		String price = money(need(f, "price", "请输入价格"), "价格格式有误"), box = money(str(f, "box_fee"), "餐盒费格式有误");
		List<JSONObject> specs = new ArrayList<JSONObject>();
		List<String> taste = new ArrayList<String>();
		if (num(f, "is_specif", 0) == 1) {
			List<String[]> l = new ArrayList<String[]>();
			for (String x : str(f, "specif").split(","))
				if (!x.trim().isEmpty())
					l.add(x.split(":"));
			l.sort(Comparator.comparingInt((String[] x) -> x.length > 2 ? Integer.parseInt(x[2].trim()) : 0));
			for (String[] x : l)
				specs.add(obj("specif", x[0].trim(), "price", money(x.length > 1 ? x[1].trim() : "", "规格价格格式有误")));
			for (String x : str(f, "taste").split(","))
				if (!x.trim().isEmpty())
					taste.add(x.trim());
		}
		if (add) {
			o.putAll(obj("food_id", String.valueOf(++seq), "image_default", "", "avg_point", 0, "sort", foods(c.getString("category_id")).size()));
			state.getJSONArray("foods").add(o);
		}
		o.putAll(obj("category_id", c.get("category_id"), "title", title, "memo", str(f, "memo"), "body", str(f, "body"),
				"price", price, "box_fee", box, "is_feature", num(f, "is_feature", 0), "is_shelves", num(f, "is_shelves", 0),
				"specif", specs, "taste", taste));
		if (!str(f, "image_default").isEmpty())
			o.put("image_default", str(f, "image_default"));
		return add ? "添加成功" : "修改成功";
	}

	/**
	 * Cate_CateOrderCount: orders whose ctime date is in [start_time, end_time], except waiting (0),
	 * closed (2), unpaid (3) and refunded (7) ones. run = is_run 1; online = payment_id not 货到付款.
	 */
	private JSONObject count(JSONObject s, Map<String, Object> f) {
		String from, to;
		try {
			from = LocalDate.parse(str(f, "start_time")).toString();
			to = LocalDate.parse(str(f, "end_time")).toString();
		} catch (Exception e) {
			throw new No("日期格式有误");
		}
		int[] n = new int[4];
		BigDecimal[] fee = { BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO };
		for (JSONObject o : orders(s.getString("store_id"))) {
			String d = o.getString("ctime").substring(0, 10);
			int st = o.getIntValue("order_status");
			if (d.compareTo(from) < 0 || d.compareTo(to) > 0 || st == 0 || st == 2 || st == 3 || st == 7)
				continue;
			int k = (o.getIntValue("is_run") == 1 ? 0 : 2) + ("货到付款".equals(o.getString("payment_id")) ? 1 : 0);
			n[k]++;
			fee[k] = fee[k].add(new BigDecimal(o.getString("total_amount")));
		}
		BigDecimal total = fee[0].add(fee[1]).add(fee[2]).add(fee[3]).setScale(2);
		return obj("total_count", n[0] + n[1] + n[2] + n[3], "total_fee", total,
				"run_online_fee", fee[0].setScale(2), "run_cash_fee", fee[1].setScale(2),
				"no_run_online_fee", fee[2].setScale(2), "no_run_cash_fee", fee[3].setScale(2),
				"run_online", n[0], "run_cash", n[1], "no_run_online", n[2], "no_run_cash", n[3]);
	}
}
