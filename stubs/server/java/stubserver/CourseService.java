package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Replacement of the course table service (/CourseQuery/ajax/...): schools, colleges, subjects and
 * classes, the term calendar and the timetables, on the data seeded from stubs/data/course/. The
 * term is placed so that today falls in its seeded current week.
 */
public class CourseService {

	static final Type LIST = new TypeToken<List<JsonObject>>(){}.getType();
	private static final String P = "/CourseQuery/ajax/";

	public static void register(StubServer server) {
		final Store store = server.store;
		final List<JsonObject> classes = Store.seed("course/classes.json", LIST);
		final List<JsonObject> courses = Store.seed("course/courses.json", LIST);
		final JsonObject calendar = Store.seed("course/calendar.json", JsonObject.class);
		server.route(P + "LoadClass!loadSchool.action", call ->
				call.envelope("REQ_SUCCESS", names(classes, c -> true, "school")));
		server.route(P + "LoadClass!loadCollege.action", call -> {
			String school = Store.unhex(call.param("schoolName"));
			call.envelope("REQ_SUCCESS", names(classes, c -> is(c, "school", school), "collegeName"));
		});
		server.route(P + "LoadClass!loadSubject.action", call -> {
			String college = Store.unhex(call.param("college"));
			JsonArray list = new JsonArray();
			for (JsonObject c : classes) {
				if (is(c, "collegeName", college)) {
					JsonObject wrapped = new JsonObject();
					for (String key : Arrays.asList("id", "collegeName", "subjectName", "className", "gradeName")) {
						wrapped.add(key, c.get(key));
					}
					list.add(wrapped);
				}
			}
			call.envelope("REQ_SUCCESS", list.toString());
		});
		server.route(P + "LoadCourseForStudentAction.action", call -> {
			String className = Store.unhex(call.param("className"));
			call.envelope("REQ_SUCCESS", table("student", courses, calendar, c -> inClass(c, className)));
		});
		server.route(P + "LoadCourseByLoginAction.action", call -> {
			final String name = String.valueOf(call.param("username"));
			JsonObject user = store.user(name);
			boolean teacher = false;
			if (user != null) {
				teacher = user.getAsJsonArray("roleList").toString().contains("\"teacher\"");
			} else {
				for (JsonObject c : courses) {
					teacher |= is(c, "teacherCode", name);
				}
			}
			final String className = classOf(classes, name);
			if (teacher) {
				call.envelope("REQ_SUCCESS", table("teacher", courses, calendar, c -> is(c, "teacherCode", name)));
			} else if (className != null) {
				call.envelope("REQ_SUCCESS", table("student", courses, calendar, c -> inClass(c, className)));
			} else {
				call.envelope("REQ_PARAMS_ERR", "");
			}
		});
	}

	/** The class whose roster holds this student number, or null. */
	static String classOf(List<JsonObject> classes, String studentCode) {
		for (JsonObject c : classes) {
			for (JsonElement s : c.getAsJsonArray("students")) {
				if (is(s.getAsJsonObject(), "code", studentCode)) {
					return c.get("className").getAsString();
				}
			}
		}
		return null;
	}

	static boolean is(JsonObject o, String key, String value) {
		return o.has(key) && o.get(key).getAsString().equals(value);
	}

	static boolean inClass(JsonObject course, String className) {
		return Arrays.asList(course.get("allClass").getAsString().split(",")).contains(className);
	}

	private static String names(List<JsonObject> classes, Predicate<JsonObject> which, String key) {
		Set<String> names = new LinkedHashSet<String>();
		for (JsonObject c : classes) {
			if (which.test(c)) {
				names.add(c.get(key).getAsString());
			}
		}
		return Store.GSON.toJson(names);
	}

	static String table(String role, List<JsonObject> courses, JsonObject calendar, Predicate<JsonObject> which) {
		JsonObject table = new JsonObject();
		table.addProperty("role", role);
		JsonArray calendars = new JsonArray();
		calendars.add(term(calendar));
		table.add("calendarList", calendars);
		JsonArray list = new JsonArray();
		for (JsonObject c : courses) {
			if (which.test(c)) {
				list.add(c);
			}
		}
		table.add("courseList", list);
		return table.toString();
	}

	/** The term: starts on the Monday that makes this week the seeded current week. */
	static JsonObject term(JsonObject calendar) {
		LocalDate start = LocalDate.now().with(DayOfWeek.MONDAY)
				.minusWeeks(calendar.get("currentWeek").getAsInt() - 1);
		JsonObject term = new JsonObject();
		term.addProperty("startTime", start + " 00:00:00.0");
		term.addProperty("weeks", calendar.get("weeks").getAsString());
		term.addProperty("year", String.valueOf(start.getYear()));
		term.addProperty("term", start.getMonthValue() >= 9 ? "1" : "2");
		return term;
	}
}
