// Stand-in for the app's server at http://203.0.113.10/tm (and .30), which can't be had here. It runs
// in-process on a free loopback port, seeded from stubs/server/data.json, and the JVM's standard
// http.proxyHost / http.proxyPort point at it, so the app's URLs stay as written and nothing leaves
// the machine. Every path the app calls is answered from the data and from earlier calls.
package com.callerix.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class StubServer {
	private static StubServer running;
	/** The server's data, changed by the calls it answers (tests may read and change it too). */
	public final JsonObject data;
	/** Uploaded files (avatars), by path. */
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final HttpServer server;

	private StubServer() throws Exception {
		data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
				StandardCharsets.UTF_8)).getAsJsonObject();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
	}

	/** Starts the server with fresh data and routes the JVM's HTTP through it. */
	public static synchronized StubServer start() throws Exception {
		if (running != null) {
			running.server.stop(0);
		}
		running = new StubServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(running.server.getAddress().getPort()));
		System.setProperty("http.nonProxyHosts", "");
		java.net.Proxy proxy = java.net.ProxySelector.getDefault().select(java.net.URI.create("http://203.0.113.10/tm")).get(0);
		if (!java.net.InetAddress.getByName(((InetSocketAddress) proxy.address()).getHostString()).isLoopbackAddress()) {
			throw new IllegalStateException("requests would not reach the stand-in: " + proxy);
		}
		return running;
	}

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath().replaceFirst("^/tm", "");
			Map<String, Object> p = params(ex);
			Object answer;
			synchronized (this) {
				answer = path.startsWith("/device/") ? device(path.substring(8), p) : file(path);
			}
			if (answer == null) {
				send(ex, 404, "text/plain", new byte[0]);
			} else if (answer instanceof byte[]) {
				byte[] body = (byte[]) answer;
				String range = path.startsWith("/course/") ? ex.getRequestHeaders().getFirst("Range") : null;
				int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.indexOf('-')));
				if (from >= body.length && from > 0) {
					send(ex, 416, "text/plain", new byte[0]);
				} else if (from > 0) {
					ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
					send(ex, 206, "application/octet-stream", java.util.Arrays.copyOfRange(body, from, body.length));
				} else {
					send(ex, 200, "application/octet-stream", body);
				}
			} else {
				send(ex, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			for (int i = 0; i < body.length; i += 8192) {
				out.write(body, i, Math.min(8192, body.length - i));
				out.flush();
				if (body.length > 1000000) {
					Thread.sleep(8);
				}
			}
		}
		ex.close();
	}

	/** Query and body parameters; a multipart file part is kept as its bytes. */
	private static Map<String, Object> params(HttpExchange ex) throws Exception {
		Map<String, Object> p = new HashMap<String, Object>();
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		String form = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
		if (type.startsWith("multipart/form-data")) {
			String raw = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : raw.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
				int head = part.indexOf("\r\n\r\n");
				java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
				if (head < 0 || !name.find()) {
					continue;
				}
				String value = part.substring(head + 4, part.length() - 2);
				p.put(name.group(1), part.substring(0, head).contains("filename=") ? value.getBytes(StandardCharsets.ISO_8859_1)
						: new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		} else {
			form += "&" + new String(body, StandardCharsets.UTF_8);
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return p;
	}

	private JsonArray list(String name) {
		return data.getAsJsonArray(name);
	}

	private static String s(JsonObject o, String key) {
		return o.get(key).isJsonNull() ? null : o.get(key).getAsString();
	}

	private JsonObject find(String list, String key, Object value) {
		for (JsonElement e : list(list)) {
			if (String.valueOf(value).equals(s(e.getAsJsonObject(), key))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject ok(String name, JsonElement value) {
		JsonObject o = new JsonObject();
		o.addProperty("status", 1);
		if (name != null) {
			o.add(name, value);
		}
		return o;
	}

	private static JsonObject fail(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("status", 0);
		o.addProperty("msg", msg);
		return o;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private int nextId(String list, String key) {
		int max = 0;
		for (JsonElement e : list(list)) {
			max = Math.max(max, e.getAsJsonObject().get(key).getAsInt());
		}
		return max + 1;
	}

	/** A course as the lists show it, with the user's enrolment when there is one. */
	private JsonObject courseRow(JsonObject course, JsonObject enrolment) {
		JsonObject row = new JsonObject();
		for (String key : new String[] { "id", "course_no", "course_name", "lecturer", "period", "courseware_type" }) {
			row.add(key, course.get(key));
		}
		row.addProperty("user_course_id", enrolment == null ? 0 : enrolment.get("user_course_id").getAsInt());
		row.addProperty("progress", enrolment == null ? 0 : enrolment.get("progress").getAsFloat());
		row.addProperty("type", enrolment == null ? 0 : enrolment.get("type").getAsInt());
		return row;
	}

	private JsonObject enrolment(Object user_id, int course_id) {
		for (JsonElement e : list("user_courses")) {
			JsonObject uc = e.getAsJsonObject();
			if (s(uc, "user_id").equals(String.valueOf(user_id)) && uc.get("course_id").getAsInt() == course_id) {
				return uc;
			}
		}
		return null;
	}

	private JsonArray classesOf(Object user_id, boolean teaching) {
		JsonArray result = new JsonArray();
		for (JsonElement e : list("classes")) {
			JsonObject c = e.getAsJsonObject();
			boolean in = teaching ? s(c, "teacher_id").equals(String.valueOf(user_id))
					: c.getAsJsonArray("members").contains(JsonParser.parseString(String.valueOf(user_id)));
			if (in) {
				result.add(c);
			}
		}
		return result;
	}

	private Object device(String call, Map<String, Object> p) throws Exception {
		Object uid = p.get("user_id");
		JsonObject user = find("users", "id", uid);
		JsonArray rows = new JsonArray();
		switch (call) {
		case "login.do": {
			JsonObject u = find("users", "username", p.get("username"));
			if (u == null || !s(u, "password").equals(des(Cipher.DECRYPT_MODE, (String) p.get("password")))) {
				return fail("用户名密码错误");
			}
			JsonObject o = ok("user", new Gson().toJsonTree(u));
			o.getAsJsonObject("user").remove("password");
			o.addProperty("system_uuid", s(data, "system_uuid"));
			o.add("is_class_teacher", u.get("is_class_teacher"));
			return o;
		}
		case "user_status.do":
			return user == null ? "0" : s(user, "status");
		case "reset_password.do": {
			JsonObject u = find("users", "username", p.get("username"));
			if (u == null) {
				return fail("用户不存在");
			}
			// the new password goes to the user, not into the answer
			u.addProperty("password", String.format("%06d", new Random().nextInt(1000000)));
			JsonObject o = ok(null, null);
			o.addProperty("msg", "新密码已发送给用户，请登录后修改");
			return o;
		}
		case "change_password.do":
			if (user == null || !s(user, "password").equals(des(Cipher.DECRYPT_MODE, (String) p.get("old_password")))) {
				return fail("原密码错误");
			}
			user.addProperty("password", des(Cipher.DECRYPT_MODE, (String) p.get("new_password")));
			return ok(null, null);
		case "upload_avatar.do":
			if (user == null || !(p.get("image") instanceof byte[])) {
				return fail("上传失败");
			}
			String avatar = "/upload/avatar/" + uid + "_" + System.nanoTime() + ".jpg";
			uploads.put(avatar, (byte[]) p.get("image"));
			user.addProperty("avatar", avatar);
			JsonObject uploaded = ok(null, null);
			uploaded.addProperty("avatar", avatar);
			return uploaded;
		case "version_check.do":
			return newer(s(data, "version").split("\\."), ((String) p.get("version")).split("\\.")) ? "1" : "0";
		case "exception!push.do":
			list("exceptions").add((String) p.get("exception"));
			return "1";
		case "datetime.do":
			return now();
		case "study_sync.do":
			return des(Cipher.ENCRYPT_MODE, sync(JsonParser.parseString(des(Cipher.DECRYPT_MODE, (String) p.get("data")))
					.getAsJsonObject().getAsJsonObject("study_sync")).toString());
		case "user_course!all.do":
			for (JsonElement e : list("user_courses")) {
				JsonObject uc = e.getAsJsonObject();
				if (s(uc, "user_id").equals(String.valueOf(uid))) {
					rows.add(courseRow(find("courses", "id", uc.get("course_id")), uc));
				}
			}
			return ok("user_course", rows);
		case "user_record.do": {
			for (JsonElement e : list("records")) {
				JsonObject r = e.getAsJsonObject();
				if (s(r, "user_id").equals(String.valueOf(uid)) && s(r, "year").equals(p.get("year"))) {
					JsonObject o = r.deepCopy();
					o.addProperty("status", 1);
					return o;
				}
			}
			return fail("没有学习记录");
		}
		case "category.do":
			return ok("category_group", list("category_group"));
		case "subject.do":
		case "subject!microcourse.do":
			String category = call.equals("subject.do") ? (String) p.get("category_id") : "0";
			for (JsonElement e : list("subjects")) {
				JsonObject subject = e.getAsJsonObject().deepCopy();
				if (s(subject, "category_id").equals(category)) {
					subject.addProperty("course_count", courses("subject_id", subject.get("id"), uid).size());
					rows.add(subject);
				}
			}
			return ok("subject", rows);
		case "course!list.do":
			return ok("course", courses("subject_id", p.get("subject_id"), uid));
		case "search.do":
			return ok("course", courses("course_name", p.get("keyword"), uid));
		case "course.do": {
			JsonObject course = find("courses", "id", p.get("course_id"));
			return course == null ? fail("课程不存在") : ok("course", course);
		}
		case "recommend.do": {
			JsonObject r = data.getAsJsonObject("recommend");
			JsonObject o = ok(null, null);
			for (JsonElement id : r.getAsJsonArray("big")) {
				JsonObject course = find("courses", "id", id);
				JsonObject big = courseRow(course, enrolment(uid, id.getAsInt()));
				rows.add(big);
			}
			o.add("recommend_big", rows);
			JsonArray small = new JsonArray();
			for (JsonElement id : r.getAsJsonArray("small")) {
				JsonObject subject = find("subjects", "id", id).deepCopy();
				subject.addProperty("course_count", courses("subject_id", id, uid).size());
				small.add(subject);
			}
			o.add("recommend_small", small);
			JsonObject teacher = new JsonObject();
			teacher.add("url", r.get("teacher_url"));
			teacher.add("teacher", r.get("teacher"));
			o.add("recommend_teacher", teacher);
			o.add("category", r.get("category"));
			return o;
		}
		case "exam_user!getExamList.do":
			for (JsonElement e : list("exams")) {
				JsonObject exam = e.getAsJsonObject();
				JsonObject uc = find("user_courses", "user_course_id", exam.get("user_course_id"));
				if (uc != null && s(uc, "user_id").equals(String.valueOf(uid))) {
					JsonObject row = exam.deepCopy();
					row.add("course_name", find("courses", "id", uc.get("course_id")).get("course_name"));
					rows.add(row);
				}
			}
			return ok("exam", rows);
		case "user_class.do":
		case "teacher_class.do":
			return ok("user_class", classesOf(uid, call.startsWith("teacher")));
		case "clazz.do":
			return ok("clazz", list("classes"));
		case "clazz!classStudyStages.do": {
			JsonObject clazz = find("classes", "flow_id", p.get("flow_id"));
			for (JsonElement e : list("stages")) {
				if (clazz != null && s(e.getAsJsonObject(), "class_id").equals(s(clazz, "id"))) {
					rows.add(e);
				}
			}
			return ok("clazzStage", rows);
		}
		case "course!stageCourseList.do": {
			JsonObject stage = find("stages", "flow_id", p.get("stage_id"));
			for (JsonElement id : stage == null ? new JsonArray() : stage.getAsJsonArray("courses")) {
				JsonObject uc = enrolment(uid, id.getAsInt());
				if (uc == null) {
					uc = new JsonObject();
					uc.addProperty("user_course_id", nextId("user_courses", "user_course_id"));
					uc.addProperty("user_id", Integer.parseInt((String) uid));
					uc.add("course_id", id);
					uc.addProperty("type", 3);
					uc.addProperty("progress", 0);
					list("user_courses").add(uc);
				}
				rows.add(courseRow(find("courses", "id", id), uc));
			}
			return ok("course", rows);
		}
		case "clazz!user.do": {
			JsonObject clazz = find("classes", "id", p.get("class_id"));
			for (JsonElement id : clazz == null ? new JsonArray() : clazz.getAsJsonArray("members")) {
				JsonObject member = find("users", "id", id).deepCopy();
				member.remove("password");
				rows.add(member);
			}
			return ok("user", rows);
		}
		case "photo.do":
			for (JsonElement e : list("photos")) {
				JsonObject photo = e.getAsJsonObject();
				if (s(photo, "relation_id").equals(p.get("relation_id"))) {
					JsonObject row = photo.deepCopy();
					row.addProperty("zan_count", photo.getAsJsonArray("zan").size());
					row.add("realname", find("users", "id", photo.get("user_id")).get("realname"));
					rows.add(row);
				}
			}
			return ok("photo", rows);
		case "photo!zan.do": {
			JsonObject photo = find("photos", "id", p.get("photo_id"));
			if (photo == null) {
				return "0";
			}
			JsonArray zan = photo.getAsJsonArray("zan");
			if (!zan.contains(JsonParser.parseString((String) uid))) {
				zan.add(Integer.parseInt((String) uid));
			}
			return String.valueOf(zan.size());
		}
		case "photo!delete.do": {
			JsonObject photo = find("photos", "id", p.get("photo_id"));
			if (photo == null || !s(photo, "user_id").equals(uid)) {
				return "0";
			}
			list("photos").remove(photo);
			return "1";
		}
		case "chat!submit.do": {
			JsonObject chat = new JsonObject();
			chat.addProperty("id", nextId("chats", "id"));
			chat.add("relation_id", new Gson().toJsonTree(p.get("relation_id")));
			chat.addProperty("user_id", Integer.parseInt((String) uid));
			chat.add("content", new Gson().toJsonTree(p.get("content")));
			chat.addProperty("create_time", now());
			list("chats").add(chat);
		}
		// fall through: answers the chats after the given id, as chat.do does
		case "chat.do":
			int count = Integer.parseInt(String.valueOf(p.getOrDefault("count", "20")));
			for (JsonElement e : list("chats")) {
				JsonObject chat = e.getAsJsonObject().deepCopy();
				if (s(chat, "relation_id").equals(p.get("relation_id"))
						&& chat.get("id").getAsInt() > Integer.parseInt((String) p.get("id")) && rows.size() < count) {
					JsonObject from = find("users", "id", chat.get("user_id"));
					chat.add("realname", from.get("realname"));
					chat.add("avatar", from.get("avatar"));
					rows.add(chat);
				}
			}
			JsonObject chats = ok("chat", rows);
			chats.add("del", list("deleted_chats"));
			return chats;
		case "notice!register.do":
			for (JsonElement c : classesOf(uid, false)) {
				rows.add(s(c.getAsJsonObject(), "id"));
			}
			return ok("uuid", rows);
		case "notice.do": {
			JsonArray mine = new JsonArray();
			for (JsonElement c : classesOf(uid, false)) {
				mine.add(s(c.getAsJsonObject(), "id"));
			}
			for (JsonElement e : list("notices")) {
				if (mine.contains(e.getAsJsonObject().get("relation_id"))) {
					rows.add(e);
				}
			}
			return ok("notice", rows);
		}
		case "notice!send.do": {
			JsonObject clazz = find("classes", "id", p.get("class_id"));
			String content = (String) p.get("content");
			if (clazz == null || !s(clazz, "teacher_id").equals(uid)) {
				return fail("只有班主任可以发布通知");
			}
			if (content == null || content.isEmpty()) {
				return fail("通知内容不能为空");
			}
			JsonObject notice = new JsonObject();
			notice.addProperty("id", nextId("notices", "id"));
			notice.addProperty("relation_id", s(clazz, "id"));
			notice.addProperty("title", content.length() > 10 ? content.substring(0, 10) : content);
			notice.addProperty("content", content);
			notice.addProperty("create_time", now());
			list("notices").add(notice);
			return ok(null, null);
		}
		}
		return null;
	}

	/** Whether dotted version a is newer than b, compared part by part. */
	private static boolean newer(String[] a, String[] b) {
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	/** Courses whose field matches (subject_id equal, or course_name containing the keyword). */
	private JsonArray courses(String field, Object value, Object uid) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : list("courses")) {
			JsonObject course = e.getAsJsonObject();
			String v = s(course, field);
			if (field.equals("course_name") ? v.contains(String.valueOf(value)) : v.equals(String.valueOf(value))) {
				rows.add(courseRow(course, enrolment(uid, course.get("id").getAsInt())));
			}
		}
		return rows;
	}

	/**
	 * Checks the digest, adds each sco's session time to the enrolment, and answers each course's
	 * progress: the studied share of the scos' durations. A course reaching 100 adds its period to
	 * this year's record.
	 */
	private JsonObject sync(JsonObject sync) throws Exception {
		JsonObject user = find("users", "id", s(sync, "user_id"));
		String digest = md5(s(sync, "datatime") + (user == null ? "" : s(user, "uuid")) + "CloudStudy");
		if (user == null || !digest.equals(s(sync, "digest"))) {
			return fail("数据校验失败");
		}
		JsonArray result = new JsonArray();
		for (JsonElement e : sync.getAsJsonArray("course")) {
			JsonObject c = e.getAsJsonObject();
			JsonObject uc = find("user_courses", "user_course_id", c.get("user_course_id"));
			JsonObject course = find("courses", "id", c.get("course_id"));
			if (uc == null || course == null || !s(uc, "user_id").equals(s(user, "id"))) {
				continue;
			}
			JsonObject studied = uc.has("studied") ? uc.getAsJsonObject("studied") : new JsonObject();
			uc.add("studied", studied);
			for (JsonElement d : c.getAsJsonArray("scorm_data")) {
				JsonObject sco = d.getAsJsonObject();
				String id = s(sco, "sco_id");
				studied.addProperty(id, (studied.has(id) ? studied.get(id).getAsInt() : 0) + sco.get("session_time").getAsInt());
			}
			double total = 0, done = 0;
			for (JsonElement d : course.getAsJsonArray("scorm")) {
				JsonObject sco = d.getAsJsonObject();
				int duration = sco.get("duration").getAsInt();
				total += duration;
				done += Math.min(duration, studied.has(s(sco, "sco_id")) ? studied.get(s(sco, "sco_id")).getAsInt() : 0);
			}
			float progress = (float) Math.floor(Math.max(uc.get("progress").getAsFloat(), total == 0 ? 0 : done * 100 / total));
			if (progress >= 100 && uc.get("progress").getAsFloat() < 100) {
				addPeriod(s(user, "id"), uc.get("type").getAsInt(), course.get("period").getAsDouble());
			}
			uc.addProperty("progress", progress);
			JsonObject row = new JsonObject();
			row.add("course_id", course.get("id"));
			row.add("user_course_id", uc.get("user_course_id"));
			row.addProperty("progress", progress);
			result.add(row);
		}
		return ok("course", result);
	}

	private void addPeriod(String user_id, int type, double period) {
		String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		String field = type == 1 ? "required_period" : type == 2 ? "elective_period" : "class_course_period";
		JsonObject record = null;
		for (JsonElement e : list("records")) {
			JsonObject r = e.getAsJsonObject();
			if (s(r, "user_id").equals(user_id) && s(r, "year").equals(year)) {
				record = r;
			}
		}
		if (record == null) {
			record = JsonParser.parseString("{\"required_period\":0,\"elective_period\":0,\"class_course_period\":0}").getAsJsonObject();
			record.addProperty("user_id", Integer.parseInt(user_id));
			record.addProperty("year", year);
			list("records").add(record);
		}
		record.addProperty(field, record.get(field).getAsDouble() + period);
	}

	/** Course files (with Range), avatars and photos, and the app's update package. */
	private byte[] file(String path) throws Exception {
		byte[] body = uploads.get(path);
		if (body == null && path.startsWith("/upload/")) {
			body = png(Math.abs(path.hashCode()));
		} else if (path.equals("/app/CloudClassRoom.apk")) {
			body = ("apk " + s(data, "version")).getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith("/course/")) {
			JsonObject sco = null;
			for (JsonElement c : list("courses")) {
				for (JsonElement e : c.getAsJsonObject().getAsJsonArray("scorm")) {
					if (s(e.getAsJsonObject(), "sco_url").equals(path)) {
						sco = e.getAsJsonObject();
					}
				}
			}
			if (sco == null) {
				return null;
			}
			body = sco.has("pages") ? pdf(sco.get("pages").getAsInt(), sco.get("width").getAsInt(), sco.get("height").getAsInt())
					: sco.has("size") ? bytes(sco.get("size").getAsInt()) : "<html><body>课件</body></html>".getBytes(StandardCharsets.UTF_8);
		}
		return body;
	}

	/** A PDF of the given number of pages, each with the given MediaBox. */
	static byte[] pdf(int pages, int width, int height) {
		StringBuilder kids = new StringBuilder();
		StringBuilder objects = new StringBuilder();
		for (int i = 0; i < pages; i++) {
			kids.append(3 + i).append(" 0 R ");
			objects.append(3 + i).append(" 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 ").append(width).append(' ')
					.append(height).append("] >>\nendobj\n");
		}
		return ("%PDF-1.4\n1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n2 0 obj\n<< /Type /Pages /Kids [" + kids
				+ "] /Count " + pages + " >>\nendobj\n" + objects + "trailer\n<< /Root 1 0 R >>\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1);
	}

	private static byte[] bytes(int size) {
		byte[] b = new byte[size];
		new Random(size).nextBytes(b);
		return b;
	}

	/** A small one-colour PNG. */
	private static byte[] png(int seed) throws Exception {
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 16; y++) {
				image.setRGB(x, y, seed & 0xffffff);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	/** DES under the key that the app and the server share, Base64 outside. */
	static String des(int mode, String text) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("CloudStudy".getBytes(StandardCharsets.UTF_8))));
		if (mode == Cipher.ENCRYPT_MODE) {
			return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		}
		return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
	}
}
