package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Replacement of the /Group/ (notices, groups, push) service, on departments, grades and members
 * seeded from stubs/data/notice/. A notice is kept as one copy per viewer (the sender's sent copy,
 * each recipient's received copy), so deleting one copy leaves the others. Push messages are held
 * per receiver code until the push stand-in (org.androidpn.client.ServiceManager) fetches them.
 */
public class NoticeService {

	/** Page size of the notice lists: AutoListView.PAGE_SIZE. */
	static final int PAGE = 10;
	private static final Type LIST = new TypeToken<List<JsonObject>>(){}.getType();

	private final List<JsonObject> depts = Store.seed("notice/depts.json", LIST);
	private final List<JsonObject> grades = Store.seed("notice/grades.json", LIST);
	private final List<JsonObject> members = Store.seed("notice/members.json", LIST);
	private final List<JsonObject> copies = new ArrayList<JsonObject>();
	private final List<JsonObject> groups = new ArrayList<JsonObject>();
	private int nextId = 1;
	private long lastTime;

	public static void register(StubServer server) {
		final NoticeService s = new NoticeService();
		String base = "/Group/ajax/";
		server.route(base + "LoadAllDeptAction.action", call -> call.envelope("REQ_SUCCESS", infos(s.depts)));
		server.route(base + "LoadAllGradeAction.action", call -> call.envelope("REQ_SUCCESS", infos(s.grades)));
		server.route(base + "LoadTeacherByDeptAction.action", call -> s.members(call, "TEA", false));
		server.route(base + "LoadStuByDeptAndGradeAction.action", call -> s.members(call, "STU", true));
		server.route(base + "LoadMasterByDeptAndGradeAction.action", call -> s.members(call, "MAS", true));
		server.route(base + "GroupCreateAction.action", call -> {
			JsonObject group = Store.GSON.fromJson(Store.unhex(call.param("groupInfo")), JsonObject.class);
			group.addProperty("id", "g" + s.nextId++);
			s.groups.add(group);
			call.envelope("REQ_SUCCESS", "");
		});
		server.route(base + "GroupLoadAction.action", call -> {
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject g : s.groups) {
				if (g.get("authUserId").getAsString().equals(call.param("authUserId"))) {
					mine.add(g);
				}
			}
			call.envelope("REQ_SUCCESS", infos(mine));
		});
		server.route(base + "GroupChangeNameAction.action", call -> {
			JsonObject group = find(s.groups, call.param("groupId"));
			if (group != null) {
				group.addProperty("groupName", Store.unhex(call.param("newName")));
			}
			call.envelope(group != null ? "REQ_SUCCESS" : "REQ_FAILED", "");
		});
		server.route(base + "GroupDeleteAction.action", call ->
				call.envelope(s.groups.remove(find(s.groups, call.param("groupId"))) ? "REQ_SUCCESS" : "REQ_FAILED", ""));
		server.route(base + "NoticeCreateAction.action", call -> {
			JsonObject notice = Store.GSON.fromJson(Store.unhex(call.param("noticeInfo")), JsonObject.class);
			s.lastTime = Math.max(System.currentTimeMillis(), s.lastTime + 1);
			notice.addProperty("timeStamp", s.lastTime);
			s.copy(notice, notice.get("authUserId").getAsString(), "sent");
			for (String to : notice.get("toIds").getAsString().split(",")) {
				s.copy(notice, to, "received");
			}
			call.envelope("REQ_SUCCESS", "");
		});
		server.route(base + "LoadAllReceiveAction.action", call -> s.notices(call, "received"));
		server.route(base + "LoadAllNoticeAction.action", call -> s.notices(call, "sent"));
		server.route(base + "NoticeDeleteAction.action", call ->
				call.envelope(s.copies.remove(find(s.copies, call.param("noticeId"))) ? "REQ_SUCCESS" : "REQ_FAILED", ""));
		// The car-pool's push: a message of type 3 for the receiver whose code is Id.
		server.route(base + "JpushtestAction.action", call -> {
			push(server, call.param("Id"), 3, call.param("content"));
			call.envelope("REQ_SUCCESS", "");
		});
		// Called by the push stand-in: hands over (and forgets) the messages held for code.
		server.route(base + "PushFetchAction.action", call -> {
			JsonArray out = new JsonArray();
			for (Iterator<JsonObject> it = server.store.pushes.iterator(); it.hasNext();) {
				JsonObject p = it.next();
				if (p.get("Id").getAsString().equals(call.param("code"))) {
					out.add(p);
					it.remove();
				}
			}
			call.envelope("REQ_SUCCESS", out.toString());
		});
	}

	/** Holds a push message (type 2 forum, 3 car-pool, 4 attendance) for the user whose login name is code. */
	public static void push(StubServer server, String code, int msgType, String content) {
		JsonObject p = new JsonObject();
		p.addProperty("Id", code);
		p.addProperty("msgType", msgType);
		p.addProperty("content", content);
		p.addProperty("timeStamp", System.currentTimeMillis());
		synchronized (server.store) {
			server.store.pushes.add(p);
		}
	}

	private void members(StubServer.Call call, String kind, boolean byGrade) throws Exception {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject m : members) {
			if (m.get("kind").getAsString().equals(kind) && m.get("deptId").getAsString().equals(call.param("deptId"))
					&& (!byGrade || m.get("grade").getAsString().equals(call.param("grade")))) {
				found.add(m);
			}
		}
		call.envelope("REQ_SUCCESS", infos(found));
	}

	private void copy(JsonObject notice, String owner, String box) {
		JsonObject c = notice.deepCopy();
		c.addProperty("id", "n" + nextId++);
		c.addProperty("owner", owner);
		c.addProperty("box", box);
		copies.add(c);
	}

	/** The owner's copies in one box older than timeStamp, newest first, one page. */
	private void notices(StubServer.Call call, String box) throws Exception {
		long before = Long.parseLong(call.param("timeStamp"));
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (int i = copies.size() - 1; i >= 0 && found.size() < PAGE; i--) {
			JsonObject c = copies.get(i);
			if (c.get("box").getAsString().equals(box) && c.get("owner").getAsString().equals(call.param("authUserId"))
					&& c.get("timeStamp").getAsLong() < before) {
				found.add(c);
			}
		}
		call.envelope("REQ_SUCCESS", infos(found));
	}

	private static JsonObject find(List<JsonObject> list, String id) {
		for (JsonObject o : list) {
			if (o.get("id").getAsString().equals(id)) {
				return o;
			}
		}
		return null;
	}

	private static String infos(List<JsonObject> list) {
		JsonObject o = new JsonObject();
		o.add("infos", Store.GSON.toJsonTree(list));
		return o.toString();
	}
}
