// The replacement of the app's server, written for this project: plain Java on the JDK's HTTP server,
// keeping users, sessions, splits, likes, comments, follows, news and settings in memory. Every
// answer is the envelope {"code":0,"message":"...","data":{...}} that BaseHttpRequest reads, with
// the PixError codes on bad input.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Pattern;

public class PixServer {

	// PixError codes
	private static final int MISSING_PARAMETER = 1001;
	private static final int USER_DOESNOT_EXIST = 1002;
	private static final int NOT_AUTHENTICATED = 1005;
	private static final int COMPOSITION_NOT_EXIST = 1011;
	private static final int INVALID_CREDENTIALS = 1101;
	private static final int INVALID_EMAIL = 1102;
	private static final int EMAIL_EXIST = 1103;
	private static final int EMAIL_DOESNOT_EXIST = 1104;

	private static final int DEFAULT_PORT = 8787;
	private static final String SEARCH_PATH = "/searchuser/";
	private static final int PAGE_SIZE = 10;
	/** The app's versionName (AndroidManifest.xml), so by default no update dialog shows. */
	private static final String APP_VERSION = "1.0";
	private static final String[] NOTIFICATION_KINDS = { "liked", "commented", "joined", "invited", "followed",
			"fbFriendJoined", "system" };
	private static final Pattern EMAIL_PATTERN = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

	/** A mail the server was asked to send by /sharebymail. */
	public static class Mail {
		public final String to;
		public final String subject;
		public final String body;

		Mail(String to, String subject, String body) {
			this.to = to;
			this.subject = subject;
			this.body = body;
		}
	}

	private static class User {
		String username;
		String fullName = "";
		String email;
		String password;
		String fbId;
		byte[] photo;
		/** raised with each new photo, so the picture URL changes with it */
		int photoVersion;
		int coverPic = -1;
		final Map<String, Integer> settings = new LinkedHashMap<String, Integer>();
	}

	private static class Participant {
		String username;
		int index;
		long date;
		String location;
	}

	private static class Comment {
		String username;
		String text;
		long date;
	}

	private static class Split {
		String id;
		String rootId;
		String parentId;
		int compType;
		int actionId;
		final TreeMap<Integer, byte[]> slots = new TreeMap<Integer, byte[]>();
		final List<Participant> participants = new ArrayList<Participant>();
		String title;
		final List<String> tags = new ArrayList<String>();
		boolean border;
		boolean completed;
		String creator;
		/** liker to the time of the like, oldest first */
		final LinkedHashMap<String, Long> likes = new LinkedHashMap<String, Long>();
		final List<Comment> comments = new ArrayList<Comment>();
		final Set<String> flags = new LinkedHashSet<String>();
		final Set<String> invitees = new LinkedHashSet<String>();
		long created;
		byte[] image;

		boolean hasParticipant(String username) {
			for (Participant participant : participants) {
				if (participant.username.equals(username))
					return true;
			}
			return false;
		}

		boolean hasTag(String tag) {
			for (String t : tags) {
				if (t.equalsIgnoreCase(tag))
					return true;
			}
			return false;
		}
	}

	private static class News {
		String recipient;
		String type;
		String actor;
		String compId;
		long time;
	}

	/** Thrown by a handler to answer with a PixError code. */
	private static class PixFailure extends RuntimeException {
		final int code;

