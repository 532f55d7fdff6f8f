// Stand-in for the app's backend (the server behind api/ApiClient.java; not the app's code): a
// small HTTP server on 127.0.0.1 with its state in memory. It answers under /api/ the paths that
// the app's code calls through ApiClient, serves uploaded files under /files/ and notice pages
// under /notice/, and offers a few seeding methods for tests.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.rong.imlib.RongIMHub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Store.Answer;
import backend.Store.Feedback;
import backend.Store.Match;
import backend.Store.Message;
import backend.Store.Notice;
import backend.Store.Order;
import backend.Store.Photo;
import backend.Store.Question;
import backend.Store.Upload;
import backend.Store.User;
import backend.Store.Visit;

public final class BackendServer {

	private static final int PAGE = 10;

	/** A 1x1 PNG, the avatar of seeded users. */
	private static final String AVATAR_PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

	/** Paths that work without a session. */
	private static final List<String> PUBLIC = Arrays.asList("user/login", "user/create",
			"user/check_email_available", "connect/weibo", "connect/qq", "app/news");

	private final HttpServer http;
	private final ExecutorService pool;
	private final Store store = new Store();
	private final String root;

	/** One request: its parameters in order (repeated keys kept), its files and its session. */
	static final class Req {
		final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
		final List<Upload> files = new ArrayList<Upload>();
		String session = "";
		User me;

		void add(String key, String value) {
			List<String> list = params.get(key);
			if (list == null) {
				list = new ArrayList<String>();
				params.put(key, list);
			}
			list.add(value == null ? "" : value);
		}

		String param(String key) {
			List<String> list = params.get(key);
			return list == null || list.isEmpty() ? "" : list.get(0).trim();
		}

		boolean has(String key) {
			return params.containsKey(key);
		}

		/** Every value of an array key, sent as "key[]" (or plain "key"). */
		List<String> all(String key) {
			List<String> list = params.get(key + "[]");
			if (list == null) {
				list = params.get(key);
			}
			return list == null ? Collections.<String>emptyList() : list;
		}

		int intParam(String key, int byDefault) {
			try {
				return Integer.parseInt(param(key));
			} catch (NumberFormatException e) {
				return byDefault;
			}
		}

		Upload file(String field) {
			for (Upload u : files) {
				if (u.field.equals(field) || u.field.equals(field + "[]")) {
					return u;
				}
			}
			return null;
		}
	}

	private BackendServer(HttpServer http, ExecutorService pool) {
		this.http = http;
		this.pool = pool;
		this.root = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		store.addNotice("欢迎来到木枝", root + "notice/1");
	}

