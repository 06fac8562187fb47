package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


/**
 * Replacement of the /SignManagement/ service (meeting sign-in). Registered users with their
 * devices' Bluetooth addresses, meetings and each member's record are seeded from
 * stubs/data/signin/sign.json; results travel as hex of UTF-8 JSON, as the app's BaseService reads.
 */
public class SignService {

	static final String PATH = "/SignManagement/ajax/";

	public static void register(StubServer server) {
		JsonObject data = Store.seed("signin/sign.json", JsonObject.class);
		final JsonArray users = data.getAsJsonArray("authUsers");
		final JsonArray meetings = data.getAsJsonArray("meetings");

		server.route(PATH + "AddAuthUserInfo.action", call -> {
			JsonObject user = find(users, "code", call.param("code"));
			if (user == null) {
				user = new JsonObject();
				user.addProperty("id", users.size() + 1);
				user.addProperty("code", call.param("code"));
				users.add(user);
			}
			user.addProperty("userId", call.param("userId"));
			user.addProperty("userName", Store.unhex(call.param("userName")));
			user.addProperty("deptName", Store.unhex(call.param("deptName")));
			user.addProperty("macAddress", call.param("macAddress"));
			call.envelope("REQ_SUCCESS", "");
		});

		// the meetings the user is a member of, with the user's own record
		server.route(PATH + "LoadMeetingInfo.action", call -> {
			JsonObject me = find(users, "code", call.param("code"));
			JsonArray list = new JsonArray();
			for (JsonElement e : meetings) {
				JsonObject m = e.getAsJsonObject();
				JsonObject record = me == null ? null : find(m.getAsJsonArray("members"), "memId", me.get("id").getAsString());
				if (record != null) {
					JsonObject info = new JsonObject();
					info.add("meeting", m.get("meeting"));
					info.add("meetingTime", record);
					info.add("meetingDetail", m.get("detail"));
					info.add("manager", find(users, "code", principal(m)));
					list.add(info);
				}
			}
			call.envelope("REQ_SUCCESS", list(list));
		});

		// the meetings the user is in charge of, with every member's record
		server.route(PATH + "LoadManageMeetingList.action", call -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : meetings) {
				JsonObject m = e.getAsJsonObject();
				if (principal(m).equals(call.param("code"))) {
					JsonObject detail = m.getAsJsonObject("detail");
					JsonObject item = new JsonObject();
					item.add("id", m.getAsJsonObject("meeting").get("id"));
					item.add("meeting", m.get("meeting"));
					item.add("meetDescribe", detail.get("meetDescribe"));
					item.add("meetState", detail.get("meetState"));
					JsonArray members = new JsonArray();
					for (JsonElement r : m.getAsJsonArray("members")) {
						JsonObject record = r.getAsJsonObject();
						JsonObject member = new JsonObject();
						member.add("id", record.get("id"));
						member.add("authUser", find(users, "id", record.get("memId").getAsString()));
						member.add("attendTime", record.get("attendTime"));
						member.add("attendState", record.get("attendState"));
						members.add(member);
					}
					item.add("SignMemberList", members);
					list.add(item);
				}
			}
			call.envelope("REQ_SUCCESS", list(list));
		});

		// a position sign-in: the record is marked when the position lies within the meeting's distance
		server.route(PATH + "UpdateMeetingTime.action", call -> {
			for (JsonElement e : meetings) {
				JsonObject m = e.getAsJsonObject();
				JsonObject record = find(m.getAsJsonArray("members"), "id", call.param("id"));
				if (record != null) {
					JsonObject detail = m.getAsJsonObject("detail");
					double lat = Double.parseDouble(call.param("latitude"));
					double lon = Double.parseDouble(call.param("longitude"));
					if (distance(lat, lon, detail.get("latitude").getAsDouble(), detail.get("longitude").getAsDouble())
							> detail.get("validDistance").getAsInt()) {
						break;
					}
					record.addProperty("attendState", Short.valueOf(call.param("attendState")));
					record.addProperty("attendTime", Long.valueOf(call.param("attendTime")));
					record.addProperty("locationName", Store.unhex(call.param("loactionName")));
					record.addProperty("latitude", lat);
					record.addProperty("longitude", lon);
					call.envelope("REQ_SUCCESS", "");
					return;
				}
			}
			call.envelope("REQ_PARAMS_ERR", "");
		});

		// the manager's results: every member's state and time; the meeting's attendance is then taken
		server.route(PATH + "UplaodBtSignMeeting.action", call -> {
			JsonObject sent = Store.GSON.fromJson(Store.unhex(call.param("manageBtSignMeeting")), JsonObject.class);
			JsonObject m = null;
			for (JsonElement e : meetings) {
				if (e.getAsJsonObject().getAsJsonObject("meeting").get("id").equals(sent.get("id"))) {
					m = e.getAsJsonObject();
				}
			}
			if (m == null) {
				call.envelope("REQ_PARAMS_ERR", "");
				return;
			}
			for (JsonElement e : sent.getAsJsonArray("SignMemberList")) {
				JsonObject member = e.getAsJsonObject();
				JsonObject record = find(m.getAsJsonArray("members"), "id", member.get("id").getAsString());
				if (record != null) {
					record.add("attendState", member.get("attendState"));
					record.add("attendTime", member.get("attendTime"));
				}
			}
			m.getAsJsonObject("detail").addProperty("meetState", 2);
			call.envelope("REQ_SUCCESS", "");
		});
	}

	static String principal(JsonObject meeting) {
		return meeting.getAsJsonObject("detail").get("principalPersonCode").getAsString();
	}

	static JsonObject find(JsonArray array, String field, String value) {
		for (JsonElement e : array) {
			JsonElement v = e.getAsJsonObject().get(field);
			if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Metres between two positions (equirectangular, fine at a campus's scale). */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double r = 6371000, rad = Math.PI / 180;
		double dx = r * Math.cos((lat1 + lat2) / 2 * rad) * (lon1 - lon2) * rad;
		double dy = r * (lat1 - lat2) * rad;
		return Math.sqrt(dx * dx + dy * dy);
	}

	static String list(JsonArray list) {
		JsonObject wrapper = new JsonObject();
		wrapper.add("list", list);
		return Store.hex(wrapper.toString());
	}
}
