package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement of the forum service (/PhonePostBar/ajax/) and of the picture upload and download
 * service: posts, comments and likes kept in memory (seeded from stubs/data/forum/posts.json),
 * counts and "liked by me" worked out per reader, pictures kept under the id the upload hands out.
 * A comment on someone's post leaves a push message of type 2 for the post's author
 * (NoticeService.push).
 */
public class ForumService {

	public static void register(StubServer server) {
		final Store store = server.store;
		final List<JsonObject> posts = Store.seed("forum/posts.json", new TypeToken<List<JsonObject>>(){}.getType());
		final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
		final int[] ids = {posts.size(), 0};
		for (JsonObject post : posts) {
			for (JsonElement r : post.getAsJsonArray("replys")) {
				complete(store, r.getAsJsonObject(), post);
			}
		}
		String base = "/PhonePostBar/ajax/";
		server.route(base + "PhoneBarTitleAction.action", call -> {
			long time = Long.parseLong(call.param("publishTime"));
			boolean newer = "1".equals(call.param("flag"));
			int number = Integer.parseInt(call.param("number"));
			JsonArray titles = new JsonArray();
			for (JsonObject post : posts) { // newest first
				long t = post.get("pulishTime").getAsLong();
				if (titles.size() < number && (time == -1 || (newer ? t > time : t < time))) {
					titles.add(title(store, post, call.param("userId")));
				}
			}
			JsonObject result = new JsonObject();
			result.add("titles", titles);
			call.envelope("REQ_SUCCESS", Store.hex(result.toString()));
		});
		server.route(base + "PhoneLoadReplyBarAction.action", call -> {
			JsonObject post = find(posts, call.param("postBarId"));
			JsonArray replys = post == null ? new JsonArray() : post.getAsJsonArray("replys");
			JsonObject result = new JsonObject();
			result.addProperty("numberLike", count(replys, 1));
			result.addProperty("replyNumber", count(replys, 0));
			result.add("replys", replys);
			call.envelope("REQ_SUCCESS", Store.hex(result.toString()));
		});
		server.route(base + "PhoneCreateBarAction.action", call -> {
			JsonObject theme = Store.GSON.fromJson(Store.unhex(call.param("phonePostBar")), JsonObject.class);
			JsonObject post = new JsonObject();
			post.addProperty("barId", "b" + (++ids[0]));
			post.add("authorUserId", theme.get("authUserId"));
			post.add("authUserName", theme.get("authUserName"));
			post.add("content", theme.get("content"));
			post.addProperty("imagePath", theme.has("imagePath") ? theme.get("imagePath").getAsString() : "");
			post.add("pulishTime", theme.get("publishTime"));
			post.add("replys", new JsonArray());
			int at = 0;
			while (at < posts.size() && posts.get(at).get("pulishTime").getAsLong() > post.get("pulishTime").getAsLong()) {
				at++;
			}
			posts.add(at, post);
			call.reply("{\"responState\":\"REQ_SUCCESS\"}");
		});
		server.route(base + "PhoneBarDeleteAction.action", call -> {
			JsonObject post = find(posts, call.param("postBarId"));
			call.envelope(post != null && posts.remove(post) ? "REQ_SUCCESS" : "REQ_PARAMS_ERR", "");
		});
		server.route(base + "PhoneReplyBarAction.action", call -> {
			JsonObject reply = Store.GSON.fromJson(Store.unhex(call.param("phonePostReply")), JsonObject.class);
			JsonObject post = find(posts, reply.get("phonePostBarId").getAsString());
			if (post == null) {
				call.envelope("REQ_PARAMS_ERR", "");
				return;
			}
			String userId = reply.get("authUserId").getAsString();
			JsonArray replys = post.getAsJsonArray("replys");
			int flag = reply.get("flag").getAsInt();
			Iterator<JsonElement> it = replys.iterator();
			while (flag != 0 && it.hasNext()) { // one like per user: a like or an unlike drops the old one
				JsonObject r = it.next().getAsJsonObject();
				if (r.get("flag").getAsInt() == 1 && userId.equals(r.get("authUserId").getAsString())) {
					it.remove();
				}
			}
			if (flag >= 0) {
				reply.addProperty("replyTime", System.currentTimeMillis());
				replys.add(reply);
			}
			String author = post.get("authorUserId").getAsString();
			if (flag == 0 && !author.equals(userId)) {
				NoticeService.push(server, userById(store, author).get("userName").getAsString(), 2, reply.get("authUserName").getAsString() + "评论了你的帖子："
						+ reply.get("replyContent").getAsString());
			}
			call.envelope("REQ_SUCCESS", "");
		});

		server.route("/MobileImageFileService/ajax/StorageUpload.action", call -> {
			Matcher b = Pattern.compile("boundary=(.+)").matcher(call.exchange.getRequestHeaders().getFirst("Content-Type"));
			String body = new String(call.body, StandardCharsets.ISO_8859_1);
			byte[] file = null;
			if (b.find()) {
				for (String part : body.split("--" + Pattern.quote(b.group(1)))) {
					int head = part.indexOf("\r\n\r\n");
					if (head > 0 && part.substring(0, head).contains("name=\"file\"")) {
						file = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
					}
				}
			}
			if (file == null || file.length == 0) {
				call.envelope("REQ_PARAMS_ERR", "");
				return;
			}
			String id = "p" + (++ids[1]);
			pictures.put(id, file);
			call.envelope("REQ_SUCCESS", id);
		});
		server.route("/MobileFileService/ajax/StorageDownload.action", call -> {
			byte[] file = pictures.get(call.param("fileId"));
			if (file == null) {
				call.reply(404, new byte[0], "text/plain");
			} else {
				call.reply(200, file, "image/jpeg");
			}
		});
	}