	/** Starts the server on 127.0.0.1 (port 0: a free port). Its threads are daemons. */
	public static BackendServer start(int port) {
		try {
			final HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
			ExecutorService pool = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			});
			http.setExecutor(pool);
			final BackendServer server = new BackendServer(http, pool);
			http.createContext("/", server::handle);
			// The dispatcher thread takes the daemon flag of the thread that starts it.
			Thread starter = new Thread(http::start, "backend-start");
			starter.setDaemon(true);
			starter.start();
			starter.join();
			return server;
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	public String baseUrl() {
		return root + "api/";
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws InterruptedException {
		BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(server.baseUrl());
		Thread.currentThread().join();
	}

	// ---- seeding, for tests ----

	/** A user with a complete profile (the fields AppUtils.isProfileComplete checks), an avatar and the questions given. */
	public String createUser(String email, String password, int sex, String nickname, int provinceId, int cityId, String... questions) {
		synchronized (store) {
			User u = store.newUser(email, password, sex, nickname);
			u.fields.put("avatar", saveFile("avatar.png", "image/png", Base64.getDecoder().decode(AVATAR_PNG)));
			u.fields.put("birthday", "1995-06-01");
			u.fields.put("height", sex == 1 ? "175" : "163");
			u.fields.put("weight", sex == 1 ? "68" : "50");
			u.fields.put("degree", "5");
			u.fields.put("province_id", provinceId == 0 ? "" : String.valueOf(provinceId));
			u.fields.put("city_id", cityId == 0 ? "" : String.valueOf(cityId));
			u.fields.put("self_judge", "开朗");
			u.fields.put("requirement", "真诚");
			u.fields.put("description", "你好");
			for (String q : questions) {
				store.addQuestion(u.uid, q, "");
			}
			return String.valueOf(u.uid);
		}
	}

	/** The uid of the user with that e-mail, or null. */
	public String uidOf(String email) {
		synchronized (store) {
			User u = store.byEmail(email);
			return u == null ? null : String.valueOf(u.uid);
		}
	}

	/** Sets one profile field ("sex" too); "" unsets it. */
	public void setField(String uid, String key, String value) {
		synchronized (store) {
			User u = store.user(uid);
			if (key.equals("sex")) {
				u.sex = "0".equals(value) ? 0 : 1;
			} else {
				u.fields.put(key, value);
			}
		}
	}

	public void addPoints(String uid, int n) {
		synchronized (store) {
			store.addPoints(store.user(uid), n);
		}
	}

	public int points(String uid) {
		synchronized (store) {
			return store.user(uid).point;
		}
	}

	/** A new session id for the user, as a log-in would issue. */
	public String newSession(String uid) {
		synchronized (store) {
			return store.newSession(store.user(uid));
		}
	}

	/** A match from -> to; with answers, to's questions are answered in order; dealtype 1 accepted, 2 refused. */
	public String addMatch(String fromUid, String toUid, int dealtype, String... answers) {
		synchronized (store) {
			Match m = store.addMatch(store.user(fromUid).uid, store.user(toUid).uid);
			List<Question> qs = store.questionsOf(m.to);
			for (int i = 0; i < answers.length && i < qs.size(); i++) {
				m.answers.add(answer(qs.get(i), answers[i]));
			}
			m.answered = answers.length > 0;
			m.dealtype = dealtype;
			m.dealdate = dealtype == 0 ? 0 : store.now();
			return String.valueOf(m.mid);
		}
	}

	public void addVisit(String visitorUid, String ownerUid) {
		synchronized (store) {
			visit(store.user(visitorUid), store.user(ownerUid));
		}
	}

	/** A reply of the team in the user's feedback conversation. */
	public void replyFeedback(String uid, String content) {
		synchronized (store) {
			feedback(0, store.user(uid).uid, content);
		}
	}

	/** A new notice (url null: a page of this server); returns its version. */
	public int addNotice(String title, String url) {
		synchronized (store) {
			Notice n = store.addNotice(title, "");
			n.url = url != null ? url : root + "notice/" + n.nid;
			return n.nid;
		}
	}

	/** Marks an order paid (by its number or prepay id) and credits its hearts once. */
	public boolean payOrder(String numberOrPrepayId) {
		synchronized (store) {
			return store.pay(numberOrPrepayId);
		}
	}

	/** A PNG in the user's album, stored as user/addphoto stores it; returns its pid. */
	public String addPhoto(String uid, byte[] png) {
		synchronized (store) {
			Photo p = new Photo();
			p.pid = store.nextId();
			p.uid = store.user(uid).uid;
			p.url = saveFile("photo.png", "image/png", png);
			store.photos.add(p);
			return String.valueOf(p.pid);
		}
	}

	/** The URLs of the user's album, oldest first. */
	public List<String> photos(String uid) {
		synchronized (store) {
			List<String> urls = new ArrayList<String>();
			for (Photo p : store.photosOf(store.user(uid).uid)) {
				urls.add(p.url);
			}
			return urls;
		}
	}

	/** Moves the server's clock on (cooldowns, the daily check-in). */
	public void advanceClock(long millis) {
		synchronized (store) {
			store.clockOffset += millis;
		}
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/files/")) {
				Upload f;
				synchronized (store) {
					f = store.files.get(path.substring(7));
				}
				if (f == null) {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, f.type, f.data);
				}
				return;
			}
			if (path.startsWith("/notice/")) {
				String title = "";
				synchronized (store) {
					for (Notice n : store.notices) {
						if (path.equals("/notice/" + n.nid)) {
							title = n.title;
						}
					}
				}
				String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>";
				send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
				return;
			}
			Json reply = null;
			if (path.startsWith("/api/")) {
				Req req = parse(ex);
				synchronized (store) {
					reply = dispatch(path.substring(5), req);
				}
			}
			if (reply == null) {
				send(ex, 404, "application/json; charset=utf-8", Json.reply(404, "没有这个接口").toString().getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8", Json.reply(500, "服务器错误").toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private static Req parse(HttpExchange ex) throws IOException {
		Req req = new Req();
		parseForm(ex.getRequestURI().getRawQuery(), req);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;) {
			bytes.write(buf, 0, n);
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
		if (type != null && type.toLowerCase().startsWith("multipart/") && b.find()) {
			parseMultipart(bytes.toByteArray(), b.group(1), req);
		} else if (bytes.size() > 0) {
			parseForm(new String(bytes.toByteArray(), StandardCharsets.UTF_8), req);
		}
		req.session = req.param("api_session_id");
		return req;
	}

	private static void parseForm(String text, Req req) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			req.add(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/**
	 * Tolerates the app's layout: no closing boundary when no file follows the fields.
	 */
	private static void parseMultipart(byte[] body, String boundary, Req req) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
				start += 2;
			}
			int end = indexOf(body, next, start);
			int partEnd = end < 0 ? body.length : end;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > partEnd) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			Matcher name = Pattern.compile("(?i)\\bname=\"([^\"]*)\"").matcher(head);
			Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
			Matcher ctype = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
			int from = headEnd + 4;
			int to = partEnd;
			boolean isFile = file.find();
			if (end < 0 && to - from >= 2 && body[to - 2] == '\r' && body[to - 1] == '\n') {
				to -= 2;
			}
			if (name.find()) {
				if (isFile) {
					Upload u = new Upload();
					u.field = name.group(1);
					u.name = file.group(1);
					u.type = ctype.find() ? ctype.group(1) : "application/octet-stream";
					u.data = Arrays.copyOfRange(body, from, to);
					req.files.add(u);
				} else {
					req.add(name.group(1), new String(body, from, to - from, StandardCharsets.UTF_8));
				}
			}
			pos = end < 0 ? -1 : end + 2;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private String saveFile(String originalName, String type, byte[] data) {
		Upload f = new Upload();
		int dot = originalName.lastIndexOf('.');
		String ext = dot >= 0 ? originalName.substring(dot).replaceAll("[^A-Za-z0-9.]", "") : "";
		f.name = "f" + store.nextId() + ext.toLowerCase();
		f.type = type == null || type.isEmpty() || type.equals("application/octet-stream")
				? (ext.equalsIgnoreCase(".png") ? "image/png" : "image/jpeg") : type;
		f.data = data;
		store.files.put(f.name, f);
		return root + "files/" + f.name;
	}

