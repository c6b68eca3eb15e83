/*
 * Each request path is mapped to a handler in the routes map, filled once by the constructor, and
 * every answer is built from in-memory collections alone. Users are found or created by phone or
 * by platform id, friendships are stored in both directions, and comments are kept per (mid, bid).
 * Uploads are recorded only after their whole input parses: attachments are queued and added only
 * if every entry names an existing video. Comment and video lists are returned newest first and
 * cut into pages by index, and a page past the end gives an empty list.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinolin.common.ENUM_API;
import com.prinolin.common.ENUM_INTERNAL_KIND;
import com.prinolin.common.ENUM_LISTLENGTH;
import com.prinolin.common.ENUM_VIDEOCONTENT_TYPE;
import com.prinolin.common.ENUM_VIDEO_STATUS;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;

/**
 * The stand-in server's endpoints (part of StubServer, the replacement for the app's server): one
 * handler per ENUM_API constant, working on an in-memory store of users, friendships, comments,
 * videos with their codes and attachments, and contact invitations; scenes, brands and live items
 * come from the seed. Names and units are those the app's beans read (times in ms, birthday in s).
 * Callers hold the lock on this object.
 */
class StubApi {

	private static final int COMMENT_PAGE = 20;

	private final StubServer server;
	private final List<JsonObject> scenes = new ArrayList<>();
	private final List<JsonObject> brands = new ArrayList<>();
	private final List<JsonObject> items = new ArrayList<>();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, Set<String>> friends = new HashMap<>();
	private final List<Comment> comments = new ArrayList<>();
	private final Map<String, Video> videos = new LinkedHashMap<>();
	private final List<JsonObject> invitations = new ArrayList<>();
	private final Map<String, Function<StubServer.Req, JsonObject>> routes = new HashMap<>();
	private int userSeq = 10000, commentSeq, videoSeq, codeSeq, imgSeq;
	private String[] update;//version, msg, url

	StubApi(StubServer server, JsonObject seed) {
		this.server = server;
		addAll(scenes, seed.getAsJsonArray("scenes"));
		addAll(brands, seed.getAsJsonArray("brands"));
		addAll(items, seed.getAsJsonArray("items"));
		// 节目从新到旧（mid 降序），客户端遇到已有的 mid 就停止保存
		items.sort(Comparator.comparingInt((JsonObject o) -> o.get("mid").getAsInt()).reversed());
		if (seed.has("files")) {
			for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("files").entrySet()) {
				server.store(e.getKey(), e.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
			}
		}
		route(ENUM_API.USER_AUTHOLOGIN, this::authoLogin);
		route(ENUM_API.USER_PHONELOGIN, this::authoLogin);
		route(ENUM_API.USER_PHONEREGI, this::authoLogin);
		route(ENUM_API.USER_PLATLOGIN, this::platLogin);
		route(ENUM_API.USER_UPDATEINFO, this::updateInfo);
		route(ENUM_API.IMG_UPLOAD, this::uploadImg);
		route(ENUM_API.QINIU_TOKEN, r -> ok(obj("token", server.qiniuToken(), "baseurl", server.fileUrl(""))));
		route(ENUM_API.SYS_UPDATE, this::versionUpdate);
		route(ENUM_API.PRM_LIST, r -> ok(obj("proInfo", scenes.stream().filter(s -> !s.has("hidden")).collect(Collectors.toList()))));
		route(ENUM_API.PRM_INFOLIST, this::sceneItems);
		route(ENUM_API.PRM_LISTBYCODE, r -> ok(obj("proInfo", match(scenes, "prscode", r.get("code")))));
		route(ENUM_API.PRM_INFOLISTBYCODE, r -> ok(obj("proInfo", match(items, "pmcode", r.get("code")))));
		route(ENUM_API.TOPIC_COMMENTLIST, this::commentList);
		route(ENUM_API.TOPIC_COMMENT, this::comment);
		route(ENUM_API.PRM2APP_GET_FRIEND_LIST, this::friendList);
		route(ENUM_API.PRM2APP_GET_PERSONAL_INFO, this::personalInfo);
		route(ENUM_API.PRM2APP_ADD_FRIEND, this::addFriend);
		route(ENUM_API.PRM2APP_GET_MY_VIDEO_LIST, this::myVideos);
		route(ENUM_API.PRM2APP_GET_VIDEO_BY_PMCODE, this::videoByCode);
		route(ENUM_API.PRM2APP_GET_VIDEO_BY_VID, this::videoByVid);
		route(ENUM_API.PRM2APP_GET_INFO_BY_VID, this::infoByVid);
		route(ENUM_API.PRM2APP_UPLOAD_VIDEO, this::uploadVideo);
		route(ENUM_API.PRM2APP_UPLOAD_PHONE_FRIENDS, this::uploadPhoneFriends);
		route(ENUM_API.PRM2APP_UPLOAD_INFO_VIDEO, this::uploadInfo);
	}

