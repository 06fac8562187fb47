package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Replacement of the course attendance service (/HebutCourseAttendance/ajax/...), on the classes
 * and students seeded in stubs/data/course/classes.json. A published sign-in gets one record per
 * student of its classes (absent in every round); a student's sign-in inside a round's window marks
 * that round normal; a teacher may change a round's status; the statistics count these records.
 * Statuses: 0 absent, 1 normal, 2 abnormal, 3 leave, 4 late, 5 left early.
 */
public class AttendanceService {

	private static final String P = "/HebutCourseAttendance/ajax/";
	private static final int PAGE = 10;

	private final List<JsonObject> classes = Store.seed("course/classes.json", CourseService.LIST);
	private final List<JsonObject> signIns = new ArrayList<JsonObject>();
	private final List<JsonObject> members = new ArrayList<JsonObject>();

	public static void register(final StubServer server) {
		final AttendanceService s = new AttendanceService();
		server.route(P + "MTTeacherPublishSignInAction.action", call -> {
			JsonObject signIn = JsonParser.parseString(Store.unhex(call.param("signIn"))).getAsJsonObject();
			signIn.addProperty("id", s.signIns.size() + 1L);
			signIn.addProperty("timeStamp", System.currentTimeMillis());
			s.signIns.add(signIn);
			for (String className : signIn.get("courseClass").getAsString().split(",")) {
				for (JsonElement e : s.roster(className)) {
					JsonObject m = new JsonObject();
					m.addProperty("id", s.members.size() + 1L);
					m.add("signInId", signIn.get("id"));
					m.addProperty("className", className);
					m.add("studentCode", e.getAsJsonObject().get("code"));
					m.add("studentName", e.getAsJsonObject().get("name"));
					m.addProperty("s1", 0);
					m.addProperty("s2", 0);
					s.members.add(m);
					NoticeService.push(server, e.getAsJsonObject().get("code").getAsString(),
							4, signIn.get("signInName").getAsString());
				}
			}
			call.envelope("REQ_SUCCESS", signIn.toString());
		});
		server.route(P + "MTTeacherLoadSignInListAction.action", call -> {
			long since = Long.parseLong(call.param("timeStamp"));
			JsonArray list = new JsonArray();
			for (JsonObject signIn : s.signIns) {
				if (CourseService.is(signIn, "userCode", call.param("teacherCode")) && signIn.get("timeStamp").getAsLong() > since) {
					list.add(signIn);
				}
			}
			call.envelope("REQ_SUCCESS", wrap(list));
		});
		server.route(P + "MTStudentLoadSignInListAction.action", call -> {
			long before = Long.parseLong(call.param("timestamp"));
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject m : s.members) {
				JsonObject signIn = s.signIn(m.get("signInId").getAsLong());
				if (CourseService.is(m, "studentCode", call.param("studentCode"))
						&& (before <= 0 || signIn.get("startTime").getAsLong() < before)) {
					JsonObject item = new JsonObject();
					for (String key : Arrays.asList("id", "signInName", "campusCode", "classrooms", "period", "signInType",
							"startTime", "time1", "time2", "floatLimit", "deadTime", "valid")) {
						item.add(key, signIn.get(key));
					}
					item.add("signInMemberId", m.get("id"));
					item.addProperty("signCount", (m.get("s1").getAsInt() != 0 ? 1 : 0) + (m.get("s2").getAsInt() != 0 ? 1 : 0));
					mine.add(item);
				}
			}
			mine.sort(Comparator.comparingLong((JsonObject o) -> o.get("startTime").getAsLong()).reversed());
			JsonArray list = new JsonArray();
			for (JsonObject item : mine.subList(0, Math.min(PAGE, mine.size()))) {
				list.add(item);
			}
			call.envelope("REQ_SUCCESS", wrap(list));
		});
		server.route(P + "MTStudentSignInAction.action", call -> {
			JsonObject m = s.member(Long.parseLong(call.param("signInMemberId")));
			JsonObject signIn = s.signIn(Long.parseLong(call.param("signInId")));
			int n = Integer.parseInt(call.param("n"));
			if (m == null || signIn == null || m.get("signInId").getAsLong() != signIn.get("id").getAsLong()) {
				call.envelope("REQ_PARAMS_ERR", "");
			} else if (m.get("s" + n).getAsInt() != 0) {
				call.envelope("ALREADY_SGINED", "");
			} else if (!inWindow(signIn, n, System.currentTimeMillis())) {
				call.envelope("REQ_TIMEOUT", "");
			} else {
				m.addProperty("s" + n, 1);
				m.addProperty("macAddress", call.param("macAddress"));
				call.envelope("REQ_SUCCESS", "");
			}
		});
		server.route(P + "MTTeacherModifySignInAction.action", call -> {
			JsonObject m = s.member(Long.parseLong(call.param("finalDataId")));
			int n = Integer.parseInt(call.param("n"));
			if (m == null || n < 1 || n > 2) {
				call.envelope("REQ_PARAMS_ERR", "");
			} else {
				m.addProperty("s" + n, Integer.parseInt(call.param("status")));
				call.envelope("REQ_SUCCESS", "");
			}
		});
		server.route(P + "MTLoadMemberByStatusAction.action", call -> {
			long signInId = Long.parseLong(call.param("signInId"));
			int n = Integer.parseInt(call.param("n"));
			int status = Integer.parseInt(call.param("status"));
			String className = Store.unhex(call.param("className"));
			JsonArray list = new JsonArray();
			for (JsonObject m : s.members) {
				if (m.get("signInId").getAsLong() == signInId && CourseService.is(m, "className", className)
						&& s.status(m, n) == status) {
					JsonObject r = new JsonObject();
					r.add("finalDataId", m.get("id"));
					r.add("studentName", m.get("studentName"));
					r.add("studentCode", m.get("studentCode"));
					r.add("className", m.get("className"));
					list.add(r);
				}
			}
			call.envelope("REQ_SUCCESS", wrap(list));
		});
		server.route(P + "MTCounselorLoadPMClassAction.action", call -> {
			JsonArray list = new JsonArray();
			for (JsonObject c : s.classes) {
				if (CourseService.is(c, "counselor", call.param("counselorCode"))) {
					list.add(c.get("className"));
				}
			}
			call.envelope("REQ_SUCCESS", wrap(list));
		});
		server.route(P + "MTCounselorLoadSignInListAction.action", call -> {
			String className = Store.unhex(call.param("className"));
			JsonArray list = new JsonArray();
			for (JsonObject signIn : s.signIns) {
				if (Arrays.asList(signIn.get("courseClass").getAsString().split(",")).contains(className)
						&& signIn.get("week").getAsString().equals(call.param("week"))
						&& signIn.get("date").getAsString().equals(call.param("date"))
						&& signIn.get("period").getAsString().equals(call.param("sequence"))) {
					list.add(signIn);
				}
			}
			call.envelope("REQ_SUCCESS", wrap(list));
		});
		server.route(P + "MTCounselorLoadStatisticalResultAction.action", call -> {
			long signInId = Long.parseLong(call.param("signInId"));
			String className = Store.unhex(call.param("className"));
			int[] counts = new int[6];
			for (JsonObject m : s.members) {
				if (m.get("signInId").getAsLong() == signInId && CourseService.is(m, "className", className)) {
					counts[s.status(m, 0)]++;
				}
			}
			JsonArray list = new JsonArray();
			for (int status = 0; status < counts.length; status++) {
				JsonObject item = new JsonObject();
				item.addProperty("signInId", signInId);
				item.addProperty("status", status);
				item.addProperty("number", counts[status]);
				list.add(item);
			}
			call.envelope("REQ_SUCCESS", wrap(list));
		});
		server.route(P + "MTTeacherLoadStatisticalResultAction.action", call -> {
			long signInId = Long.parseLong(call.param("signInId"));
			JsonArray list = new JsonArray();
			for (String className : Store.unhex(call.param("className")).split(",")) {
				JsonObject item = new JsonObject();
				item.addProperty("signInId", signInId);
				item.addProperty("className", className);
				int[][] counts = new int[3][4];
				int total = 0;
				for (JsonObject m : s.members) {
					if (m.get("signInId").getAsLong() == signInId && CourseService.is(m, "className", className)) {
						total++;
						for (int n = 1; n <= 2; n++) {
							int status = m.get("s" + n).getAsInt();
							if (status < 4) {
								counts[n][status]++;
							}
						}
					}
				}
				item.addProperty("studentCount", total);
				String[] round = { "", "One", "Two" };
				for (int n = 1; n <= 2; n++) {
					item.addProperty("Wq" + round[n], counts[n][0]);
					item.addProperty("Zc" + round[n], counts[n][1]);
					item.addProperty("Yc" + round[n], counts[n][2]);
					item.addProperty("Qj" + round[n], counts[n][3]);
				}
				list.add(item);
			}
			call.envelope("REQ_SUCCESS", wrap(list));
		});
	}

	/** Inside round n's window: its time plus or minus the float minutes. */
	static boolean inWindow(JsonObject signIn, int n, long now) {
		long time = signIn.get("time" + n).getAsLong();
		long slack = signIn.get("floatLimit").getAsLong() * 60 * 1000;
		return n <= signIn.get("signInType").getAsInt() && now >= time - slack && now <= time + slack;
	}

	/**
	 * A round's status, or for n = 0 the final one: a one-round sign-in's round; for two rounds,
	 * both alike gives that status, leave in either gives leave, only the second signed gives late,
	 * only the first signed gives left early, anything else abnormal.
	 */
	int status(JsonObject m, int n) {
		int s1 = m.get("s1").getAsInt();
		int s2 = m.get("s2").getAsInt();
		if (n > 0) {
			return n == 1 ? s1 : s2;
		}
		if (signIn(m.get("signInId").getAsLong()).get("signInType").getAsInt() == 1 || s1 == s2) {
			return s1;
		}
		if (s1 == 3 || s2 == 3) {
			return 3;
		}
		return s1 == 0 && s2 == 1 ? 4 : s1 == 1 && s2 == 0 ? 5 : 2;
	}

	private JsonArray roster(String className) {
		for (JsonObject c : classes) {
			if (CourseService.is(c, "className", className)) {
				return c.getAsJsonArray("students");
			}
		}
		return new JsonArray();
	}

	private JsonObject signIn(long id) {
		for (JsonObject signIn : signIns) {
			if (signIn.get("id").getAsLong() == id) {
				return signIn;
			}
		}
		return null;
	}

	private JsonObject member(long id) {
		for (JsonObject m : members) {
			if (m.get("id").getAsLong() == id) {
				return m;
			}
		}
		return null;
	}

	private static String wrap(JsonArray list) {
		JsonObject o = new JsonObject();
		o.add("list", list);
		return o.toString();
	}
}