	// ---- endpoints ----

	private Json dispatch(String path, Req r) {
		r.me = store.user(store.sessions.containsKey(r.session) ? String.valueOf(store.sessions.get(r.session)) : "");
		Json out;
		if (r.me == null && !PUBLIC.contains(path)) {
			out = Json.reply(10002, "登录已过期，请重新登录");
		} else {
			out = route(path, r);
		}
		// The callers of rong/* and trade/* read "code" where the others read "error".
		if (out != null && (path.startsWith("rong/") || path.startsWith("trade/"))) {
			out.put("code", out.get("error"));
		}
		return out;
	}

	private Json route(String path, Req r) {
		User me = r.me;
		switch (path) {
		// account and session
		case "user/login": {
			User u = store.byEmail(r.param("email"));
			if (u == null || !u.passwordHash.equals(Store.hash(u.salt, r.param("password")))) {
				return Json.reply(1, "邮箱或密码错误");
			}
			return profileReply(u, store.newSession(u), "登录成功");
		}
		case "user/check_email_available":
			if (!r.param("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				return Json.reply(1, "邮箱格式不正确");
			}
			return store.byEmail(r.param("email")) != null ? Json.reply(1, "该邮箱已被注册") : Json.reply(0, "该邮箱可以使用");
		case "user/create":
			return register(r);
		case "connect/weibo":
		case "connect/qq": {
			boolean weibo = path.equals("connect/weibo");
			String id = weibo ? r.param("uid") : r.param("openid");
			if (id.isEmpty()) {
				return Json.reply(1, "授权失败，请重试");
			}
			User u = null;
			for (User x : store.users.values()) {
				if (id.equals(weibo ? x.weiboUid : x.qqOpenid)) {
					u = x;
				}
			}
			boolean isNew = u == null;
			if (isNew) {
				String name = weibo ? "微博用户" + id.substring(Math.max(0, id.length() - 4)) : (r.param("username").isEmpty() ? "QQ用户" : r.param("username"));
				u = store.newUser("", UUID.randomUUID().toString(), weibo || !"0".equals(r.param("sex")) ? 1 : 0, name);
				if (weibo) {
					u.weiboUid = id;
				} else {
					u.qqOpenid = id;
					u.fields.put("avatar", r.param("avatar"));
				}
			}
			return profileReply(u, store.newSession(u), "登录成功").with("isnewuser", isNew ? 1 : 0);
		}
		case "user/logout":
			store.sessions.remove(r.session);
			return Json.reply(0, "已退出登录");
		case "user/profile": {
			User u = r.param("uid").isEmpty() ? me : store.user(r.param("uid"));
			if (u == null) {
				return Json.reply(1, "用户不存在");
			}
			if (u == me) {
				return profileReply(me, r.session, "获取成功");
			}
			visit(me, u);
			return Json.reply(0, "获取成功").with("profile", profile(u, false));
		}
		case "profile/update":
			for (String f : Store.FIELDS) {
				if (r.has(f) && !f.equals("avatar") && !(f.equals("username") && r.param(f).isEmpty())) {
					me.fields.put(f, r.param(f));
				}
			}
			if (!r.param("new_sex").isEmpty()) {
				me.sex = "0".equals(r.param("new_sex")) ? 0 : 1;
			}
			return profileReply(me, r.session, "资料已保存");
		case "user/editavatar": {
			Upload a = r.file("avatar");
			if (a == null || a.data.length == 0) {
				return Json.reply(1, "请选择头像");
			}
			me.fields.put("avatar", saveFile(a.name, a.type, a.data));
			return Json.reply(0, "头像已更新").with("avatar", me.get("avatar"));
		}
		case "user/getpoint":
			return Json.reply(0, "获取成功").with("point", me.point);
		case "user/sameprovince":
			return sameProvince(r);
		case "user/visitor": {
			List<Visit> mine = new ArrayList<Visit>();
			for (Visit v : store.visits) {
				if (v.owner == me.uid) {
					mine.add(v);
				}
			}
			Collections.sort(mine, (a, b) -> Long.compare(b.time, a.time));
			List<Object> list = Json.list();
			for (Visit v : mine) {
				User u = store.users.get(v.visitor);
				list.add(Json.obj().with("uid", u.uid).with("sex", u.sex).with("username", u.get("username"))
						.with("avatar", u.get("avatar")).with("is_known", v.known ? 1 : 0).with("dateline", Store.time(v.time)));
				v.known = true;
			}
			return Json.reply(0, "获取成功").with("visitors", list);
		}
		case "user/is_need_checkin":
			return store.today().equals(me.checkinDay) ? Json.reply(1, "今天已经签到过了") : Json.reply(0, "今天还没有签到");
		case "user/checkin":
			if (store.today().equals(me.checkinDay)) {
				return Json.reply(1, "今天已经签到过了");
			}
			me.checkinDay = store.today();
			store.addPoints(me, 1);
			return Json.reply(0, "签到成功，获得1颗爱心").with("point", me.point);
		case "user/report": {
			User t = store.user(r.param("touid"));
			if (t == null || t == me) {
				return Json.reply(1, "用户不存在");
			}
			store.reports.add(new int[] {me.uid, t.uid});
			return Json.reply(0, "举报成功，我们会尽快处理");
		}
		case "user/ismatch": {
			User t = store.user(r.param("uid"));
			if (t == null) {
				return Json.reply(1, "用户不存在");
			}
			Match a = store.match(me.uid, t.uid);
			Match b = store.match(t.uid, me.uid);
			Match m = a == null ? b : b == null ? a : (a.mid > b.mid ? a : b);
			if (m == null) {
				return Json.reply(0, "还没有邂逅").with("ismatch", 0);
			}
			return Json.reply(0, "已邂逅").with("ismatch", 1).with("match", Json.obj().with("type", m.from == me.uid ? "from" : "to")
					.with("isanswer", m.answered ? "1" : "0").with("dealtype", String.valueOf(m.dealtype)));
		}
		case "feedback/create": {
			if (r.param("content").isEmpty()) {
				return Json.reply(1, "反馈内容不能为空");
			}
			return Json.reply(0, "发送成功").with("feedback", feedbackJson(feedback(me.uid, 0, r.param("content"))));
		}
		// matching
		case "match/lasttime":
			return Json.reply(0, "获取成功").with("lasttime", Store.time(me.lastMatch)).with("currenttime", Store.time(store.now()));
		case "match/new":
			if (!store.complete(me)) {
				return Json.reply(203, "你的资料还不完整，先去完善资料吧");
			}
			if (store.now() - me.lastMatch < Store.COOLDOWN) {
				return Json.reply(1, "8小时内只能免费邂逅一次，使用爱心可以加速哦");
			}
			return newMatch(me, 0);
		case "match/quick":
			if (!store.complete(me)) {
				return Json.reply(203, "你的资料还不完整，先去完善资料吧");
			}
			if (me.point < 2) {
				return Json.reply(205, "爱心不足，去爱心专区获取爱心吧");
			}
			return newMatch(me, 2);
		case "match/add": {
			User t = store.user(r.param("touid"));
			if (t == null || t == me) {
				return Json.reply(1, "用户不存在");
			}
			if (!store.complete(me)) {
				return Json.reply(203, "你的资料还不完整，先去完善资料吧");
			}
			if (store.match(me.uid, t.uid) != null) {
				return Json.reply(1, "你已经邂逅过Ta了");
			}
			if (me.point < 2) {
				return Json.reply(205, "爱心不足，去爱心专区获取爱心吧");
			}
			store.addPoints(me, -2);
			store.addMatch(me.uid, t.uid);
			return Json.reply(0, "邂逅成功").with("point", me.point);
		}
		case "match/history": {
			String type = r.param("type");
			List<Match> list = new ArrayList<Match>();
			for (Match m : store.matches) {
				if (m.from == me.uid && !m.fromDeleted && (type.equals("unanswer") ? !m.answered : !type.equals("answered") || m.answered)) {
					list.add(m);
				}
			}
			List<Object> out = Json.list();
			for (Match m : page(list, r.intParam("page", 1))) {
				User t = store.users.get(m.to);
				out.add(Json.obj().with("touid", t.uid).with("tousername", t.get("username")).with("toavatar", t.get("avatar"))
						.with("dateline", Store.time(m.dateline)).with("dealdate", Store.timeOrEmpty(m.dealdate))
						.with("dealtype", m.dealtype).with("isanswer", m.answered ? 1 : 0));
			}
			return Json.reply(0, "获取成功").with("matchs", out);
		}
		case "match/bematch": {
			String type = r.param("type");
			List<Match> list = new ArrayList<Match>();
			for (Match m : store.matches) {
				if (m.to == me.uid && m.answered && !m.toDeleted
						&& (type.equals("undeal") ? m.dealtype == 0 : !type.equals("deal") || m.dealtype != 0)) {
					list.add(m);
				}
			}
			List<Object> out = Json.list();
			for (Match m : page(list, r.intParam("page", 1))) {
				User f = store.users.get(m.from);
				out.add(Json.obj().with("fromuid", f.uid).with("fromusername", f.get("username")).with("fromavatar", f.get("avatar"))
						.with("dateline", Store.time(m.dateline)).with("dealtype", m.dealtype)
						.with("dealdate", Store.timeOrEmpty(m.dealdate)).with("isanswer", 1).with("is_known", m.known ? "1" : "0"));
				m.known = true;
			}
			return Json.reply(0, "获取成功").with("matchs", out);
		}
		case "match/success": {
			List<Object> out = Json.list();
			List<Integer> seen = new ArrayList<Integer>();
			for (int i = store.matches.size() - 1; i >= 0; i--) {
				Match m = store.matches.get(i);
				boolean mine = m.from == me.uid ? !m.fromDeleted : m.to == me.uid && !m.toDeleted;
				int other = m.from == me.uid ? m.to : m.from;
				if (m.dealtype == 1 && mine && !seen.contains(other)) {
					seen.add(other);
					User u = store.users.get(other);
					out.add(Json.obj().with("uid", u.uid).with("username", u.get("username")).with("avatar", u.get("avatar"))
							.with("sex", u.sex).with("school", u.get("school")).with("description", u.get("description"))
							.with("type", m.to == me.uid ? "1" : "0"));
				}
			}
			return Json.reply(0, "获取成功").with("users", out);
		}
		case "match/delete": {
			User f = store.user(r.param("fromuid"));
			User t = store.user(r.param("touid"));
			Match m = f == null || t == null ? null : store.match(f.uid, t.uid);
			if (m == null || (m.from != me.uid && m.to != me.uid)) {
				return Json.reply(1, "没有找到这条记录");
			}
			m.fromDeleted |= m.from == me.uid;
			m.toDeleted |= m.to == me.uid;
			return Json.reply(0, "删除成功");
		}
		// questions and answers
		case "question/list": {
			User t = r.param("uid").isEmpty() ? me : store.user(r.param("uid"));
			if (t == null) {
				return Json.reply(1, "用户不存在");
			}
			Json out = Json.reply(0, "获取成功").with("questions", questionsJson(store.questionsOf(t.uid)));
			Match m = store.match(me.uid, t.uid);
			if (t != me && m != null && m.answered) {
				out.with("dealtype", m.dealtype);
			}
			return out;
		}
		case "question/add": {
			List<String> titles = r.all("titles");
			List<String> tips = r.all("tips");
			if (titles.isEmpty()) {
				return Json.reply(1, "问题不能为空");
			}
			for (String t : titles) {
				if (t.trim().isEmpty()) {
					return Json.reply(1, "问题不能为空");
				}
			}
			List<Question> added = new ArrayList<Question>();
			for (int i = 0; i < titles.size(); i++) {
				added.add(store.addQuestion(me.uid, titles.get(i).trim(), i < tips.size() ? tips.get(i).trim() : ""));
			}
			return Json.reply(0, "保存成功").with("questions", questionsJson(added));
		}
		case "question/edit":
		case "question/delete": {
			Question q = store.question(r.param("qid"));
			if (q == null || q.uid != me.uid) {
				return Json.reply(1, "问题不存在");
			}
			if (path.equals("question/delete")) {
				store.questions.remove(q);
				return Json.reply(0, "删除成功");
			}
			if (r.param("title").isEmpty()) {
				return Json.reply(1, "问题不能为空");
			}
			q.title = r.param("title");
			q.tips = r.param("tips");
			return Json.reply(0, "修改成功").with("questions", questionsJson(Collections.singletonList(q)));
		}
		case "answer/post":
			return postAnswer(r);
		case "answer/view": {
			User f = store.user(r.param("fromuid"));
			User t = store.user(r.param("touid"));
			Match m = f == null || t == null ? null : store.match(f.uid, t.uid);
			if (m == null || (m.from != me.uid && m.to != me.uid)) {
				return Json.reply(1, "没有找到回答");
			}
			List<Object> qas = Json.list();
			if (m.answered) {
				for (Answer a : m.answers) {
					qas.add(Json.obj().with("question_title", a.title).with("question_tips", a.tips).with("answer_content", a.content));
				}
			} else {
				for (Question q : store.questionsOf(m.to)) {
					qas.add(Json.obj().with("question_title", q.title).with("question_tips", q.tips).with("answer_content", ""));
				}
			}
			Json out = Json.reply(0, "获取成功").with("qas", qas);
			if (m.answered) {
				out.with("dealtype", m.dealtype);
			}
			if (m.to == me.uid) {
				m.known = true;
			}
			return out;
		}
		case "answer/deal": {
			User f = store.user(r.param("fromuid"));
			Match m = f == null ? null : store.match(f.uid, me.uid);
			int type = r.intParam("type", 0);
			if (m == null || !m.answered) {
				return Json.reply(1, "没有找到Ta的回答");
			}
			if (m.dealtype != 0) {
				return Json.reply(1, "你已经处理过Ta的回答了");
			}
			if (type < 1 || type > 3) {
				return Json.reply(1, "参数错误");
			}
			m.dealtype = type;
			m.dealdate = store.now();
			m.known = true;
			return Json.reply(0, type == 1 ? "已接受Ta的回答" : type == 2 ? "已拒绝Ta的回答" : "已举报Ta的回答")
					.with("dealtype", type).with("welcome_msg", "我接受了你的回答，我们开始聊天吧～");
		}
		// photos
		case "user/getphoto":
			return Json.reply(0, "获取成功").with("photos", photosJson(me.uid));
		case "user/addphoto": {
			int n = 0;
			for (Upload u : r.files) {
				if (u.data.length > 0) {
					Photo p = new Photo();
					p.pid = store.nextId();
					p.uid = me.uid;
					p.url = saveFile(u.name, u.type, u.data);
					store.photos.add(p);
					n++;
				}
			}
			return n == 0 ? Json.reply(1, "请选择照片") : Json.reply(0, "上传成功").with("photos", photosJson(me.uid));
		}
		case "user/deletephoto":
			for (Photo p : store.photos) {
				if (String.valueOf(p.pid).equals(r.param("pid")) && p.uid == me.uid) {
					store.photos.remove(p);
					return Json.reply(0, "删除成功");
				}
			}
			return Json.reply(1, "照片不存在");
		// messages: kept, as the app reports each IM message it sends
		case "message/create": {
			User t = store.user(r.param("touid"));
			if (t == null) {
				return Json.reply(1, "用户不存在");
			}
			if (r.param("content").isEmpty()) {
				return Json.reply(1, "内容不能为空");
			}
			Message m = new Message();
			m.mid = store.nextId();
			m.from = me.uid;
			m.to = t.uid;
			m.content = r.param("content");
			m.time = store.now();
			store.messages.add(m);
			return Json.reply(0, "发送成功");
		}
		// app level
		case "app/getGlobalInfo":
			return Json.reply(0, "获取成功").with("new_answer_num", store.newAnswers(me.uid))
					.with("new_feedback_num", store.newFeedback(me.uid)).with("new_visit_num", store.newVisits(me.uid));
		case "app/news": {
			Notice last = store.notices.get(store.notices.size() - 1);
			int version = r.intParam("version", 0);
			if (me != null) {
				me.noticeSeen = Math.max(me.noticeSeen, version);
			}
			return Json.reply(0, "获取成功").with("latest_version", last.nid).with("has_notice", last.nid > version ? 1 : 0)
					.with("notice_title", last.title).with("notice_url", last.url);
		}
		case "app/getNewMsgNum":
			return Json.reply(0, "获取成功").with("new_msg_num",
					store.newAnswers(me.uid) + store.newVisits(me.uid) + store.newFeedback(me.uid) + store.newNotices(me));
		case "app/share":
			store.addPoints(me, 1);
			return Json.reply(0, "分享成功，获得1颗爱心").with("point", me.point);
		case "app/commentApp":
			if (me.commented) {
				return Json.reply(1, "你已经评价过了");
			}
			me.commented = true;
			store.addPoints(me, 3);
			return Json.reply(0, "评价成功，获得3颗爱心").with("point", me.point);
		case "feedback/getList": {
			List<Feedback> list = new ArrayList<Feedback>();
			for (Feedback f : store.feedbacks) {
				if (f.from == me.uid || f.to == me.uid) {
					list.add(0, f);
				}
			}
			List<Feedback> shown = page(list, r.intParam("page", 1));
			Collections.reverse(shown);
			List<Object> out = Json.list();
			for (Feedback f : shown) {
				out.add(feedbackJson(f));
				f.read |= f.to == me.uid;
			}
			return Json.reply(0, "获取成功").with("feedbacks", out);
		}
		// IM bridge
		case "rong/getToken":
			if (me.rongToken == null || r.param("type").equals("refresh")) {
				me.rongToken = RongIMHub.issueToken(String.valueOf(me.uid));
			}
			return Json.reply(0, "获取成功").with("data", Json.obj().with("token", me.rongToken).with("uid", me.uid));
		case "rong/getUserInfo": {
			User u = store.user(r.param("uid"));
			if (u == null) {
				return Json.reply(1, "用户不存在");
			}
			return Json.reply(0, "获取成功").with("data", Json.obj().with("uid", u.uid).with("username", u.get("username")).with("avatar", u.get("avatar")));
		}
		case "rong/isblack":
		case "rong/black":
		case "rong/unblack": {
			User t = store.user(r.param("touid"));
			if (t == null || t == me) {
				return Json.reply(1, "用户不存在");
			}
			if (path.equals("rong/black")) {
				me.blacklist.add(t.uid);
			} else if (path.equals("rong/unblack")) {
				me.blacklist.remove(t.uid);
			}
			int black = me.blacklist.contains(t.uid) ? 1 : 0;
			return Json.reply(0, path.equals("rong/black") ? "已加入黑名单" : path.equals("rong/unblack") ? "已移出黑名单" : "获取成功")
					.with("data", Json.obj().with("isblack", black));
		}
		// payments: orders are recorded unpaid; only payOrder (a test's own call) credits them
		case "trade/create":
		case "trade/number":
		case "trade/getunifiedorder": {
			boolean wechat = path.equals("trade/getunifiedorder");
			int pack = wechat || path.equals("trade/create") ? r.intParam("pid", 0) : r.intParam("tid", 0);
			int amount = pack >= 1 && pack <= 3 ? new int[] {5, 10, 30}[pack - 1] : (pack == 5 || pack == 10 || pack == 30 ? pack : 0);
			String number = wechat ? "wx" + store.now() + store.nextId() : r.param("number");
			if (amount == 0) {
				return Json.reply(1, "请选择充值金额");
			}
			if (number.isEmpty()) {
				return Json.reply(1, "订单号不能为空");
			}
			Order o = null;
			for (Order x : store.orders) {
				if (x.number.equals(number)) {
					o = x;
				}
			}
			if (o != null && (path.equals("trade/create") || o.uid != me.uid || o.paid)) {
				return Json.reply(1, "订单已存在");
			}
			if (o == null) {
				o = new Order();
				o.number = number;
				o.uid = me.uid;
				store.orders.add(o);
			}
			o.amount = amount;
			Json data = Json.obj().with("number", o.number).with("amount", o.amount);
			if (wechat) {
				o.prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
				data.with("prepayid", o.prepayId);
			}
			return Json.reply(0, "订单已创建").with("data", data);
		}
		default:
			return null;
		}
	}

	private Json register(Req r) {
		String email = r.param("email");
		String password = r.param("password");
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return Json.reply(1, "邮箱格式不正确");
		}
		if (password.length() < 6 || password.length() > 20) {
			return Json.reply(1, "密码长度应为6-20位");
		}
		if (r.param("username").isEmpty()) {
			return Json.reply(1, "请填写昵称");
		}
		if (store.byEmail(email) != null) {
			return Json.reply(1, "该邮箱已被注册");
		}
		User u = store.newUser(email, password, "0".equals(r.param("sex")) ? 0 : 1, r.param("username"));
		for (String f : Store.FIELDS) {
			if (!f.equals("avatar") && !r.param(f).isEmpty() && !r.param(f).equals("0")) {
				u.fields.put(f, r.param(f));
			}
		}
		Upload a = r.file("avatar");
		if (a != null && a.data.length > 0) {
			u.fields.put("avatar", saveFile(a.name, a.type, a.data));
		}
		return profileReply(u, store.newSession(u), "注册成功");
	}

