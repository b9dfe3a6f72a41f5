/*
 * Stands in for the app server's endpoints (/app/user, /app/account, /app/lesson, /app/exam, /app/business,
 * /app/index, /app/NMDLApp and the pages the app loads), answered from Backend's state. Where callers read one
 * endpoint in different shapes, a reply carries the values in each place a caller reads: `success` at the top as
 * an int (0, 1, 101) where callers read an int, else as a boolean, mirrored with msg under data; lists carry list,
 * totalRow and totalPage both at the top and under data. 101 goes only to a userid other than "0" (or "") whose
 * token is not its session's.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

import backend.Backend.Req;

final class App {

	private static final SecureRandom RANDOM = new SecureRandom();
	private static final String FILES = "http://app.host.example/files/";

	private App() {
	}

	static void register() {
		// user
		Backend.route("/app/user/login", App::login);
		Backend.route("/app/user/qqLogin", r -> thirdLogin("qqOpenid", r.p("openid"), "", decode(r.p("nickname")), ""));
		Backend.route("/app/user/wxLogin", r -> r.p("unionid").isEmpty()
				? thirdLogin("wxOpenid", r.p("openid"), "", r.p("nickname"), r.p("photo"))
				: thirdLogin("wxUnionid", r.p("unionid"), r.p("openid"), r.p("nickname"), r.p("photo")));
		Backend.route("/app/user/sendPhoneMessag", r -> sendCode(r.p("phone"), r.p("type"), byPhone(r.p("phone")) != null, "手机号"));
		Backend.route("/app/user/sendMailMassage", r -> sendCode(r.p("mail"), r.p("type"), byMail(r.p("mail")) != null, "邮箱"));
		Backend.route("/app/user/regUserFromPhone", r -> register(r, r.p("phone"), byPhone(r.p("phone")), "PHONE", "SAFEPHONE"));
		Backend.route("/app/user/regUserFromMail", r -> register(r, r.p("mail"), byMail(r.p("mail")), "EMAIL", "SAFEEMAIL"));
		Backend.route("/app/user/info", App::info);
		Backend.route("/app/user/updatePassword", r -> update(r, u -> {
			if (!u.get("password").getAsString().equals(r.p("password"))) {
				return flag(false, "原密码错误");
			}
			return set(u, "password", r.p("newPassword"), "密码修改成功");
		}));
		Backend.route("/app/user/logout", r -> {
			Backend.sessions.remove(r.p("token"));
			return coded(0, "退出成功");
		});
		Backend.route("/app/user/H5LoginJsp", r -> Backend.page("h5login.html"));
		// account
		Backend.route("/app/account/updateUsername", r -> update(r, u -> set(u, "NAME", r.p("name"), "昵称修改成功")));
		Backend.route("/app/account/bindParentPhone", r -> {
			JsonObject u = session(r);
			if (u == null) {
				return expired(r) ? coded(101, "登录已失效，请重新登录") : flag(false, "请先登录");
			}
			u.addProperty("PARENTPHONE", r.p("parentPhone"));
			return flag(true, "保存成功");
		});
		Backend.route("/app/account/bindPhone", r -> update(r, u -> checked(r.p("phone"), "0", r.p("yzm"))
				? set(u, "SAFEPHONE", r.p("phone"), "手机绑定成功") : flag(false, "验证码错误")));
		Backend.route("/app/account/bindEmail", r -> update(r, u -> checked(r.p("mail"), "0", r.p("yzm"))
				? set(u, "SAFEEMAIL", r.p("mail"), "邮箱绑定成功") : flag(false, "验证码错误")));
		Backend.route("/app/account/updateUserSex", r -> update(r, u -> {
			u.addProperty("sex", r.num("sex", 0));
			return flag(true, "修改成功");
		}));
		Backend.route("/app/account/uploadUserImg", r -> update(r, u -> {
			byte[] img = r.files.get("file");
			if (img == null) {
				return flag(false, "请选择图片");
			}
			String path = "/files/upload/" + u.get("ID").getAsString() + "-" + Backend.uploads.size() + ".jpg";
			Backend.uploads.put(path, img);
			u.addProperty("PHOTO", "http://" + r.host + path);
			return flag(true, "上传成功");
		}));
		// a shared link carries the user id alone: anyone who has it may see that user's code
		Backend.route("/app/account/appGetMyQRcode", r -> (r.has("token") ? session(r) : find("users", "ID", r.p("userid"))) == null
				? coded(expired(r) ? 101 : 1, "请先登录") : Backend.page("qr.png"));
		Backend.route("/app/account/myMessageList", r -> mine(r, "messages", "createtime"));
		Backend.route("/app/account/delMessage", r -> {
			for (String t : new String[] {"messages", "notices"}) {
				JsonArray rows = Backend.table(t);
				for (int i = 0; i < rows.size(); i++) {
					if (str(rows.get(i), "id").equals(r.p("id"))) {
						rows.remove(i);
						return coded(0, "删除成功");
					}
				}
			}
			return coded(1, "消息不存在");
		});
		Backend.route("/app/account/getMyLesson", r -> {
			JsonObject u = session(r);
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject l : rows("lessons")) {
				if (u != null && enrolled(u, l) && (r.p("kjType").isEmpty() || r.p("kjType").equals("0")
						|| r.p("kjType").equals(str(l, "KJ_TYPE")))) {
					list.add(lessonRow(l));
				}
			}
			return page(r, list, expired(r) ? 101 : 0);
		});
		Backend.route("/app/account/mySeriesLessonList", r -> {
			JsonObject u = session(r);
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject s : rows("series")) {
				if (u != null && s.getAsJsonArray("userids").contains(u.get("ID"))) {
					list.add(s);
				}
			}
			return page(r, list, expired(r) ? 101 : 0);
		});
		Backend.route("/app/account/mySeriesLessonInfo", r -> {
			List<JsonObject> list = new ArrayList<>();
			JsonObject s = find("series", "ID", r.p("seriesid"));
			if (s != null) {
				for (JsonElement id : s.getAsJsonArray("lessonIds")) {
					list.add(lessonRow(find("lessons", "ID", id.getAsString())));
				}
			}
			return page(r, list, expired(r) ? 101 : 0);
		});
		Backend.route("/app/account/tx", r -> update(r, u -> {
			BigDecimal coin = decimal(r.p("coin"));
			if (coin == null || coin.signum() <= 0) {
				return flag(false, "请输入正确的提现金额");
			}
			if (r.p("aliCode").isEmpty() || r.p("aliName").isEmpty()) {
				return flag(false, "请填写支付宝账号和姓名");
			}
			if (coin.compareTo(u.get("money").getAsBigDecimal()) > 0) {
				return flag(false, "余额不足");
			}
			u.addProperty("money", u.get("money").getAsBigDecimal().subtract(coin));
			JsonObject w = new JsonObject();
			w.addProperty("userid", u.get("ID").getAsString());
			w.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			w.addProperty("applymoney", coin);
			w.addProperty("status", "0");
			w.addProperty("aliCode", r.p("aliCode"));
			w.addProperty("aliName", r.p("aliName"));
			Backend.table("withdrawals").add(w);
			return flag(true, "提现申请已提交");
		}));
		Backend.route("/app/account/txLog", r -> mine(r, "withdrawals", "createtime"));
		Backend.route("/app/account/recharge", r -> update(r, u -> {
			BigDecimal coin = decimal(r.p("coin"));
			if (coin == null || coin.signum() <= 0) {
				return flag(false, "请输入正确的充值金额");
			}
			u.addProperty("money", u.get("money").getAsBigDecimal().add(coin));
			return flag(true, "充值成功");
		}));
		// lesson
		Backend.route("/app/lesson/doFindLessonCategory", App::categories);
		Backend.route("/app/lesson/searchCoursePage", r -> page(r, lessons(r), 0));
		Backend.route("/app/lesson/FindAllOpenLessons", r -> page(r, lessons(r), 0));
		Backend.route("/app/lesson/getAtLessonList", r -> page(r, lessons(r), 0));
		Backend.route("/app/lesson/getLessonTag", r -> Backend.table("tags"));
		Backend.route("/app/lesson/LessonInfo", r -> {
			JsonObject l = find("lessons", "ID", r.p("leId"));
			JsonObject u = session(r);
			JsonObject data = l == null ? new JsonObject() : lessonRow(l);
			if (l != null) {
				data.addProperty("isJoinStudy", u != null && enrolled(u, l) ? 1 : 0);
			}
			JsonObject o = coded(expired(r) ? 101 : 0, l == null ? "课程不存在" : "");
			o.add("data", data);
			return o;
		});
		Backend.route("/app/lesson/lessonHour", r -> {
			JsonArray hours = new JsonArray();
			for (JsonObject h : sorted(rows("hours"), h -> str(h, "LE_ID").equals(r.p("leId")), "SEQUENCE", false)) {
				JsonObject row = h.deepCopy();
				for (String k : new String[] {"starttime", "endtime"}) {
					if (!row.has(k)) {
						row.addProperty(k, ""); // the teacher's chapter rows show the live time of every hour
					}
				}
				hours.add(row);
			}
			if (!r.has("hideHead")) {
				return hours;
			}
			JsonObject o = coded(0, "");
			o.add("data", hours);
			return o;
		});
		Backend.route("/app/lesson/getLessonClassificationHour", r -> {
			JsonArray data = new JsonArray();
			for (JsonObject s : sorted(rows("sections"), s -> str(s, "lessonId").equals(r.p("leId")), "order", false)) {
				JsonObject group = new JsonObject();
				group.add("classJson", s);
				JsonArray hours = new JsonArray();
				for (JsonObject h : sorted(rows("hours"), h -> str(h, "classificationId").equals(str(s, "id")), "SEQUENCE", false)) {
					hours.add(h);
				}
				group.add("hourList", hours);
				data.add(group);
			}
			JsonObject o = coded(0, "");
			o.add("data", data);
			return o;
		});
		Backend.route("/app/lesson/evalutionList", r -> {
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject e : sorted(rows("evaluations"), e -> str(e, "LESSON_ID").equals(r.p("leId")), "EVALUATION_DATE", true)) {
				JsonObject row = e.deepCopy();
				JsonObject by = find("users", "ID", str(e, "US_ID"));
				row.add("NAME", by.get("NAME"));
				row.add("PHOTO", by.get("PHOTO"));
				list.add(row);
			}
			return page(r, list, 0);
		});
		Backend.route("/app/lesson/saveEvaluation", r -> update(r, u -> {
			JsonObject l = find("lessons", "ID", r.p("leId"));
			if (l == null || !enrolled(u, l)) {
				return flag(false, "请先参加该课程");
			}
			int score = r.num("score", 0);
			if (score < 1 || score > 5) {
				return flag(false, "请选择评分");
			}
			JsonObject e = new JsonObject();
			e.addProperty("ID", UUID.randomUUID().toString());
			e.addProperty("LESSON_ID", str(l, "ID"));
			e.addProperty("US_ID", str(u, "ID"));
			e.addProperty("EVALUATION_SCORE", score);
			e.addProperty("EVALUATION_CONTENT", r.p("content"));
			e.addProperty("EVALUATION_DATE", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			Backend.table("evaluations").add(e);
			int sum = 0, n = 0;
			for (JsonObject x : rows("evaluations")) {
				if (str(x, "LESSON_ID").equals(str(l, "ID"))) {
					sum += x.get("EVALUATION_SCORE").getAsInt();
					n++;
				}
			}
			l.addProperty("COURSE_REVIEW", Math.round((float) sum / n));
			return flag(true, "评价成功");
		}));
		Backend.route("/app/lesson/buyLesson", r -> update(r, u -> {
			JsonObject l = find("lessons", "ID", r.p("id"));
			if (l == null) {
				return flag(false, "课程不存在");
			}
			if (enrolled(u, l)) {
				return flag(true, "您已购买该课程");
			}
			BigDecimal price = l.get(u.get("VIP").getAsInt() == 1 ? "discountPrice" : "LESSONCOST").getAsBigDecimal();
			BigDecimal money = u.get("money").getAsBigDecimal();
			if (money.compareTo(price) < 0) {
				return flag(false, "余额不足，请先充值");
			}
			u.addProperty("money", money.subtract(price));
			enrol(u, l);
			return flag(true, "购买成功");
		}));
		Backend.route("/app/lesson/joinStudy", r -> update(r, u -> {
			JsonObject l = find("lessons", "ID", r.p("leId"));
			if (l == null) {
				return flag(false, "课程不存在");
			}
			if (l.get("LESSONCOST").getAsBigDecimal().signum() > 0) {
				return flag(false, "该课程需要购买");
			}
			if (!enrolled(u, l)) {
				enrol(u, l);
			}
			return flag(true, "加入学习成功");
		}));
		Backend.route("/app/lesson/appSaveLesson", r -> update(r, u -> {
			BigDecimal cost = r.p("cost").trim().isEmpty() ? BigDecimal.ZERO : decimal(r.p("cost"));
			String kjType = r.p("kjType");
			if (r.p("name").trim().isEmpty()) {
				return flag(false, "请输入课程名称");
			}
			if (find("categories", "id", r.p("knowId")) == null) {
				return flag(false, "请选择课程分类");
			}
			if (cost == null || cost.signum() < 0) {
				return flag(false, "请输入正确的价格");
			}
			if (!kjType.matches("[2367]")) {
				return flag(false, "请选择课程类型");
			}
			int id = 0;
			for (JsonObject l : rows("lessons")) {
				id = Math.max(id, Integer.parseInt(str(l, "ID")));
			}
			JsonObject l = Backend.json("{\"STUDYNUM\":0,\"goodpoint\":\"0\",\"COURSE_REVIEW\":0,\"supportvip\":0,"
					+ "\"IS_VIP_EXCLUSIVE\":0,\"LESSON_DIFFICULT\":1,\"sale\":0,\"BUSINESS\":\"\",\"shareUrl\":\"\","
					+ "\"ENDTIME\":\"\",\"status\":1,\"isyg\":0,\"tags\":[]}");
			int isPublicLesson = r.num("isPublicLesson", 1);
			l.addProperty("ID", String.valueOf(id + 1));
			l.addProperty("LE_NAME", r.p("name").trim());
			l.addProperty("REMARK", r.p("common"));
			l.addProperty("MAINLEARNEX", r.p("common"));
			l.addProperty("STARTTIME", r.p("date"));
			l.addProperty("LESSONCOST", cost);
			l.addProperty("discountPrice", cost);
			l.addProperty("KJ_TYPE", Integer.parseInt(kjType));
			l.addProperty("LESSONIMG", FILES + "img/lesson-" + (kjType.equals("2") ? "live" : kjType.equals("6") ? "video"
					: kjType.equals("3") ? "face" : "doc") + ".png");
			l.addProperty("IS_PUBLIC_LESSON", isPublicLesson);
			l.addProperty("isPublic", isPublicLesson == 3 ? 0 : 1);
			l.addProperty("US_ID", u.get("ID").getAsString());
			l.addProperty("knowledgeId", r.p("knowId"));
			l.addProperty("CREATEDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			Backend.table("lessons").add(l);
			return flag(true, "课程创建成功");
		}));
		Backend.route("/app/lesson/getAppPlan", r -> mine(r, "plans", null));
		Backend.route("/app/lesson/getAppLessonExamScore", r -> {
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject s : sorted(rows("scores"), s -> str(s, "leId").equals(r.p("leId")), "SCORE", true)) {
				JsonObject row = s.deepCopy();
				JsonObject by = find("users", "ID", str(s, "ID"));
				row.add("NAME", by.get("NAME"));
				row.add("PHOTO", by.get("PHOTO"));
				list.add(row);
			}
			return page(r, list, 0);
		});
		Backend.route("/app/lesson/pauseMyVip", r -> update(r, u -> {
			SimpleDateFormat day = new SimpleDateFormat("yyyy-M-d");
			day.setLenient(false);
			Date from, to;
			try {
				from = day.parse(r.p("vippausestarttime"));
				to = day.parse(r.p("vippauseendtime"));
			} catch (ParseException e) {
				return flag(false, "请选择暂停日期");
			}
			if (to.before(from)) {
				return flag(false, "结束日期不能早于开始日期");
			}
			JsonObject p = new JsonObject();
			p.addProperty("userid", u.get("ID").getAsString());
			p.addProperty("vippausestarttime", r.p("vippausestarttime"));
			p.addProperty("vippauseendtime", r.p("vippauseendtime"));
			if (!Backend.db.has("pauses")) {
				Backend.db.add("pauses", new JsonArray());
			}
			Backend.table("pauses").add(p);
			return flag(true, "会员暂停成功");
		}));
		// exam, business, version, notices
		Backend.route("/app/exam/getMyExamJspUrl", r -> pageUrl(r, "/app/exam/myExamJsp"));
		Backend.route("/app/exam/getMyTextJspUrl", r -> pageUrl(r, "/app/exam/myTextJsp"));
		Backend.route("/app/exam/myExamJsp", r -> session(r) == null
				? Backend.Reply.redirect("https://" + r.host + "/app/user/H5LoginJsp") : Backend.page("exam.html"));
		Backend.route("/app/exam/myTextJsp", r -> session(r) == null
				? Backend.Reply.redirect("https://" + r.host + "/app/user/H5LoginJsp") : Backend.page("practice.html"));
		Backend.route("/app/business/getBusinessUrl", r -> {
			JsonObject o = flag(true, "");
			o.addProperty("url", "https://" + r.host + "/app/business/businessJsp");
			return o;
		});
		Backend.route("/app/business/businessJsp", r -> Backend.page("business.html"));
		Backend.route("/app/index/getVersion", r -> {
			JsonObject v = Backend.db.getAsJsonObject("version");
			JsonObject o = v.deepCopy();
			o.addProperty("success", 0);
			o.addProperty("msg", "");
			o.add("data", v);
			return o;
		});
		Backend.route("/app/NMDLApp/message.do", r -> page(r, sorted(rows("notices"), n -> true, "beginTime", true), 0));
	}

	// ---- users and sessions

	/** The user whose session the request's token is, when it names that user as userid (userId); else null. */
	static JsonObject session(Req r) {
		String id = r.has("userid") ? r.p("userid") : r.p("userId");
		String owner = Backend.sessions.get(r.p("token"));
		return owner != null && owner.equals(id) ? find("users", "ID", id) : null;
	}

	/** A userid other than "0" or "" sent with a token that is not its session: answered 101 where callers read it. */
	static boolean expired(Req r) {
		String id = r.has("userid") ? r.p("userid") : r.p("userId");
		return !id.isEmpty() && !id.equals("0") && session(r) == null;
	}

	/** Runs a change for the request's user, or refuses it when there is none. */
	private static JsonObject update(Req r, Function<JsonObject, JsonObject> change) {
		JsonObject u = session(r);
		return u == null ? flag(false, expired(r) ? "登录已失效，请重新登录" : "请先登录") : change.apply(u);
	}

	private static JsonObject set(JsonObject u, String field, String value, String msg) {
		if (value.trim().isEmpty()) {
			return flag(false, "请输入内容");
		}
		u.addProperty(field, value.trim());
		return flag(true, msg);
	}

	private static JsonObject byPhone(String phone) {
		return phone.isEmpty() ? null : any(u -> str(u, "PHONE").equals(phone) || str(u, "SAFEPHONE").equals(phone));
	}

	private static JsonObject byMail(String mail) {
		return mail.isEmpty() ? null : any(u -> str(u, "EMAIL").equalsIgnoreCase(mail) || str(u, "SAFEEMAIL").equalsIgnoreCase(mail));
	}

	private static JsonObject any(Predicate<JsonObject> test) {
		for (JsonObject u : rows("users")) {
			if (test.test(u)) {
				return u;
			}
		}
		return null;
	}

	private static JsonObject login(Req r) {
		String name = r.p("username").trim();
		JsonObject u = name.isEmpty() ? null : any(x -> str(x, "REGNAME").equals(name));
		if (u == null) {
			u = byPhone(name) != null ? byPhone(name) : byMail(name);
		}
		if (u == null) {
			return loginReply(null, "用户不存在");
		}
		if (!str(u, "password").equals(r.p("password").trim())) {
			return loginReply(null, "密码错误");
		}
		return loginReply(u, "登录成功");
	}

	/** {success:0|1, msg, data:{success, msg, token, userid, isTeacher}}; a new session for u when it is given. */
	private static JsonObject loginReply(JsonObject u, String msg) {
		JsonObject o = coded(u == null ? 1 : 0, msg);
		JsonObject data = flag(u != null, msg).getAsJsonObject("data");
		if (u != null) {
			String token = UUID.randomUUID().toString().replace("-", "");
			Backend.sessions.put(token, str(u, "ID"));
			data.addProperty("token", token);
			data.addProperty("userid", str(u, "ID"));
			data.addProperty("isTeacher", u.get("role").getAsInt() == 3 ? 1 : 0);
		}
		o.add("data", data);
		return o;
	}

	/** QQ or WeChat sign-in: the user bound to the id in field, created on first sign-in. */
	private static JsonObject thirdLogin(String field, String id, String openid, String nickname, String photo) {
		if (id.isEmpty()) {
			return loginReply(null, "授权失败");
		}
		JsonObject u = any(x -> str(x, field).equals(id));
		if (u == null) {
			u = newUser("u" + id, nickname.isEmpty() ? "新用户" : nickname, "1");
			u.addProperty(field, id);
			if (!openid.isEmpty()) {
				u.addProperty("wxOpenid", openid);
			}
			if (!photo.isEmpty()) {
				u.addProperty("PHOTO", photo);
			}
		}
		return loginReply(u, "登录成功");
	}

	/** The QQ nickname comes URL-encoded once more than the transport's encoding. */
	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static JsonObject newUser(String regName, String name, String role) {
		int id = 0;
		for (JsonObject u : rows("users")) {
			id = Math.max(id, Integer.parseInt(str(u, "ID")));
		}
		JsonObject u = Backend.json("{\"password\":\"\",\"PHONE\":\"\",\"SAFEPHONE\":\"\",\"EMAIL\":\"\",\"SAFEEMAIL\":\"\","
				+ "\"PARENTPHONE\":\"\",\"PHOTO\":\"" + FILES + "img/user.png\",\"sex\":0,\"money\":0,\"VIP\":0}");
		u.addProperty("ID", String.valueOf(id + 1));
		u.addProperty("REGNAME", regName);
		u.addProperty("NAME", name);
		u.addProperty("role", role.matches("\\d+") ? Integer.parseInt(role) : 1);
		Backend.table("users").add(u);
		return u;
	}

	/** Sends a code for (to, type): type "1" (reset) wants a known phone or mail, others an unknown one. */
	private static JsonObject sendCode(String to, String type, boolean known, String what) {
		if (to.trim().isEmpty()) {
			return flag(false, "请输入" + what);
		}
		if (type.equals("1") && !known) {
			return flag(false, "该" + what + "未注册");
		}
		if (!type.equals("1") && known) {
			return flag(false, "该" + what + "已注册");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		Backend.codes.put(kind(type) + ":" + to, code);
		Backend.lastCodes.put(to, code);
		Backend.log("code " + code + " sent to " + to + " (type " + kind(type) + ")");
		return flag(true, "验证码已发送");
	}

	private static String kind(String type) {
		return type.equals("1") ? "1" : "0";
	}

	private static boolean checked(String to, String type, String code) {
		return !code.isEmpty() && code.equals(Backend.codes.get(kind(type) + ":" + to));
	}

	/** regUserFromPhone / regUserFromMail: type "1" sets a new password, else creates the user. */
	private static JsonObject register(Req r, String to, JsonObject known, String field, String safeField) {
		if (to.trim().isEmpty()) {
			return flag(false, "请输入手机号或邮箱");
		}
		if (r.p("type").equals("1") && known == null) {
			return flag(false, "该账号未注册");
		}
		if (!r.p("type").equals("1") && known != null) {
			return flag(false, "该账号已注册");
		}
		if (!checked(to, r.p("type"), r.p("yzm"))) {
			return flag(false, "验证码错误");
		}
		if (r.p("password").isEmpty()) {
			return flag(false, "请输入密码");
		}
		if (r.p("type").equals("1")) {
			known.addProperty("password", r.p("password"));
			return flag(true, "设置新密码成功");
		}
		JsonObject u = newUser(to, to, r.has("role") ? r.p("role") : "1");
		u.addProperty("password", r.p("password"));
		u.addProperty(field, to);
		u.addProperty(safeField, to);
		u.addProperty("PARENTPHONE", r.p("parentPhone"));
		return flag(true, "注册成功");
	}

	private static JsonObject info(Req r) {
		JsonObject u = session(r);
		JsonObject o = coded(expired(r) ? 101 : 0, "");
		JsonObject data = new JsonObject();
		if (u != null) {
			for (String k : new String[] {"ID", "NAME", "REGNAME", "EMAIL", "PHONE", "SAFEPHONE", "SAFEEMAIL",
					"PARENTPHONE", "PHOTO", "sex", "money", "VIP"}) {
				data.add(k, u.get(k));
			}
			o.add("money", u.get("money"));
			o.add("VIP", u.get("VIP"));
		}
		o.add("data", data);
		return o;
	}

	// ---- lessons

	/** Lessons by the list params: teacher (all of theirs) or public ones, then kjType, lessonCost, knowledgeId,
	 * aid (tag), searchValue, isPublic/status/isyg; sorted by type (1 most studied, 0 newest). */
	private static List<JsonObject> lessons(Req r) {
		String teacher = r.p("teacher");
		String kjType = r.p("kjType");
		Predicate<JsonObject> keep = l -> (teacher.isEmpty()
				? l.get("isPublic").getAsInt() == 1 && l.get("status").getAsInt() == 1 : str(l, "US_ID").equals(teacher))
				&& (!r.has("isPublic") || r.p("isPublic").equals(str(l, "isPublic")))
				&& (!r.has("status") || r.p("status").equals(str(l, "status")))
				&& (!r.has("isyg") || r.p("isyg").equals(str(l, "isyg")))
				&& (kjType.isEmpty() || kjType.equals("0") || kjType.equals(str(l, "KJ_TYPE")))
				&& (!r.p("lessonCost").equals("0") || l.get("LESSONCOST").getAsBigDecimal().signum() == 0)
				&& (!r.p("lessonCost").equals("1") || l.get("LESSONCOST").getAsBigDecimal().signum() > 0)
				&& (r.p("knowledgeId").isEmpty() || under(str(l, "knowledgeId"), r.p("knowledgeId")))
				&& (r.p("aid").isEmpty() || l.getAsJsonArray("tags").contains(new JsonPrimitive(r.p("aid"))))
				&& str(l, "LE_NAME").contains(r.p("searchValue"));
		String sort = r.p("type").equals("1") ? "STUDYNUM" : r.p("type").equals("0") ? "CREATEDATE" : null;
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject l : sorted(rows("lessons"), keep, sort, true)) {
			list.add(lessonRow(l));
		}
		return list;
	}

	/** A lesson with its teacher (NAME, PHOTO, TEACHER, USERNAME), category name, learner and evaluation counts. */
	private static JsonObject lessonRow(JsonObject l) {
		JsonObject row = l.deepCopy();
		JsonObject t = find("users", "ID", str(l, "US_ID"));
		JsonObject c = find("categories", "id", str(l, "knowledgeId"));
		row.add("NAME", t.get("NAME"));
		row.add("TEACHER", t.get("NAME"));
		row.add("USERNAME", t.get("NAME"));
		row.add("PHOTO", t.get("PHOTO"));
		row.addProperty("KNOWLEDGENAME", c == null ? "" : str(c, "knowledgeName"));
		row.add("count", l.get("STUDYNUM"));
		int evaluations = 0;
		for (JsonObject e : rows("evaluations")) {
			evaluations += str(e, "LESSON_ID").equals(str(l, "ID")) ? 1 : 0;
		}
		row.addProperty("EVACOUNT", evaluations);
		return row;
	}

	private static boolean under(String category, String root) {
		for (JsonObject c = find("categories", "id", category); c != null; c = find("categories", "id", str(c, "parentId"))) {
			if (str(c, "id").equals(root)) {
				return true;
			}
		}
		return false;
	}

	private static boolean enrolled(JsonObject u, JsonObject l) {
		for (JsonObject e : rows("enrolments")) {
			if (str(e, "userid").equals(str(u, "ID")) && str(e, "leId").equals(str(l, "ID"))) {
				return true;
			}
		}
		return false;
	}

	private static void enrol(JsonObject u, JsonObject l) {
		JsonObject e = new JsonObject();
		e.addProperty("userid", str(u, "ID"));
		e.addProperty("leId", str(l, "ID"));
		Backend.table("enrolments").add(e);
		l.addProperty("STUDYNUM", l.get("STUDYNUM").getAsInt() + 1);
	}

	/** Without knowledgeId the roots; with it its children, each with its own children as ThreeLevelClassification.
	 * The roots and app.example's answer (read as a bare array there) are bare arrays, others {success,msg,data}. */
	private static JsonElement categories(Req r) {
		JsonArray nodes = children(r.p("knowledgeId"));
		if (r.p("knowledgeId").isEmpty() || r.host.equals("app.example")) {
			return nodes;
		}
		JsonObject o = coded(0, "");
		o.add("data", nodes);
		return o;
	}

	private static JsonArray children(String parent) {
		JsonArray out = new JsonArray();
		for (JsonObject c : rows("categories")) {
			if (str(c, "parentId").equals(parent)) {
				JsonObject node = c.deepCopy();
				node.add("ThreeLevelClassification", children(str(c, "id")));
				out.add(node);
			}
		}
		return out;
	}

	// ---- replies

	/** {success: ok, msg, data: {success: ok, msg}}, for callers that read either level. */
	static JsonObject flag(boolean ok, String msg) {
		JsonObject data = new JsonObject();
		data.addProperty("success", ok);
		data.addProperty("msg", msg);
		JsonObject o = data.deepCopy();
		o.add("data", data);
		return o;
	}

	static JsonObject coded(int success, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("success", success);
		o.addProperty("msg", msg);
		return o;
	}

	/** The page given by page (from 1) and rows (or pageSize; all when absent), with totalRow and totalPage as
	 * numeric strings, at the top and under data. */
	static JsonObject page(Req r, List<JsonObject> all, int success) {
		int rows = r.num("rows", r.num("pageSize", 0));
		rows = rows > 0 ? rows : Math.max(all.size(), 1);
		int page = Math.max(r.num("page", 1), 1);
		JsonArray list = new JsonArray();
		for (JsonObject row : all.subList(Math.min((page - 1) * rows, all.size()), Math.min(page * rows, all.size()))) {
			list.add(row);
		}
		JsonObject data = new JsonObject();
		data.addProperty("totalRow", String.valueOf(all.size()));
		data.addProperty("totalPage", String.valueOf((all.size() + rows - 1) / rows));
		data.add("list", list);
		JsonObject o = coded(success, success == 101 ? "登录已失效，请重新登录" : "");
		for (String k : new String[] {"totalRow", "totalPage", "list"}) {
			o.add(k, data.get(k));
		}
		o.add("data", data);
		return o;
	}

	/** The request's user's rows of a table, newest first by field; 101 for a stale session. */
	private static JsonObject mine(Req r, String table, String field) {
		JsonObject u = session(r);
		return page(r, u == null ? new ArrayList<>() : sorted(rows(table), x -> str(x, "userid").equals(str(u, "ID")), field, true),
				expired(r) ? 101 : 0);
	}

	private static JsonObject pageUrl(Req r, String path) {
		JsonObject o = coded(expired(r) ? 101 : 0, expired(r) ? "登录已失效，请重新登录" : "");
		JsonObject data = new JsonObject();
		data.addProperty("url", "https://" + r.host + path + "?userid=" + Backend.enc(r.p("userid")) + "&token=" + Backend.enc(r.p("token")));
		o.add("data", data);
		return o;
	}

	// ---- tables

	static List<JsonObject> rows(String table) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : Backend.table(table)) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	static JsonObject find(String table, String key, String value) {
		for (JsonObject o : rows(table)) {
			if (str(o, key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** The rows that pass, ordered by field (numbers as numbers) when it is given, stable otherwise. */
	static List<JsonObject> sorted(List<JsonObject> rows, Predicate<JsonObject> keep, String field, boolean descending) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : rows) {
			if (keep.test(o)) {
				out.add(o);
			}
		}
		if (field != null) {
			Comparator<JsonObject> by = (a, b) -> a.get(field).getAsJsonPrimitive().isNumber()
					? a.get(field).getAsBigDecimal().compareTo(b.get(field).getAsBigDecimal())
					: str(a, field).compareTo(str(b, field));
			out.sort(descending ? by.reversed() : by);
		}
		return out;
	}

	static String str(JsonElement o, String key) {
		JsonElement v = o.getAsJsonObject().get(key);
		return v == null || v.isJsonNull() ? "" : v.getAsString();
	}

	private static BigDecimal decimal(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
