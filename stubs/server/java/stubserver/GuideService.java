package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.nio.file.Files;
import java.util.List;

/**
 * Replacement of the /Freshman/ (entrance guide) service: freshmen, their classes, dormitories and
 * counselors, the staff who meet them and the applications to be met, seeded from
 * stubs/data/guide/. A location sign-in, an application, an assignment and a "done" are kept in
 * memory and shown back. Photos are served from the picture URL the app builds (/DongAnInvest/upload/).
 */
public class GuideService {

	private static final String PATH = "/Freshman/ajax/";

	public static void register(StubServer server) {
		final Store store = server.store;
		final List<JsonObject> freshmen = Store.seed("guide/freshmen.json", new TypeToken<List<JsonObject>>(){}.getType());
		final List<JsonObject> counselors = Store.seed("guide/counselors.json", new TypeToken<List<JsonObject>>(){}.getType());
		final List<JsonObject> staff = Store.seed("guide/staff.json", new TypeToken<List<JsonObject>>(){}.getType());
		final List<JsonObject> applications = Store.seed("guide/applications.json", new TypeToken<List<JsonObject>>(){}.getType());

		server.route(PATH + "SearchPersonnelInfoAction.action", call -> {
			JsonObject f = find(freshmen, "studentId", call.param("studentId"));
			JsonObject p = null;
			if (f != null) {
				p = copy(f, "studentId", "name", "gender", "nation", "birthday", "identity", "province", "graduateFrom",
						"college", "grade", "major");
				p.add("classId", f.get("className"));
			}
			ok(call, "p", p == null ? JsonNull.INSTANCE : p);
		});
		// classId carries the student's login name
		server.route(PATH + "SearchCounselorByCollegeIdAndClassIdAction.action", call -> {
			JsonObject f = find(freshmen, "studentId", call.param("classId"));
			JsonObject c = f == null ? null : find(counselors, "userName", f.get("counselorId").getAsString());
			JsonObject user = c == null ? null : store.user(c.get("userName").getAsString());
			JsonObject p = null;
			if (user != null && user.get("deptId").getAsString().equals(call.param("collegeId"))) {
				p = copy(c, "telPhone", "eMail", "qGroup", "address", "imgPath");
				p.add("name", user.get("realName"));
			}
			ok(call, "p", p == null ? JsonNull.INSTANCE : p);
		});
		server.route(PATH + "SearchTheSameClassAction.action", call -> {
			JsonArray list = new JsonArray();
			for (JsonObject f : others(freshmen, call.param("studentId"), "className")) {
				JsonObject o = copy(f, "studentId", "name", "gender");
				o.add("provinceId", f.get("province"));
				o.add("majorId", f.get("major"));
				o.add("classId", f.get("className"));
				list.add(o);
			}
			ok(call, "list", list);
		});
		server.route(PATH + "SearchTheSameDormitoryAction.action", call -> {
			JsonArray list = new JsonArray();
			for (JsonObject f : others(freshmen, call.param("studentId"), "dormitory")) {
				JsonObject o = copy(f, "studentId", "name");
				o.add("hometown", f.get("province"));
				o.add("domitory", f.get("dormitory"));
				list.add(o);
			}
			ok(call, "list", list);
		});
		server.route(PATH + "SearchTheFolksAction.action", call -> {
			JsonArray list = new JsonArray();
			for (JsonObject f : others(freshmen, call.param("studentId"), "province")) {
				list.add(copy(f, "studentId", "name", "major", "graduateFrom"));
			}
			ok(call, "list", list);
		});
		// 1 not signed, 2 signed in, 3 met
		server.route(PATH + "LocationSignAction.action", call -> {
			JsonObject f = find(freshmen, "studentId", call.param("studentId"));
			if (f == null) {
				call.envelope("REQ_PARAMS_ERR", "");
			} else if (f.get("status").getAsInt() >= 2) {
				call.envelope("ALREADY_SGINED", "");
			} else {
				f.addProperty("status", 2);
				call.envelope("REQ_SUCCESS", "");
			}
		});
		server.route(PATH + "SubmitApplyAction.action", call -> {
			String studentId = call.param("studentId");
			if (find(freshmen, "studentId", studentId) == null) {
				call.envelope("REQ_PARAMS_ERR", "");
			} else if (find(applications, "studentId", studentId) != null) {
				call.envelope("ALREADY_APPLY", "");
			} else {
				JsonObject a = new JsonObject();
				a.addProperty("studentId", studentId);
				a.addProperty("studentName", Store.unhex(call.param("studentName")));
				a.addProperty("place", Store.unhex(call.param("place")));
				a.addProperty("telephone", call.param("telephone"));
				a.addProperty("devType", call.param("devType"));
				a.addProperty("status", 0);
				a.addProperty("time", System.currentTimeMillis());
				applications.add(a);
				call.envelope("REQ_SUCCESS", "");
			}
		});
		server.route(PATH + "SearchClassAndStaticsStatusAction.action", call -> {
			JsonArray list = new JsonArray();
			for (JsonObject f : freshmen) {
				if (!f.get("counselorId").getAsString().equals(call.param("counselorId"))) {
					continue;
				}
				JsonObject row = null;
				for (JsonElement e : list) {
					if (e.getAsJsonObject().get("className").equals(f.get("className"))) {
						row = e.getAsJsonObject();
					}
				}
				if (row == null) {
					row = new JsonObject();
					row.add("className", f.get("className"));
					row.addProperty("countOfStudent", 0);
					row.addProperty("countOfSignIn", 0);
					list.add(row);
				}
				row.addProperty("countOfStudent", row.get("countOfStudent").getAsInt() + 1);
				row.addProperty("countOfSignIn", row.get("countOfSignIn").getAsInt() + (f.get("status").getAsInt() >= 2 ? 1 : 0));
			}
			ok(call, "list", list);
		});
		server.route(PATH + "SearchNewInfoWithClassAction.action", call -> {
			String className = Store.unhex(call.param("className"));
			JsonArray list = new JsonArray();
			for (JsonObject f : freshmen) {
				if (f.get("className").getAsString().equals(className)) {
					JsonObject o = copy(f, "studentId", "status");
					o.add("studentName", f.get("name"));
					list.add(o);
				}
			}
			ok(call, "p", list);
		});
		server.route(PATH + "SearchTheAppliedNewAction.action", call -> {
			JsonArray list = new JsonArray();
			for (JsonObject a : applications) {
				JsonObject f = find(freshmen, "studentId", a.get("studentId").getAsString());
				if (f.get("counselorId").getAsString().equals(call.param("counselorId"))) {
					list.add(a);
				}
			}
			ok(call, "list", list);
		});
		server.route(PATH + "SearchNewInfoForStaffAction.action", call -> {
			JsonArray list = new JsonArray();
			for (JsonObject a : applications) {
				if (a.has("staffId") && a.get("staffId").getAsString().equals(call.param("userId"))) {
					list.add(a);
				}
			}
			ok(call, "list", list);
		});
		// isBusy 2 while an assigned meeting is not done, at its place
		server.route(PATH + "SearchTheStaffsAction.action", call -> {
			JsonArray list = new JsonArray();
			for (JsonObject s : staff) {
				if (!s.get("counselorId").getAsString().equals(call.param("counselorId"))) {
					continue;
				}
				String code = s.get("staffCode").getAsString();
				JsonObject o = new JsonObject();
				o.addProperty("staffCode", code);
				o.add("staffName", store.user(code).get("realName"));
				o.addProperty("isBusy", 1);
				for (JsonObject a : applications) {
					if (a.get("status").getAsInt() == 1 && a.has("staffId") && a.get("staffId").getAsString().equals(code)) {
						o.addProperty("isBusy", 2);
						o.add("place", a.get("place"));
					}
				}
				list.add(o);
			}
			ok(call, "list", list);
		});
		server.route(PATH + "AssignCounselorForNewAction.action", call -> {
			JsonObject a = find(applications, "studentId", call.param("studentId"));
			JsonObject f = find(freshmen, "studentId", call.param("studentId"));
			JsonObject s = find(staff, "staffCode", call.param("staffId"));
			String counselorId = call.param("counselorId");
			if (a == null || a.get("status").getAsInt() == 2 || s == null
					|| !f.get("counselorId").getAsString().equals(counselorId)
					|| !s.get("counselorId").getAsString().equals(counselorId)) {
				call.envelope("REQ_PARAMS_ERR", "");
			} else {
				a.addProperty("status", 1);
				a.addProperty("staffId", call.param("staffId"));
				call.envelope("REQ_SUCCESS", "");
			}
		});
		server.route(PATH + "StaffMissionCompleteAction.action", call -> {
			JsonObject a = find(applications, "studentId", call.param("studentId"));
			if (a == null || !a.has("staffId") || !a.get("staffId").getAsString().equals(call.param("staffId"))) {
				call.envelope("REQ_PARAMS_ERR", "");
			} else {
				a.addProperty("status", 2);
				find(freshmen, "studentId", call.param("studentId")).addProperty("status", 3);
				call.envelope("REQ_SUCCESS", "");
			}
		});
		server.route(PATH + "SearchTheRealTimeAddressAction.action", call -> {
			JsonObject f = find(freshmen, "studentId", call.param("studentId"));
			JsonObject p = new JsonObject();
			if (f != null) {
				p = copy(f, "latitude", "longitude");
			}
			ok(call, "paramter", p);
		});
		server.route("/DongAnInvest/upload/", call -> {
			String name = call.path.substring(call.path.lastIndexOf('/') + 1).replace(".jpg", "");
			if (find(freshmen, "studentId", name) == null && find(counselors, "userName", name) == null) {
				call.reply(404, new byte[0], "text/plain");
			} else {
				call.reply(200, Files.readAllBytes(Store.DATA.resolve("guide/photo.png")), "image/png");
			}
		});
	}

	/** The envelope with REQ_SUCCESS and {key: value} as its result text. */
	private static void ok(StubServer.Call call, String key, JsonElement value) throws Exception {
		JsonObject result = new JsonObject();
		result.add(key, value);
		call.envelope("REQ_SUCCESS", Store.GSON.toJson(result));
	}

	private static JsonObject find(List<JsonObject> list, String key, String value) {
		for (JsonObject o : list) {
			if (o.has(key) && o.get(key).getAsString().equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** The freshmen other than this one who share the given field with this one. */
	private static List<JsonObject> others(List<JsonObject> freshmen, String studentId, String field) {
		List<JsonObject> result = new java.util.ArrayList<JsonObject>();
		JsonObject me = find(freshmen, "studentId", studentId);
		for (JsonObject f : freshmen) {
			if (me != null && f != me && f.get(field).equals(me.get(field))) {
				result.add(f);
			}
		}
		return result;
	}

	private static JsonObject copy(JsonObject from, String... keys) {
		JsonObject to = new JsonObject();
		for (String key : keys) {
			if (from.has(key)) {
				to.add(key, from.get(key));
			}
		}
		return to;
	}
}