	private Json sameProvince(Req r) {
		User me = r.me;
		String pid = r.param("pid").equals("0") ? "" : r.param("pid"); // "0" is the chooser's "all"
		String cid = r.param("cid");
		List<User> list = new ArrayList<User>();
		for (User u : store.users.values()) {
			if (u != me && (pid.isEmpty() || pid.equals(u.get("province_id")))
					&& (cid.isEmpty() || cid.equals("0") || cid.equals(u.get("city_id")))) {
				list.add(0, u);
			}
		}
		int page = Math.max(1, r.intParam("page", 1));
		List<User> shown = page(list, page);
		if (shown.isEmpty() && page > 1) {
			return Json.reply(1, "没有更多了");
		}
		List<Object> out = Json.list();
		for (User u : shown) {
			out.add(Json.obj().with("uid", u.uid).with("sex", u.sex).with("username", u.get("username")).with("avatar", u.get("avatar"))
					.with("point", u.point).with("description", u.get("description")).with("school", u.get("school"))
					.with("degree", Json.num(u.get("degree"))).with("birthday", u.get("birthday")));
		}
		return Json.reply(0, "获取成功").with("users", out);
	}

	/** match/new (cost 0) and match/quick (cost 2): the first other-sex user with a complete profile not met yet. */
	private Json newMatch(User me, int cost) {
		User pick = null;
		for (User u : store.users.values()) {
			if (pick == null && u != me && u.sex != me.sex && store.complete(u) && store.match(me.uid, u.uid) == null
					&& !me.blacklist.contains(u.uid) && !u.blacklist.contains(me.uid)) {
				pick = u;
			}
		}
		if (pick == null) {
			return Json.reply(1, "暂时没有合适的人，稍后再来吧");
		}
		store.addPoints(me, -cost);
		store.addMatch(me.uid, pick.uid);
		me.lastMatch = store.now();
		return Json.reply(0, "邂逅成功").with("point", me.point).with("user", Json.obj().with("uid", pick.uid)
				.with("username", pick.get("username")).with("avatar", pick.get("avatar")).with("sex", pick.sex));
	}

