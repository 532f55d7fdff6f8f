// Stand-in for the app's backend (part of the backend stand-in, not the app's code): its state,
// all in memory: users, sessions, questions, matches with their answers, visits, photos,
// feedback, messages, notices, orders and the files uploaded.
package backend;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

	/** The profile fields a user can set, in the order of the profile reply. */
	static final String[] FIELDS = {"username", "avatar", "height", "weight", "birthday", "wechat", "phone", "qq",
			"school", "major", "degree", "province_id", "city_id", "area_id", "description", "self_judge", "requirement"};

	/** What the app itself calls a complete profile (AppUtils.isProfileComplete). */
	static final String[] REQUIRED = {"height", "weight", "degree", "province_id", "city_id", "self_judge", "requirement"};

	static final long COOLDOWN = 8 * 3600 * 1000L;

	static final class User {
		int uid;
		String email = "";
		String salt = UUID.randomUUID().toString();
		String passwordHash = "";
		String weiboUid = "";
		String qqOpenid = "";
		int sex;
		int point;
		final Map<String, String> fields = new HashMap<String, String>();
		long lastMatch;
		String checkinDay = "";
		boolean commented;
		long lastLogin;
		int noticeSeen;
		String rongToken;
		final Set<Integer> blacklist = new HashSet<Integer>();

		String get(String key) {
			String v = fields.get(key);
			return v == null ? "" : v;
		}
	}

	static final class Question {
		int qid;
		int uid;
		String title;
		String tips;
	}

	/** One answer as given: the question as it read then, and the answer. */
	static final class Answer {
		String title;
		String tips;
		String content;
	}

	static final class Match {
		int mid;
		int from;
		int to;
		long dateline;
		long dealdate;
		int dealtype;
		boolean answered;
		boolean known;
		boolean fromDeleted;
		boolean toDeleted;
		final List<Answer> answers = new ArrayList<Answer>();
	}

	static final class Visit {
		int visitor;
		int owner;
		long time;
		boolean known;
	}

	static final class Feedback {
		int fid;
		int from;
		int to;
		String content;
		long time;
		boolean read;
	}

	static final class Photo {
		int pid;
		int uid;
		String url;
	}

	static final class Message {
		int mid;
		int from;
		int to;
		String content;
		long time;
	}

	static final class Notice {
		int nid;
		String title;
		String url;
	}

	static final class Order {
		String number;
		String prepayId = "";
		int uid;
		int amount;
		boolean paid;
	}

	static final class Upload {
		String field;
		String name;
		String type;
		byte[] data;
	}

	final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	final Map<String, Integer> sessions = new HashMap<String, Integer>();
	final List<Question> questions = new ArrayList<Question>();
	final List<Match> matches = new ArrayList<Match>();
	final List<Visit> visits = new ArrayList<Visit>();
	final List<Feedback> feedbacks = new ArrayList<Feedback>();
	final List<Photo> photos = new ArrayList<Photo>();
	final List<Message> messages = new ArrayList<Message>();
	final List<Notice> notices = new ArrayList<Notice>();
	final List<Order> orders = new ArrayList<Order>();
	final List<int[]> reports = new ArrayList<int[]>();
	final Map<String, Upload> files = new HashMap<String, Upload>();
	private int lastId;
	long clockOffset;

	int nextId() {
		return ++lastId;
	}

	long now() {
		return System.currentTimeMillis() + clockOffset;
	}

	static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	static String timeOrEmpty(long millis) {
		return millis == 0 ? "" : time(millis);
	}

	String today() {
		return time(now()).substring(0, 10);
	}

	static String hash(String salt, String password) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	User newUser(String email, String password, int sex, String username) {
		User u = new User();
		u.uid = nextId();
		u.email = email;
		u.passwordHash = hash(u.salt, password);
		u.sex = sex;
		u.fields.put("username", username);
		users.put(u.uid, u);
		return u;
	}

	User byEmail(String email) {
		for (User u : users.values()) {
			if (!email.isEmpty() && u.email.equalsIgnoreCase(email)) {
				return u;
			}
		}
		return null;
	}

	User user(String uid) {
		try {
			return users.get(Integer.valueOf(uid.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	String newSession(User u) {
		String id = UUID.randomUUID().toString().replace("-", "");
		sessions.put(id, u.uid);
		u.lastLogin = now();
		return id;
	}

	boolean complete(User u) {
		for (String f : REQUIRED) {
			String v = u.get(f);
			if (v.trim().isEmpty() || v.equals("0") || v.equals("null")) {
				return false;
			}
		}
		return true;
	}

	List<Question> questionsOf(int uid) {
		List<Question> list = new ArrayList<Question>();
		for (Question q : questions) {
			if (q.uid == uid) {
				list.add(q);
			}
		}
		return list;
	}

	Question question(String qid) {
		for (Question q : questions) {
			if (String.valueOf(q.qid).equals(qid.trim())) {
				return q;
			}
		}
		return null;
	}

	Question addQuestion(int uid, String title, String tips) {
		Question q = new Question();
		q.qid = nextId();
		q.uid = uid;
		q.title = title;
		q.tips = tips;
		questions.add(q);
		return q;
	}

	/** The latest match from -> to, or null. */
	Match match(int from, int to) {
		for (int i = matches.size() - 1; i >= 0; i--) {
			Match m = matches.get(i);
			if (m.from == from && m.to == to) {
				return m;
			}
		}
		return null;
	}

	Match addMatch(int from, int to) {
		Match m = new Match();
		m.mid = nextId();
		m.from = from;
		m.to = to;
		m.dateline = now();
		matches.add(m);
		return m;
	}

	void addPoints(User u, int n) {
		u.point += n;
	}

	List<Photo> photosOf(int uid) {
		List<Photo> list = new ArrayList<Photo>();
		for (Photo p : photos) {
			if (p.uid == uid) {
				list.add(p);
			}
		}
		return list;
	}

	int newAnswers(int uid) {
		int n = 0;
		for (Match m : matches) {
			if (m.to == uid && m.answered && m.dealtype == 0 && !m.known && !m.toDeleted) {
				n++;
			}
		}
		return n;
	}

	int newVisits(int uid) {
		int n = 0;
		for (Visit v : visits) {
			if (v.owner == uid && !v.known) {
				n++;
			}
		}
		return n;
	}

	int newFeedback(int uid) {
		int n = 0;
		for (Feedback f : feedbacks) {
			if (f.to == uid && !f.read) {
				n++;
			}
		}
		return n;
	}

	int newNotices(User u) {
		int n = 0;
		for (Notice no : notices) {
			if (no.nid > u.noticeSeen) {
				n++;
			}
		}
		return n;
	}

	Notice addNotice(String title, String url) {
		Notice n = new Notice();
		n.nid = notices.size() + 1;
		n.title = title;
		n.url = url;
		notices.add(n);
		return n;
	}

	/** Credits an order once, when it is marked paid. */
	boolean pay(String numberOrPrepayId) {
		for (Order o : orders) {
			if (o.number.equals(numberOrPrepayId) || o.prepayId.equals(numberOrPrepayId)) {
				if (o.paid) {
					return false;
				}
				o.paid = true;
				addPoints(users.get(o.uid), o.amount);
				return true;
			}
		}
		return false;
	}

	/** The display text of a place, from the app's own province and city data where it can be read. */
	static String place(String pid, String cid) {
		String p = nameIn("province", "pid", pid);
		String c = nameIn("city_" + pid, "cid", cid);
		return (p + " " + c).trim();
	}

	private static final Map<String, String> rawFiles = new HashMap<String, String>();

	private static synchronized String nameIn(String file, String key, String id) {
		if (id.isEmpty()) {
			return "";
		}
		if (!rawFiles.containsKey(file)) {
			String text = "";
			try {
				Path path = Paths.get("src/main/res/raw", file);
				text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
			} catch (Exception e) {
				// no data file: no place text
			}
			rawFiles.put(file, text);
		}
		Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"?" + Pattern.quote(id) + "\"?\\s*,\\s*\"name\"\\s*:\\s*\"([^\"]*)\"")
				.matcher(rawFiles.get(file));
		return m.find() ? m.group(1) : "";
	}
}