	/** A post as the list shows it to one reader. */
	private static JsonObject title(Store store, JsonObject post, String readerId) {
		JsonObject t = new JsonObject();
		for (String key : new String[] {"barId", "imagePath", "content", "authorUserId", "pulishTime"}) {
			t.add(key, post.get(key));
		}
		JsonObject author = userById(store, post.get("authorUserId").getAsString());
		t.add("authUserName", post.has("authUserName") ? post.get("authUserName") : author.get("realName"));
		t.add("authUserDept", author.get("dept"));
		JsonArray replys = post.getAsJsonArray("replys");
		JsonArray three = new JsonArray();
		boolean like = false, reply = false;
		for (JsonElement e : replys) {
			JsonObject r = e.getAsJsonObject();
			boolean mine = r.get("authUserId").getAsString().equals(readerId);
			if (r.get("flag").getAsInt() == 0) {
				reply |= mine;
				if (three.size() < 3) {
					three.add(r);
				}
			} else {
				like |= mine;
			}
		}
		t.add("preThreeReply", three);
		t.addProperty("numberLike", count(replys, 1));
		t.addProperty("replyNumber", count(replys, 0));
		t.addProperty("isCurrentUserLike", like);
		t.addProperty("isCurrentUserReply", reply);
		return t;
	}

	/** Fills a seeded reply's post id and the replier's name. */
	private static void complete(Store store, JsonObject reply, JsonObject post) {
		reply.add("phonePostBarId", post.get("barId"));
		reply.add("authUserName", userById(store, reply.get("authUserId").getAsString()).get("realName"));
	}

	private static int count(JsonArray replys, int flag) {
		int n = 0;
		for (JsonElement e : replys) {
			n += e.getAsJsonObject().get("flag").getAsInt() == flag ? 1 : 0;
		}
		return n;
	}

	private static JsonObject find(List<JsonObject> posts, String barId) {
		for (JsonObject post : posts) {
			if (post.get("barId").getAsString().equals(barId)) {
				return post;
			}
		}
		return null;
	}

	private static JsonObject userById(Store store, String id) {
		for (JsonObject user : store.users) {
			if (user.get("id").getAsString().equals(id)) {
				return user;
			}
		}
		return new JsonObject();
	}
}