	private Json postAnswer(Req r) {
		User me = r.me;
		User t = store.user(r.param("touid"));
		Match m = t == null ? null : store.match(me.uid, t.uid);
		if (m == null || m.fromDeleted) {
			return Json.reply(1, "你还没有邂逅Ta，不能回答Ta的问题");
		}
		if (m.answered) {
			return Json.reply(1, "你已经回答过Ta的问题了");
		}
		List<Question> qs = store.questionsOf(t.uid);
		if (qs.isEmpty()) {
			return Json.reply(1, "Ta还没有设置问题");
		}
		List<String> qids = r.all("qids");
		List<String> answers = r.all("answers");
		List<Answer> given = new ArrayList<Answer>();
		for (Question q : qs) {
			int i = qids.indexOf(String.valueOf(q.qid));
			if (i < 0 || i >= answers.size() || answers.get(i).trim().isEmpty()) {
				return Json.reply(1, "必须要回答完所有问题才可以提交哦");
			}
			given.add(answer(q, answers.get(i).trim()));
		}
		m.answers.addAll(given);
		m.answered = true;
		m.known = false;
		return Json.reply(0, "回答成功，请等待Ta的处理");
	}

	private static Answer answer(Question q, String content) {
		Answer a = new Answer();
		a.title = q.title;
		a.tips = q.tips;
		a.content = content;
		return a;
	}

