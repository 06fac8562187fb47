package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Replacement of the /PhoneFeedback/ service: departments and feedback (with the departments'
 * replies) seeded from stubs/data/feedback/; new feedback, click counts and ratings kept in memory.
 * Results go out as hex of UTF-8 JSON, as feedback.helper.BaseService decodes them.
 */
public class FeedbackService {

	private static final String BASE = "/PhoneFeedback/ajax/";
	private static final Type LIST = new TypeToken<List<JsonObject>>(){}.getType();

	public static void register(StubServer server) {
		final Store store = server.store;
		final List<JsonObject> depts = Store.seed("feedback/departments.json", LIST);
		final List<JsonObject> items = Store.seed("feedback/feedbacks.json", LIST);

		server.route(BASE + "PhoneLoadDepartList.action", call -> result(call, depts));
		server.route(BASE + "PhoneCreateFeedback.action", call -> {
			JsonObject fb = Store.GSON.fromJson(Store.unhex(call.param("feedBack")), JsonObject.class);
			long id = 0;
			for (JsonObject item : items) {
				id = Math.max(id, item.get("id").getAsLong());
			}
			fb.addProperty("id", id + 1);
			if (fb.has("hopeDeptId")) {
				fb.add("deptId", fb.remove("hopeDeptId"));
			}
			fb.addProperty("publishTime", System.currentTimeMillis());
			fb.addProperty("clickRate", 0);
			fb.addProperty("processState", 1);
			fb.addProperty("satisfaction", 0);
			fb.add("replyList", new JsonArray());
			items.add(fb);
			call.envelope("REQ_SUCCESS", "");
		});
		// 公开程度 3 = 公开（反馈页上“不公开”勾选时为 2）
		server.route(BASE + "PhoneLoadPublicFeedback.action", call -> {
			List<JsonObject> open = new ArrayList<JsonObject>();
			for (JsonObject item : items) {
				if (item.get("opennessDegree").getAsInt() == 3) {
					open.add(view(store, depts, item));
				}
			}
			result(call, page(call, open));
		});
		server.route(BASE + "PhoneLoadFeedbackAboutMe.action", call -> {
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject item : items) {
				if (item.get("userId").getAsString().equals(call.param("userId"))) {
					mine.add(view(store, depts, item));
				}
			}
			result(call, page(call, mine));
		});
		server.route(BASE + "PhoneLoadFeedbackDetailById.action", call -> {
			JsonObject item = find(items, call.param("id"));
			if (item == null) {
				call.envelope("REQ_PARAMS_ERR", "");
				return;
			}
			item.addProperty("clickRate", item.get("clickRate").getAsInt() + 1);
			reply(call, view(store, depts, item));
		});
		server.route(BASE + "SatisfactionRateAction.action", call -> {
			JsonObject item = find(items, call.param("id"));
			if (item == null) {
				call.envelope("REQ_PARAMS_ERR", "");
				return;
			}
			item.addProperty("satisfaction", Integer.parseInt(call.param("satisfaction")));
			call.envelope("REQ_SUCCESS", "");
		});
	}

	/** The item as the app reads it: with the author's real name and the department's name. */
	private static JsonObject view(Store store, List<JsonObject> depts, JsonObject item) {
		JsonObject view = item.deepCopy();
		for (JsonObject user : store.users) {
			if (user.get("id").getAsString().equals(item.get("userId").getAsString())) {
				view.add("userName", user.get("realName"));
			}
		}
		JsonElement deptId = item.get("deptId");
		for (JsonObject dept : depts) {
			if (deptId != null && dept.get("departId").equals(deptId)) {
				view.add("deptName", dept.get("departName"));
			}
		}
		return view;
	}

	/** time -1: the newest; upDown 0: older than time; 1: newer than time; newest first, feedbackNum at most. */
	private static List<JsonObject> page(StubServer.Call call, List<JsonObject> list) {
		long time = Long.parseLong(call.param("time"));
		boolean newer = "1".equals(call.param("upDown"));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject item : list) {
			long t = item.get("publishTime").getAsLong();
			if (time == -1 || (newer ? t > time : t < time)) {
				out.add(item);
			}
		}
		out.sort(Comparator.comparingLong((JsonObject o) -> o.get("publishTime").getAsLong()).reversed());
		return out.subList(0, Math.min(out.size(), Integer.parseInt(call.param("feedbackNum"))));
	}

	private static JsonObject find(List<JsonObject> items, String id) {
		for (JsonObject item : items) {
			if (item.get("id").getAsString().equals(id)) {
				return item;
			}
		}
		return null;
	}

	private static void result(StubServer.Call call, List<JsonObject> list) throws Exception {
		JsonObject wrap = new JsonObject();
		wrap.add("list", Store.GSON.toJsonTree(list));
		reply(call, wrap);
	}

	private static void reply(StubServer.Call call, JsonObject json) throws Exception {
		call.envelope("REQ_SUCCESS", Store.hex(json.toString()));
	}
}