	private static void addAll(List<JsonObject> list, JsonArray array) {
		if (array != null) {
			array.forEach(e -> list.add(e.getAsJsonObject()));
		}
	}

	private void route(ENUM_API api, Function<StubServer.Req, JsonObject> handler) {
		routes.put(api.getPath(), handler);
	}

	/** The reply for path, or null when no endpoint has it. */
	JsonObject call(String path, StubServer.Req req) {
		Function<StubServer.Req, JsonObject> handler = routes.get(path);
		return handler == null ? null : handler.apply(req);
	}

	void setUpdate(String version, String msg, String url) {
		update = version == null ? null : new String[]{version, msg, url};
	}

	// ---- users ----

	private static class User {
		String uid, phone = "", plat = "", nickname = "", sex = "", photo = "", birthday = "", city = "", email = "";

		Map<String, Object> info() {
			return obj("uid", uid, "city", city, "nickname", nickname, "sex", sex, "photo", photo, "birthday", birthday);
		}

		Map<String, Object> friendInfo() {
			Map<String, Object> info = info();
			info.put("email", email);
			info.put("phone", phone);
			return info;
		}
	}

	private User newUser(String uid) {
		User user = new User();
		user.uid = uid == null ? String.valueOf(++userSeq) : uid;
		users.put(user.uid, user);
		return user;
	}

	/** 手机号登录：验证码已由短信SDK校验，按手机号找到或新建用户 */
	private JsonObject authoLogin(StubServer.Req r) {
		String phone = r.get("phone");
		if (phone == null) {
			return r.params.containsKey("phone") ? fail(1, "请输入手机号") : ok(null);
		}
		User user = users.values().stream().filter(u -> phone.equals(u.phone)).findFirst().orElse(null);
		if (user == null) {
			user = newUser(null);
			user.phone = phone;
		}
		return ok(obj("userInfo", user.info()));
	}

	/** 第三方登录：按 (id_type, id) 找到或新建用户，首次登录时保存昵称、性别、头像 */
	private JsonObject platLogin(StubServer.Req r) {
		if (r.get("id") == null || r.get("id_type") == null) {
			return fail(1, "缺少第三方平台账号");
		}
		String plat = r.get("id_type") + ":" + r.get("id");
		User user = users.values().stream().filter(u -> plat.equals(u.plat)).findFirst().orElse(null);
		if (user == null) {
			user = newUser(null);
			user.plat = plat;
			user.nickname = orEmpty(r.get("nickname"));
			user.sex = orEmpty(r.get("sex"));
			user.photo = orEmpty(r.get("photo"));
		}
		return ok(obj("userInfo", user.info()));
	}

	private JsonObject updateInfo(StubServer.Req r) {
		String uid = r.get("id");
		if (uid == null) {
			return fail(1, "缺少用户id");
		}
		User user = users.containsKey(uid) ? users.get(uid) : newUser(uid);
		user.photo = orKeep(r, "photo", user.photo);
		user.birthday = orKeep(r, "birthday", user.birthday);
		user.city = orKeep(r, "city", user.city);
		user.sex = orKeep(r, "sex", user.sex);
		user.nickname = orKeep(r, "nickname", user.nickname);
		return ok(null);
	}