	private void visit(User visitor, User owner) {
		if (visitor == owner) {
			return;
		}
		for (Visit v : store.visits) {
			if (v.visitor == visitor.uid && v.owner == owner.uid) {
				store.visits.remove(v);
				break;
			}
		}
		Visit v = new Visit();
		v.visitor = visitor.uid;
		v.owner = owner.uid;
		v.time = store.now();
		store.visits.add(v);
	}

	private Feedback feedback(int from, int to, String content) {
		Feedback f = new Feedback();
		f.fid = store.nextId();
		f.from = from;
		f.to = to;
		f.content = content;
		f.time = store.now();
		store.feedbacks.add(f);
		return f;
	}

	private static Json feedbackJson(Feedback f) {
		return Json.obj().with("fid", f.fid).with("from_uid", f.from).with("to_uid", f.to).with("content", f.content)
				.with("add_time", Store.time(f.time));
	}

	/** Page n (1-based) of PAGE items. */
	private static <T> List<T> page(List<T> list, int n) {
		int from = Math.max(0, (n - 1) * PAGE);
		return from >= list.size() ? new ArrayList<T>() : new ArrayList<T>(list.subList(from, Math.min(list.size(), from + PAGE)));
	}

	private static List<Object> questionsJson(List<Question> qs) {
		List<Object> out = Json.list();
		for (Question q : qs) {
			out.add(Json.obj().with("qid", q.qid).with("title", q.title).with("tips", q.tips));
		}
		return out;
	}

	private List<Object> photosJson(int uid) {
		List<Object> out = Json.list();
		for (Photo p : store.photosOf(uid)) {
			out.add(Json.obj().with("pid", p.pid).with("uid", p.uid).with("url", p.url));
		}
		return out;
	}

	/** The reply that carries a profile and the session (log-in, register, own profile). */
	private Json profileReply(User u, String session, String msg) {
		return Json.reply(0, msg).with("api_session_id", session).with("profile", profile(u, true));
	}

	private Json profile(User u, boolean own) {
		Json p = Json.obj().with("uid", u.uid).with("sex", u.sex).with("email", own ? u.email : "");
		for (String f : Store.FIELDS) {
			boolean number = f.equals("height") || f.equals("weight") || f.equals("degree") || f.endsWith("_id");
			p.with(f, number ? Json.num(u.get(f)) : u.get(f));
		}
		return p.with("point", u.point).with("place", Store.place(u.get("province_id"), u.get("city_id")))
				.with("ischeck", store.today().equals(u.checkinDay) ? 1 : 0).with("isperfect", store.complete(u) ? 1 : 0)
				.with("isdropout", 0).with("lastdate", Store.timeOrEmpty(u.lastLogin)).with("photos", photosJson(u.uid));
	}
}