		PixFailure(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	private interface Route {
		Object answer(RequestParams params) throws IOException;
	}

	private final HttpServer mHttpServer;
	private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-d'T'HH:mm:ssZZZZ", Locale.US);
	private final Map<String, Route> mRoutes = new HashMap<String, Route>();

	private final Map<String, User> mUsers = new LinkedHashMap<String, User>();
	private final Map<String, String> mSessions = new HashMap<String, String>();
	private final Map<String, Split> mSplits = new LinkedHashMap<String, Split>();
	/** follower to the users they follow */
	private final Map<String, Set<String>> mFollows = new HashMap<String, Set<String>>();
	private final List<News> mNews = new ArrayList<News>();
	private final List<Mail> mSharedMails = new ArrayList<Mail>();
	private final List<String> mResetMails = new ArrayList<String>();
	private final List<String> mSearches = new ArrayList<String>();
	private String mCurrentVersion = APP_VERSION;
	private String mMandatoryVersion = APP_VERSION;

	private PixServer(int port) throws IOException {
		mHttpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mHttpServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		addRoutes();
	}

	/**
	 * Starts a server on 127.0.0.1; port 0 takes a free port.
	 */
	public static PixServer start(int port) {
		System.setProperty("java.awt.headless", "true");
		try {
			final PixServer server = new PixServer(port);
			server.mHttpServer.start();
			return server;
		} catch (IOException e) {
			throw new IllegalStateException("cannot start the server on port " + port, e);
		}
	}

	public int getPort() {
		return mHttpServer.getAddress().getPort();
	}

	public void stop() {
		mHttpServer.stop(0);
	}

	/**
	 * The app version the server offers and the lowest one it still accepts (versionName form,
	 * e.g. "1.2").
	 */
	public synchronized void setVersions(String current, String mandatory) {
		mCurrentVersion = current;
		mMandatoryVersion = mandatory;
	}

	/** The followers of a user. */
	public synchronized List<String> getFollowers(String username) {
		return followers(username);
	}

	/** A user's full name, or null for an unknown user. */
	public synchronized String getFullName(String username) {
		return mUsers.containsKey(username) ? mUsers.get(username).fullName : null;
	}

	/** A user's cover picture index (-1: none chosen), or null for an unknown user. */
	public synchronized Integer getCoverPic(String username) {
		return mUsers.containsKey(username) ? mUsers.get(username).coverPic : null;
	}

	/** The texts searched for by /searchuser/, oldest first. */
	public synchronized List<String> getSearches() {
		return new ArrayList<String>(mSearches);
	}

	/** The addresses a password reset mail was sent to, oldest first. */
	public synchronized List<String> getResetMails() {
		return new ArrayList<String>(mResetMails);
	}

	/** Whether the user has an open session. */
	public synchronized boolean isSignedIn(String username) {
		return mSessions.containsValue(username);
	}

	/** The user's picture as sent, or null. */
	public synchronized byte[] getUserPhoto(String username) {
		final User user = mUsers.get(username);
		return (user != null) ? user.photo : null;
	}

	/** The mails sent by /sharebymail, oldest first. */
	public synchronized List<Mail> getSharedMails() {
		return new ArrayList<Mail>(mSharedMails);
	}

	/** The ids of the splits someone flagged. */
	public synchronized List<String> getFlaggedSplits() {
		final List<String> flagged = new ArrayList<String>();
		for (Split split : mSplits.values()) {
			if (!split.flags.isEmpty())
				flagged.add(split.id);
		}
		return flagged;
	}

	/** The Facebook id the user signed in with, or null. */
	public synchronized String getFbId(String username) {
		final User user = mUsers.get(username);
		return (user != null) ? user.fbId : null;
	}

	/** Who likes the split, oldest like first; empty for an unknown split. */
	public synchronized List<String> getLikers(String compId) {
		final Split split = mSplits.get(compId);
		return (split != null) ? new ArrayList<String>(split.likes.keySet()) : new ArrayList<String>();
	}

	/** The texts of a split's comments, oldest first; null for an unknown split. */
	public synchronized List<String> getComments(String compId) {
		final Split split = mSplits.get(compId);
		if (split == null)
			return null;
		final List<String> texts = new ArrayList<String>();
		for (Comment comment : split.comments)
			texts.add(comment.text);
		return texts;
	}

	/** A split as the app receives it (its "comp" JSON, no viewer), or null. */
	public synchronized Map<String, Object> getSplit(String id) throws IOException {
		final Split split = mSplits.get(id);
		return (split != null) ? compJson(split, null) : null;
	}

	/** The uploaded image of one slot of a split (1-based index), or null. */
	public synchronized byte[] getSlotImage(String id, int index) {
		final Split split = mSplits.get(id);
		return (split != null) ? split.slots.get(index) : null;
	}

	/** The news records a user got, oldest first, each "type actor compId". */
	public synchronized List<String> getNews(String username) {
		final List<String> news = new ArrayList<String>();
		for (News record : mNews) {
			if (record.recipient.equals(username))
				news.add(record.type + " " + record.actor + " " + record.compId);
		}
		return news;
	}

	public static void main(String[] args) {
		final PixServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("replacement server on http://127.0.0.1:" + server.getPort());
		// the server's own thread keeps the process running
	}

	// ---------------------------------------------------------------- HTTP

	private synchronized void serve(HttpExchange exchange) throws IOException {
		try {
			final String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/img/")) {
				serveImage(exchange, path);
				return;
			}
			// the search text is the one path segment after /searchuser/
			final String rawPath = exchange.getRequestURI().getRawPath();
			final Route route = mRoutes.get(rawPath.lastIndexOf('/') == SEARCH_PATH.length() - 1
					&& path.startsWith(SEARCH_PATH) ? SEARCH_PATH : path);
			if (route == null) {
				send(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Object data;
			int code = 0;
			String message = "OK";
			try {
				data = route.answer(new RequestParams(exchange));
			} catch (PixFailure failure) {
				code = failure.code;
				message = failure.getMessage();
				data = Json.obj();
			}
			final String body = Json.write(Json.obj("code", code, "message", message, "data", data));
			send(exchange, 200, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		final OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * /img/comp/<id>.jpg (combined), /img/comp/<id>/<index>.jpg (one slot), /img/user/<name>.jpg.
	 */
	private void serveImage(HttpExchange exchange, String path) throws IOException {
		final String[] parts = path.substring("/img/".length()).split("/");
		byte[] image = null;
		if (parts.length == 2 && parts[0].equals("comp")) {
			final Split split = mSplits.get(decode(stripJpg(parts[1])));
			if (split != null)
				image = split.image;
		} else if (parts.length == 3 && parts[0].equals("comp")) {
			final Split split = mSplits.get(decode(parts[1]));
			if (split != null)
				image = split.slots.get(Integer.valueOf(stripJpg(parts[2])));
		} else if (parts.length == 2 && parts[0].equals("user")) {
			final User user = mUsers.get(decode(stripJpg(parts[1])));
			if (user != null)
				image = user.photo;
		}
		if (image == null)
			send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
		else
			send(exchange, 200, "image/jpeg", image);
	}

	private static String stripJpg(String name) {
		return name.endsWith(".jpg") ? name.substring(0, name.length() - 4) : name;
	}

	private static String decode(String s) throws IOException {
		return URLDecoder.decode(s, "UTF-8");
	}

	private static String encode(String s) throws IOException {
		return URLEncoder.encode(s, "UTF-8");
	}

	private String baseUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	private String compImageUrl(Split split) throws IOException {
		return baseUrl() + "/img/comp/" + encode(split.id) + ".jpg";
	}

	private String userPictureUrl(User user) throws IOException {
		return (user.photo != null)
				? baseUrl() + "/img/user/" + encode(user.username) + ".jpg?v=" + user.photoVersion : "";
	}

	// ---------------------------------------------------------------- helpers

	private static String require(RequestParams params, String name) {
		final String value = params.get(name);
		if (value == null)
			throw new PixFailure(MISSING_PARAMETER, "missing parameter: " + name);
		return value;
	}

	/**
	 * The signed-in user named by "username" and "sessionToken", or null.
	 */
	private User optionalUser(RequestParams params) {
		final String username = params.get("username");
		final String token = params.get("sessionToken");
		if (username == null || token == null || !username.equals(mSessions.get(token)))
			return null;
		return mUsers.get(username);
	}

	private User requireUser(RequestParams params) {
		final User user = optionalUser(params);
		if (user == null)
			throw new PixFailure(NOT_AUTHENTICATED, "not signed in");
		return user;
	}

	private User requireExistingUser(String username) {
		final User user = mUsers.get(username);
		if (user == null)
			throw new PixFailure(USER_DOESNOT_EXIST, "unknown user: " + username);
		return user;
	}

	private Split requireSplit(RequestParams params, String name) {
		final String id = require(params, name);
		final Split split = mSplits.get(id);
		if (split == null)
			throw new PixFailure(COMPOSITION_NOT_EXIST, "unknown split: " + id);
		return split;
	}

	private User findByEmail(String email) {
		for (User user : mUsers.values()) {
			if (email.equalsIgnoreCase(user.email))
				return user;
		}
		return null;
	}

	/**
	 * A free user name made of the lower-case letters and digits of the given text.
	 */
	private String newUsername(String base) {
		String clean = (base == null) ? "" : base.toLowerCase(Locale.US).replaceAll("[^a-z0-9._]", "");
		if (clean.isEmpty())
			clean = "user";
		String username = clean;
		for (int n = 2; mUsers.containsKey(username); n++)
			username = clean + n;
		return username;
	}

	private User addUser(String username, String fullName, String email) {
		final User user = new User();
		user.username = username;
		user.fullName = (fullName != null) ? fullName : "";
		user.email = email;
		for (String kind : NOTIFICATION_KINDS)
			user.settings.put(kind, 1);
		mUsers.put(username, user);
		return user;
	}

	/** The user's notification settings: kind to 1 (on) or 0 (off). */
	public synchronized Map<String, Integer> getNotificationSettings(String username) {
		return new LinkedHashMap<String, Integer>(mUsers.get(username).settings);
	}

	/**
	 * The user's session token, made on the first sign-in.
	 */
	private Map<String, Object> signedIn(User user) {
		String token = null;
		for (Map.Entry<String, String> session : mSessions.entrySet()) {
			if (session.getValue().equals(user.username))
				token = session.getKey();
		}
		if (token == null) {
			token = UUID.randomUUID().toString();
			mSessions.put(token, user.username);
		}
		return Json.obj("sessionToken", token, "username", user.username, "fullName", user.fullName);
	}

	private Set<String> following(String username) {
		Set<String> followees = mFollows.get(username);
		if (followees == null) {
			followees = new LinkedHashSet<String>();
			mFollows.put(username, followees);
		}
		return followees;
	}

	private List<String> followers(String username) {
		final List<String> result = new ArrayList<String>();
		for (Map.Entry<String, Set<String>> entry : mFollows.entrySet()) {
			if (entry.getValue().contains(username))
				result.add(entry.getKey());
		}
		return result;
	}

	private void addNews(String recipient, String type, String actor, String compId) {
		if (recipient.equals(actor))
			return;
		final News news = new News();
		news.recipient = recipient;
		news.type = type;
		news.actor = actor;
		news.compId = compId;
		news.time = System.currentTimeMillis();
		mNews.add(news);
	}

	private String formatDate(long time) {
		return mDateFormat.format(new Date(time));
	}

	/**
	 * A timestamp the app sent, in seconds; null or unreadable gives -1 (everything is newer).
	 */
	private long parseTimestamp(String timestamp) {
		if (timestamp == null)
			return -1;
		try {
			return mDateFormat.parse(timestamp).getTime() / 1000;
		} catch (ParseException e) {
			return -1;
		}
	}

	/**
	 * 1-based page "p" of the list (page 1 when missing); "next" is the following page or 0.
	 * Without "p", when all is true, the whole list comes in one answer.
	 */
	private static <T> List<T> page(List<T> items, RequestParams params, Map<String, Object> answer, boolean all) {
		final String p = params.get("p");
		if (p == null && all) {
			answer.put("next", 0);
			answer.put("count", items.size());
			return items;
		}
		int pageIndex = 1;
		if (p != null) {
			try {
				pageIndex = Math.max(1, Integer.parseInt(p));
			} catch (NumberFormatException e) {
				pageIndex = 1;
			}
		}
		final int from = Math.min(items.size(), (pageIndex - 1) * PAGE_SIZE);
		final int to = Math.min(items.size(), from + PAGE_SIZE);
		answer.put("next", (to < items.size()) ? pageIndex + 1 : 0);
		answer.put("count", items.size());
		return items.subList(from, to);
	}

	private Map<String, Object> compsAnswer(List<Split> splits, RequestParams params, User viewer) throws IOException {
		final Map<String, Object> answer = Json.obj();
		final List<Object> comps = new ArrayList<Object>();
		for (Split split : page(splits, params, answer, false))
			comps.add(compJson(split, viewer));
		answer.put("comps", comps);
		return answer;
	}

	private Map<String, Object> usersAnswer(List<String> usernames, RequestParams params, User viewer) throws IOException {
		final Map<String, Object> answer = Json.obj();
		final List<Object> users = new ArrayList<Object>();
		for (String username : page(usernames, params, answer, false)) {
			final User user = mUsers.get(username);
			if (user != null)
				users.add(userJson(user, viewer));
		}
		answer.put("users", users);
		return answer;
	}

	/**
	 * followStatus: -1 the viewer, 1 followed by the viewer, 0 otherwise.
	 */
	private Map<String, Object> userJson(User user, User viewer) throws IOException {
		int followStatus = 0;
		if (viewer != null) {
			if (viewer.username.equals(user.username))
				followStatus = -1;
			else if (following(viewer.username).contains(user.username))
				followStatus = 1;
		}
		return Json.obj("username", user.username, "fullName", user.fullName, "picture", userPictureUrl(user),
				"followStatus", followStatus);
	}

	private Map<String, Object> compJson(Split split, User viewer) throws IOException {
		final Map<String, Object> comp = Json.obj("compId", split.id, "actionId", split.actionId, "compType",
				split.compType, "created", (viewer != null && viewer.username.equals(split.creator)) ? 1 : 0,
				"hasBorder", split.border ? 1 : 0, "image", compImageUrl(split), "insertDate",
				formatDate(split.created), "isCompleted", split.completed ? 1 : 0, "isRoot",
				split.parentId.equals("-1") ? 1 : 0, "likesCount", split.likes.size(), "liked",
				(viewer != null && split.likes.containsKey(viewer.username)) ? 1 : 0, "parentId", split.parentId,
				"rootId", split.rootId);
		// the latest liker
		String lastLiker = null;
		for (String liker : split.likes.keySet())
			lastLiker = liker;
		if (lastLiker != null && mUsers.containsKey(lastLiker))
			comp.put("liker", Json.obj("username", lastLiker, "fullName", mUsers.get(lastLiker).fullName));
		final List<Object> participants = new ArrayList<Object>();
		for (Participant participant : split.participants) {
			final User user = mUsers.get(participant.username);
			final String fullName = (user != null) ? user.fullName : "";
			participants.add(Json.obj("username", participant.username, "fullName", fullName, "displayName",
					fullName.isEmpty() ? participant.username : fullName, "picture",
					(user != null) ? userPictureUrl(user) : "", "index", participant.index, "date",
					formatDate(participant.date), "location", participant.location));
		}
		comp.put("participantsCount", participants.size());
		comp.put("participants", participants);
		comp.put("title", split.title);
		comp.put("tagsCount", split.tags.size());
		comp.put("tags", new ArrayList<Object>(split.tags));
		comp.put("totalComments", split.comments.size());
		return comp;
	}

	private Map<String, Object> commentsAnswer(Split split, RequestParams params) throws IOException {
		final Map<String, Object> answer = Json.obj();
		final List<Object> comments = new ArrayList<Object>();
		for (Comment comment : page(split.comments, params, answer, true)) {
			final User user = mUsers.get(comment.username);
			comments.add(Json.obj("username", comment.username, "fullName", (user != null) ? user.fullName : "",
					"picture", (user != null) ? userPictureUrl(user) : "", "comment", comment.text, "date",
					formatDate(comment.date)));
		}
		answer.put("comments", comments);
		return answer;
	}

	private static final Comparator<Split> NEWEST_FIRST = new Comparator<Split>() {
		@Override
		public int compare(Split a, Split b) {
			return Long.compare(b.created, a.created);
		}
	};

	private List<Split> newestFirst(List<Split> splits) {
		Collections.sort(splits, NEWEST_FIRST);
		return splits;
	}

	private static String rootOf(Split split) {
		return split.rootId.equals("-1") ? split.id : split.rootId;
	}

	/**
	 * The completed splits of the user and of the people they follow.
	 */
	private List<Split> completedFeed(User user) {
		final Set<String> followees = following(user.username);
		final List<Split> result = new ArrayList<Split>();
		for (Split split : mSplits.values()) {
			if (!split.completed)
				continue;
			boolean mine = split.hasParticipant(user.username);
			for (String followee : followees)
				mine = mine || split.hasParticipant(followee);
			if (mine)
				result.add(split);
		}
		return newestFirst(result);
	}

	/**
	 * The open splits the user is in or was invited to, leaving out those the user already went on
	 * from (a split made from them has the user in it).
	 */
	private List<Split> playgroundFeed(User user) {
		final List<Split> result = new ArrayList<Split>();
		for (Split split : mSplits.values()) {
			if (split.completed || !(split.hasParticipant(user.username) || split.invitees.contains(user.username)))
				continue;
			boolean continued = false;
			for (Split child : mSplits.values()) {
				if (child.parentId.equals(split.id) && child.hasParticipant(user.username))
					continued = true;
			}
			if (!continued)
				result.add(split);
		}
		return newestFirst(result);
	}

	/**
	 * Compares dotted version names number by number ("1.10" is above "1.9").
	 */
	private static int compareVersions(String a, String b) {
		final String[] pa = a.split("\\.");
		final String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			final int na = (i < pa.length) ? parseVersionPart(pa[i]) : 0;
			final int nb = (i < pb.length) ? parseVersionPart(pb[i]) : 0;
			if (na != nb)
				return Integer.compare(na, nb);
		}
		return 0;
	}

	private static int parseVersionPart(String part) {
		final String digits = part.replaceAll("[^0-9]", "");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}

	// ---------------------------------------------------------------- routes

	private void addRoutes() {
		mRoutes.put("/checkversion", params -> {
			final String version = require(params, "version");
			int mandatory = -1;
			if (compareVersions(version, mMandatoryVersion) < 0)
				mandatory = 1;
			else if (compareVersions(version, mCurrentVersion) < 0)
				mandatory = 0;
			if (mandatory == -1)
				return Json.obj("mandatory", -1);
			return Json.obj("mandatory", mandatory, "title", "Update available", "popupMessage",
					"Version " + mCurrentVersion + " is out. "
							+ ((mandatory == 1) ? "Please update to go on." : "Would you like to update?"),
					"upgradeButton", "Update", "laterButton", "Later");
		});

		mRoutes.put("/validateemail", params -> {
			final String email = require(params, "email");
			if (!EMAIL_PATTERN.matcher(email).matches())
				throw new PixFailure(INVALID_EMAIL, "invalid email");
			if (findByEmail(email) != null)
				throw new PixFailure(EMAIL_EXIST, "email taken");
			return Json.obj("email", email);
		});

		mRoutes.put("/signup", params -> {
			final String email = require(params, "email");
			final String password = require(params, "pwd");
			if (!EMAIL_PATTERN.matcher(email).matches())
				throw new PixFailure(INVALID_EMAIL, "invalid email");
			if (findByEmail(email) != null)
				throw new PixFailure(EMAIL_EXIST, "email taken");
			final User user = addUser(newUsername(email.substring(0, email.indexOf('@'))), params.get("fn"), email);
			user.password = password;
			user.photo = params.getImage();
			return signedIn(user);
		});

		mRoutes.put("/login", params -> {
			final String email = require(params, "email");
			final String password = require(params, "pwd");
			final User user = findByEmail(email);
			if (user == null || !password.equals(user.password))
				throw new PixFailure(INVALID_CREDENTIALS, "invalid email or password");
			return signedIn(user);
		});

		mRoutes.put("/fbauth", params -> {
			final String fbId = require(params, "fbid");
			User user = null;
			for (User u : mUsers.values()) {
				if (fbId.equals(u.fbId))
					user = u;
			}
			final String email = params.get("email");
			if (user == null && email != null)
				user = findByEmail(email);
			if (user == null) {
				final String base = (params.get("fbun") != null) ? params.get("fbun") : params.get("fn");
				user = addUser(newUsername(base), params.get("fn"), email);
			}
			user.fbId = fbId;
			return signedIn(user);
		});

		mRoutes.put("/logout", params -> {
			requireUser(params);
			mSessions.remove(params.get("sessionToken"));
			return Json.obj();
		});

		mRoutes.put("/sendpwdresetemail", params -> {
			final String email = require(params, "email");
			if (findByEmail(email) == null)
				throw new PixFailure(EMAIL_DOESNOT_EXIST, "unknown email");
			mResetMails.add(email);
			return Json.obj();
		});

		mRoutes.put("/setnotificationsettings", params -> {
			final User user = requireUser(params);
			final Map<String, Object> answer = Json.obj();
			for (String kind : NOTIFICATION_KINDS) {
				final String value = params.get(kind);
				if (value != null)
					user.settings.put(kind, "1".equals(value) ? 1 : 0);
				answer.put(kind, user.settings.get(kind));
			}
			return answer;
		});

		mRoutes.put("/updatecoverpic", params -> {
			final User user = requireUser(params);
			final String cover = require(params, "cpic");
			try {
				user.coverPic = Integer.parseInt(cover);
			} catch (NumberFormatException e) {
				throw new PixFailure(MISSING_PARAMETER, "cpic is not a number");
			}
			return Json.obj("message", "Cover picture updated");
		});

		mRoutes.put("/setcompdata", params -> {
			final User user = requireUser(params);
			final String compId = require(params, "cid");
			final int compType = Integer.parseInt(require(params, "comptype"));
			final int index = Integer.parseInt(require(params, "index"));
			final byte[] image = params.getImage();
			if (image == null)
				throw new PixFailure(MISSING_PARAMETER, "missing parameter: image");
			final long now = System.currentTimeMillis();
			final Split split = new Split();
			split.id = compId;
			split.compType = compType;
			split.actionId = (params.get("aid") != null) ? Integer.parseInt(params.get("aid")) : -1;
			split.creator = user.username;
			split.created = now;
			final String parentId = params.get("pid");
			Split parent = null;
			if (parentId != null && !parentId.equals("-1")) {
				parent = requireSplit(params, "pid");
				split.slots.putAll(parent.slots);
				split.participants.addAll(parent.participants);
			}
			split.parentId = (parent != null) ? parent.id : "-1";
			split.rootId = (parent != null) ? rootOf(parent) : "-1";
			split.title = (params.get("title") != null) ? params.get("title") : "";
			if (params.get("tags") != null) {
				for (String tag : params.get("tags").split(",")) {
					if (!tag.trim().isEmpty())
						split.tags.add(tag.trim());
				}
			}
			split.border = "1".equals(params.get("hb"));
			split.slots.put(index, image);
			final Participant participant = new Participant();
			participant.username = user.username;
			participant.index = index;
			participant.date = now;
			participant.location = (params.get("location") != null) ? params.get("location") : "";
			split.participants.add(participant);
			split.completed = split.slots.size() >= SplitImages.slotCount(compType);
			split.image = SplitImages.combine(compType, split.slots, split.border);
			mSplits.put(split.id, split);

			if (parent != null) {
				for (String username : participantNames(parent))
					addNews(username, "joined", user.username, split.id);
			}
			if (params.get("invitees") != null) {
				for (String invitee : params.get("invitees").split(",")) {
					if (mUsers.containsKey(invitee.trim()) && !invitee.trim().equals(user.username)) {
						split.invitees.add(invitee.trim());
						addNews(invitee.trim(), "invited", user.username, split.id);
					}
				}
			}
			return Json.obj("compId", split.id);
		});

		mRoutes.put("/sharebymail", params -> {
			requireUser(params);
			final String to = require(params, "to");
			final String body = require(params, "body");
			mSharedMails.add(new Mail(to, params.get("subject"), body));
			return Json.obj();
		});

		mRoutes.put("/comp", params -> {
			final Split split = requireSplit(params, "compId");
			final List<Split> one = new ArrayList<Split>();
			one.add(split);
			return compsAnswer(one, params, optionalUser(params));
		});

		mRoutes.put("/popular", params -> {
			final List<Split> completed = new ArrayList<Split>();
			for (Split split : mSplits.values()) {
				if (split.completed)
					completed.add(split);
			}
			// most liked first, then newest
			Collections.sort(completed, new Comparator<Split>() {
				@Override
				public int compare(Split a, Split b) {
					if (a.likes.size() != b.likes.size())
						return b.likes.size() - a.likes.size();
					return Long.compare(b.created, a.created);
				}
			});
			return compsAnswer(completed, params, optionalUser(params));
		});

		mRoutes.put("/tagcomps", params -> {
			final String tag = require(params, "tag");
			final List<Split> tagged = new ArrayList<Split>();
			for (Split split : mSplits.values()) {
				if (split.hasTag(tag))
					tagged.add(split);
			}
			return compsAnswer(newestFirst(tagged), params, optionalUser(params));
		});

		mRoutes.put("/relatedcomps", params -> {
			final Split split = requireSplit(params, "compId");
			final List<Split> related = new ArrayList<Split>();
			for (Split other : mSplits.values()) {
				if (other != split && rootOf(other).equals(rootOf(split)))
					related.add(other);
			}
			return compsAnswer(newestFirst(related), params, optionalUser(params));
		});

		mRoutes.put("/challenges", params -> {
			// each tag with the number of splits carrying it and its best split (most liked, then newest)
			final Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
			final Map<String, Split> best = new HashMap<String, Split>();
			for (Split split : newestFirst(new ArrayList<Split>(mSplits.values()))) {
				for (String tag : split.tags) {
					final String key = tag.toLowerCase(Locale.US);
					counts.put(key, counts.containsKey(key) ? counts.get(key) + 1 : 1);
					if (!best.containsKey(key) || best.get(key).likes.size() < split.likes.size())
						best.put(key, split);
				}
			}
			final List<String> tags = new ArrayList<String>(counts.keySet());
			Collections.sort(tags, new Comparator<String>() {
				@Override
				public int compare(String a, String b) {
					if (!counts.get(a).equals(counts.get(b)))
						return counts.get(b) - counts.get(a);
					return a.compareTo(b);
				}
			});
			final Map<String, Object> answer = Json.obj();
			final List<Object> challenges = new ArrayList<Object>();
			for (String key : page(tags, params, answer, false)) {
				final Split split = best.get(key);
				challenges.add(Json.obj("tag", split.tags.get(indexOfTag(split, key)), "banner", compImageUrl(split)));
			}
			answer.put("challenges", challenges);
			return answer;
		});

		mRoutes.put("/completed", params -> {
			final User user = requireUser(params);
			return compsAnswer(completedFeed(user), params, user);
		});

		mRoutes.put("/playground", params -> {
			final User user = requireUser(params);
			return compsAnswer(playgroundFeed(user), params, user);
		});

		mRoutes.put("/like", params -> {
			final User user = requireUser(params);
			final Split split = requireSplit(params, "cid");
			if (!split.likes.containsKey(user.username)) {
				split.likes.put(user.username, System.currentTimeMillis());
				for (String username : participantNames(split))
					addNews(username, "liked", user.username, split.id);
			}
			return Json.obj();
		});

		mRoutes.put("/unlike", params -> {
			final User user = requireUser(params);
			final Split split = requireSplit(params, "cid");
			split.likes.remove(user.username);
			return Json.obj();
		});

		mRoutes.put("/flagcomp", params -> {
			final User user = requireUser(params);
			requireSplit(params, "cid").flags.add(user.username);
			return Json.obj();
		});

		mRoutes.put("/deletecomp", params -> {
			final User user = requireUser(params);
			final Split split = requireSplit(params, "cid");
			// the app offers delete to every participant of the split
			if (!split.hasParticipant(user.username))
				throw new PixFailure(NOT_AUTHENTICATED, "only a participant deletes a split");
			mSplits.remove(split.id);
			return Json.obj("compId", split.id);
		});

		mRoutes.put("/comments", params -> {
			return commentsAnswer(requireSplit(params, "compId"), params);
		});

		mRoutes.put("/addcomment", params -> {
			final User user = requireUser(params);
			final Split split = requireSplit(params, "compId");
			final Comment comment = new Comment();
			comment.username = user.username;
			comment.text = require(params, "comment");
			comment.date = System.currentTimeMillis();
			split.comments.add(comment);
			for (String username : participantNames(split))
				addNews(username, "commented", user.username, split.id);
			return commentsAnswer(split, params);
		});

		mRoutes.put("/follow", params -> {
			final User user = requireUser(params);
			final User followee = requireExistingUser(require(params, "un"));
			if (!followee.username.equals(user.username) && following(user.username).add(followee.username))
				addNews(followee.username, "followed", user.username, "");
			return Json.obj();
		});

		mRoutes.put("/unfollow", params -> {
			final User user = requireUser(params);
			final User followee = requireExistingUser(require(params, "un"));
			following(user.username).remove(followee.username);
			return Json.obj();
		});

		mRoutes.put("/followers", params -> {
			final User user = requireExistingUser(require(params, "un"));
			return usersAnswer(followers(user.username), params, optionalUser(params));
		});

		mRoutes.put("/suggestedusers", params -> {
			final User viewer = requireUser(params);
			// the others, most followed first
			final List<String> others = new ArrayList<String>();
			for (String username : mUsers.keySet()) {
				if (!username.equals(viewer.username))
					others.add(username);
			}
			Collections.sort(others, new Comparator<String>() {
				@Override
				public int compare(String a, String b) {
					return followers(b).size() - followers(a).size();
				}
			});
			return usersAnswer(others, params, viewer);
		});

		mRoutes.put("/fbfriends", params -> {
			final User viewer = requireUser(params);
			// the users with one of the given Facebook ids, or without a list everyone linked to Facebook
			final String list = params.get("fbFriends");
			final List<String> ids = new ArrayList<String>();
			if (list != null) {
				for (String id : list.split(","))
					ids.add(id.trim());
			}
			final List<String> friends = new ArrayList<String>();
			for (User user : mUsers.values()) {
				if (user.fbId != null && user != viewer && (list == null || ids.contains(user.fbId)))
					friends.add(user.username);
			}
			return usersAnswer(friends, params, viewer);
		});

		mRoutes.put("/following", params -> {
			final User user = requireExistingUser(require(params, "un"));
			return usersAnswer(new ArrayList<String>(following(user.username)), params, optionalUser(params));
		});

		mRoutes.put("/likers", params -> {
			final List<String> likers = new ArrayList<String>(requireSplit(params, "compId").likes.keySet());
			Collections.reverse(likers);
			return usersAnswer(likers, params, optionalUser(params));
		});

		mRoutes.put(SEARCH_PATH, params -> {
			final String searched = params.getPath().substring(SEARCH_PATH.length());
			mSearches.add(searched);
			final String text = searched.trim().toLowerCase(Locale.US);
			if (text.isEmpty())
				throw new PixFailure(MISSING_PARAMETER, "missing search text");
			// users whose user name or full name holds the text
			final List<String> found = new ArrayList<String>();
			for (User user : mUsers.values()) {
				if (user.username.toLowerCase(Locale.US).contains(text)
						|| user.fullName.toLowerCase(Locale.US).contains(text))
					found.add(user.username);
			}
			return usersAnswer(found, params, optionalUser(params));
		});

		mRoutes.put("/profile", params -> {
			final User user = requireExistingUser(require(params, "un"));
			final String segment = require(params, "segment");
			final User viewer = optionalUser(params);
			final List<Split> splits = new ArrayList<Split>();
			if (segment.equals("liked")) {
				// the latest like first
				for (Split split : mSplits.values()) {
					if (split.likes.containsKey(user.username))
						splits.add(split);
				}
				Collections.sort(splits, new Comparator<Split>() {
					@Override
					public int compare(Split a, Split b) {
						return Long.compare(b.likes.get(user.username), a.likes.get(user.username));
					}
				});
			} else if (segment.equals("completed")) {
				for (Split split : mSplits.values()) {
					if (split.completed && split.hasParticipant(user.username))
						splits.add(split);
				}
				newestFirst(splits);
			} else if (segment.equals("notcompleted")) {
				for (Split split : playgroundFeed(user)) {
					if (split.hasParticipant(user.username))
						splits.add(split);
				}
			} else {
				throw new PixFailure(MISSING_PARAMETER, "unknown segment: " + segment);
			}
			final Map<String, Object> answer = compsAnswer(splits, params, viewer);
			final Map<String, Object> userJson = userJson(user, viewer);
			userJson.put("coverPic", user.coverPic);
			userJson.put("followersCount", followers(user.username).size());
			userJson.put("followingCount", following(user.username).size());
			answer.put("user", userJson);
			return answer;
		});

		mRoutes.put("/updateprofile", params -> {
			final User user = requireUser(params);
			if (params.get("fn") != null)
				user.fullName = params.get("fn");
			if (params.getImage() != null) {
				user.photo = params.getImage();
				user.photoVersion++;
			}
			return Json.obj();
		});

		mRoutes.put("/news", params -> {
			final User user = requireUser(params);
			final List<News> mine = new ArrayList<News>();
			for (int i = mNews.size() - 1; i >= 0; i--) {
				if (mNews.get(i).recipient.equals(user.username))
					mine.add(mNews.get(i));
			}
			final Map<String, Object> answer = Json.obj();
			final List<Object> notifications = new ArrayList<Object>();
			for (News news : page(mine, params, answer, false)) {
				final User actor = mUsers.get(news.actor);
				final Split split = mSplits.get(news.compId);
				notifications.add(Json.obj("notificationType", news.type, "username", news.actor, "fullName",
						(actor != null) ? actor.fullName : "", "picture", (actor != null) ? userPictureUrl(actor) : "",
						"compId", news.compId, "compUrl", (split != null) ? compImageUrl(split) : "", "date",
						formatDate(news.time), "insertDate", formatDate(news.time)));
			}
			answer.put("notifications", notifications);
			return answer;
		});

		mRoutes.put("/newrecords", params -> {
			final User user = requireUser(params);
			final long newsSince = parseTimestamp(params.get("newsTimestamp"));
			final long actionSince = parseTimestamp(params.get("actionTimestamp"));
			final long completedSince = parseTimestamp(params.get("completedTimestamp"));
			int newNews = 0;
			for (News news : mNews) {
				if (news.recipient.equals(user.username) && news.time / 1000 > newsSince)
					newNews++;
			}
			// splits others made, in the playground and in the completed feed
			int newActions = 0;
			for (Split split : playgroundFeed(user)) {
				if (!split.creator.equals(user.username) && split.created / 1000 > actionSince)
					newActions++;
			}
			int newCompleted = 0;
			for (Split split : completedFeed(user)) {
				if (!split.creator.equals(user.username) && split.created / 1000 > completedSince)
					newCompleted++;
			}
			return Json.obj("newNews", newNews, "newActions", newActions, "newCompleted", newCompleted);
		});
	}

	private static int indexOfTag(Split split, String lowerCaseTag) {
		for (int i = 0; i < split.tags.size(); i++) {
			if (split.tags.get(i).equalsIgnoreCase(lowerCaseTag))
				return i;
		}
		return 0;
	}

	private static Set<String> participantNames(Split split) {
		final Set<String> names = new LinkedHashSet<String>();
		for (Participant participant : split.participants)
			names.add(participant.username);
		return names;
	}
}