	private static String orKeep(StubServer.Req r, String key, String old) {
		return r.params.containsKey(key) ? r.params.get(key) : old;
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	/** 头像上传：保存文件，返回地址；资料由 USER_UPDATEINFO 修改 */
	private JsonObject uploadImg(StubServer.Req r) {
		StubServer.Part part = r.files.get("imagename");
		if (part == null || part.data.length == 0) {
			return fail(1, "没有收到图片");
		}
		String name = part.filename.replaceAll("[^A-Za-z0-9._-]", "");
		String key = "img" + (++imgSeq) + "-" + (name.isEmpty() ? "image.jpg" : name);
		server.store(key, part.data);
		return ok(obj("imgURL", server.fileUrl(key)));
	}

	/** 没有更新的版本时返回错误，客户端对每个成功的回复都提示更新 */
	private JsonObject versionUpdate(StubServer.Req r) {
		if (update == null || compareVersion(update[0], orEmpty(r.get("version"))) <= 0) {
			return fail(1, "已是最新版本");
		}
		return ok(obj("update_msg", update[1], "update_url", update[2], "version", update[0]));
	}

	static int compareVersion(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(number(x, i), number(y, i));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int number(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// ---- scenes and comments ----

	private static List<JsonObject> match(List<JsonObject> list, String key, String value) {
		return list.stream().filter(o -> value != null && o.has(key) && !o.get(key).isJsonNull()
				&& value.equals(o.get(key).getAsString())).collect(Collectors.toList());
	}

	private static <T> List<T> page(List<T> list, int page, int size) {
		int from = Math.max(page, 0) * size;
		return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
	}

	/** 场景的品牌横幅，和一页无口令的节目（mid 降序；有口令的只凭口令找到）；两个列表总是都有 */
	private JsonObject sceneItems(StubServer.Req r) {
		String pid = r.get("pid");
		List<JsonObject> shown = match(items, "pid", pid).stream().filter(i -> !i.has("pmcode")).collect(Collectors.toList());
		return ok(obj("brandInfo", match(brands, "pid", pid),
				"pmInfo", page(shown, r.getInt("page"), ENUM_LISTLENGTH.LISTVIEW_PRO.value())));
	}

	private static class Comment {
		String cid, uid, msg;
		int mid, bid;
		long createtime;
	}

	/** (mid, bid) 的一页评论，从新到旧，带总数 */
	private JsonObject commentList(StubServer.Req r) {
		int mid = r.getInt("mid"), bid = r.getInt("bid");
		List<Comment> all = comments.stream().filter(c -> c.mid == mid && c.bid == bid).collect(Collectors.toList());
		List<Map<String, Object>> list = new ArrayList<>();
		for (int i = all.size() - 1; i >= 0; i--) {
			Comment c = all.get(i);
			User user = users.get(c.uid);
			list.add(obj("cid", c.cid, "uid", c.uid, "mid", String.valueOf(c.mid), "msg", c.msg, "createtime", c.createtime,
					"userInfo", obj("nickname", user == null ? "" : user.nickname, "photo", user == null ? "" : user.photo)));
		}
		return ok(obj("commentInfo", page(list, r.getInt("page"), COMMENT_PAGE), "sumInfo", obj("sum", all.size())));
	}

	private JsonObject comment(StubServer.Req r) {
		if (r.get("msg") == null || r.get("msg").trim().isEmpty()) {
			return fail(1, "评论内容不能为空");
		}
		Comment c = new Comment();
		c.cid = String.valueOf(++commentSeq);
		c.mid = r.getInt("mid");
		c.bid = r.getInt("bid");
		c.uid = orEmpty(r.get("id"));
		c.msg = r.get("msg");
		c.createtime = System.currentTimeMillis();
		comments.add(c);
		return ok(obj("commentInfo", obj("cid", c.cid)));
	}

	// ---- friends ----

	private Set<String> friendsOf(String uid) {
		return friends.computeIfAbsent(uid, k -> new LinkedHashSet<>());
	}

	private JsonObject friendList(StubServer.Req r) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (String fid : friendsOf(orEmpty(r.get("uid")))) {
			list.add(users.get(fid).friendInfo());
		}
		return ok(obj("proInfo", list));
	}

	private JsonObject personalInfo(StubServer.Req r) {
		User user = users.get(orEmpty(r.get("uid")));
		return user == null ? fail(2, "用户不存在") : ok(obj("proInfo", user.friendInfo()));
	}

	private JsonObject addFriend(StubServer.Req r) {
		String uid = r.get("uid"), fid = r.get("fid");
		if (uid == null || fid == null || !users.containsKey(fid)) {
			return fail(2, "用户不存在");
		}
		if (uid.equals(fid)) {
			return fail(3, "不能添加自己为好友");
		}
		if (!users.containsKey(uid)) {
			newUser(uid);
		}
		friendsOf(uid).add(fid);
		friendsOf(fid).add(uid);
		return ok(null);
	}

	// ---- videos ----

	private static class Video {
		String id, uid, title, v_banner, v_name, ctime, status, pmcode;
		final List<Attach> attachments = new ArrayList<>();
	}

	/** 视频附带的一条文字（或链接）或一张图片，tids 为空时发给所有人 */
	private static class Attach {
		boolean img;
		String content;
		Set<String> tids;

		boolean visibleTo(Video video, String uid) {
			return tids.isEmpty() || tids.contains(uid) || video.uid.equals(uid);
		}

		boolean isUrl() {
			return !img && content.matches("(?i)https?://\\S+");
		}
	}

	private Map<String, Object> videoInfo(Video v) {
		User user = users.get(v.uid);
		return obj("id", v.id, "uid", v.uid, "ctime", v.ctime, "title", v.title, "v_banner", v.v_banner, "v_name", v.v_name,
				"pmcode", v.pmcode, "pmrscode", "", "photo", user == null ? "" : user.photo,
				"nickname", user == null ? "" : user.nickname, "status", v.status);
	}

	/** 用户的视频，从新到旧，每页 GRIDVIEW_VIDEO 条 */
	private JsonObject myVideos(StubServer.Req r) {
		String uid = orEmpty(r.get("uid"));
		List<Video> mine = videos.values().stream().filter(v -> v.uid.equals(uid)).collect(Collectors.toList());
		List<Map<String, Object>> list = new ArrayList<>();
		for (int i = mine.size() - 1; i >= 0; i--) {
			list.add(videoInfo(mine.get(i)));
		}
		return ok(obj("videoInfo", page(list, r.getInt("page"), ENUM_LISTLENGTH.GRIDVIEW_VIDEO.value())));
	}

	/** 听到声波码的用户取对应视频：num 为发给他的附带信息数（至少 1）；没有对应视频时不带 proInfo */
	private JsonObject videoByCode(StubServer.Req r) {
		String code = r.get("pmcode"), uid = orEmpty(r.get("uid"));
		Video video = videos.values().stream().filter(v -> v.pmcode.equals(code)).findFirst().orElse(null);
		if (video == null) {
			return ok(null);
		}
		List<Attach> visible = video.attachments.stream().filter(a -> a.visibleTo(video, uid)).collect(Collectors.toList());
		Map<String, Object> info = videoInfo(video);
		info.remove("pmrscode");
		info.put("num", Math.max(visible.size(), 1));
		List<Map<String, Object>> contents = new ArrayList<>(), imgs = new ArrayList<>();
		for (Attach a : visible) {
			if (a.img) {
				imgs.add(obj("img", a.content));
			} else {
				ENUM_VIDEOCONTENT_TYPE type = a.isUrl() ? ENUM_VIDEOCONTENT_TYPE.URL : ENUM_VIDEOCONTENT_TYPE.TEXT;
				contents.add(obj("content_type", type.value(), "content", a.content, "title", linkTitle(a)));
			}
		}
		return ok(obj("proInfo", obj("video", info, "videoInfos", List.of(obj("contents", contents, "imgs", imgs)))));
	}

	private JsonObject videoByVid(StubServer.Req r) {
		if (r.get("vid") == null) {
			return ok(null);
		}
		Video video = videos.get(r.get("vid"));
		return video == null ? fail(2, "视频不存在") : ok(obj("videoInfo", videoInfo(video)));
	}

	/** 视频的附带信息中该用户能看的部分（上传者看全部） */
	private JsonObject infoByVid(StubServer.Req r) {
		Video video = videos.get(orEmpty(r.get("vid")));
		if (video == null) {
			return fail(2, "视频不存在");
		}
		String uid = orEmpty(r.get("uid"));
		List<Map<String, Object>> contents = new ArrayList<>(), imgs = new ArrayList<>();
		for (Attach a : video.attachments) {
			if (!a.visibleTo(video, uid)) {
				continue;
			}
			if (a.img) {
				imgs.add(obj("img", a.content));
			} else {
				ENUM_VIDEOCONTENT_TYPE type = a.isUrl() ? ENUM_VIDEOCONTENT_TYPE.URL : ENUM_VIDEOCONTENT_TYPE.TEXT;
				contents.add(obj("note", ENUM_INTERNAL_KIND.TEXT.value(), "content_type", type.toString(),
						"content", a.content, "title", linkTitle(a), "img", a.isUrl() ? server.getBaseUrl() + "/img/4a90d9.png" : ""));
			}
		}
		return ok(obj("proInfo", List.of(obj("contents", contents, "imgs", imgs))));
	}

	/** 链接的标题为其主机名，文字没有标题 */
	private static String linkTitle(Attach a) {
		if (!a.isUrl()) {
			return "";
		}
		try {
			String host = URI.create(a.content).getHost();
			return host == null ? a.content : host;
		} catch (IllegalArgumentException e) {
			return a.content;
		}
	}

	/** 登记上传好的视频：分配 vid 和声波码（10 位数字） */
	private JsonObject uploadVideo(StubServer.Req r) {
		if (r.get("uid") == null || r.get("v_name") == null) {
			return fail(1, "缺少用户或视频地址");
		}
		Video video = new Video();
		video.id = String.valueOf(++videoSeq);
		video.uid = r.get("uid");
		video.title = orEmpty(r.get("title"));
		video.v_banner = orEmpty(r.get("v_banner"));
		video.v_name = r.get("v_name");
		video.ctime = String.valueOf(System.currentTimeMillis());
		video.status = ENUM_VIDEO_STATUS.SUCCESS.toString();
		video.pmcode = String.format("8%09d", ++codeSeq);
		videos.put(video.id, video);
		return ok(obj("addVInfo", obj("vid", video.id)));
	}

	/** 记录视频标记的手机好友（邀请） */
	private JsonObject uploadPhoneFriends(StubServer.Req r) {
		JsonObject toinfo;
		try {
			toinfo = JsonParser.parseString(orEmpty(r.get("toinfo"))).getAsJsonObject();
		} catch (RuntimeException e) {
			return fail(1, "参数错误");
		}
		if (!toinfo.has("vid") || !videos.containsKey(toinfo.get("vid").getAsString())) {
			return fail(2, "视频不存在");
		}
		invitations.add(toinfo);
		return ok(null);
	}

	/** 保存视频的附带文字和图片及其接收人 */
	private JsonObject uploadInfo(StubServer.Req r) {
		JsonArray infos;
		try {
			infos = JsonParser.parseString(orEmpty(r.get("infos"))).getAsJsonArray();
		} catch (RuntimeException e) {
			return fail(1, "参数错误");
		}
		List<Runnable> adds = new ArrayList<>();
		for (JsonElement e : infos) {
			JsonObject info = e.getAsJsonObject();
			Video video = info.has("vid") ? videos.get(info.get("vid").getAsString()) : null;
			if (video == null) {
				return fail(2, "视频不存在");
			}
			attach(adds, video, info.getAsJsonArray("contents"), "content", false);
			attach(adds, video, info.getAsJsonArray("imgs"), "img", true);
		}
		adds.forEach(Runnable::run);
		return ok(null);
	}

	private static void attach(List<Runnable> adds, Video video, JsonArray list, String key, boolean img) {
		if (list == null) {
			return;
		}
		for (JsonElement e : list) {
			JsonObject o = e.getAsJsonObject();
			Attach a = new Attach();
			a.img = img;
			a.content = o.has(key) ? o.get(key).getAsString() : "";
			String tids = o.has("tids") ? o.get("tids").getAsString() : "";
			a.tids = Arrays.stream(tids.split(",")).map(String::trim).filter(s -> !s.isEmpty())
					.collect(Collectors.toCollection(LinkedHashSet::new));
			adds.add(() -> video.attachments.add(a));
		}
	}
}
