package stubserver;

import com.google.gson.JsonObject;

/**
 * Sign-in service stand-in (a sign-in service is not rebuilt): checks the seeded users' names and
 * passwords and hands back a user's details.
 */
public class LoginService {

	public static void register(StubServer server) {
		final Store store = server.store;
		server.route("/SingleLoginService/ajax/SingleLoginAction.action", call -> {
			JsonObject user = store.user(String.valueOf(call.param("userName")));
			if (user == null) {
				call.envelope("REQ_USERNAME_ERR", "");
			} else if (!user.get("password").getAsString().equals(call.param("userPwd"))) {
				call.envelope("REQ_USERPWD_ERR", "");
			} else {
				call.envelope("REQ_VERIFY_SUCCESS", "");
			}
		});
		server.route("/SingleLoginService/ajax/LoadUserDetailAction.action", call -> {
			JsonObject user = store.user(String.valueOf(call.param("userName")));
			JsonObject wrapped = new JsonObject();
			wrapped.add("id", user.get("id"));
			wrapped.add("userName", user.get("realName"));
			wrapped.add("dept", user.get("dept"));
			wrapped.add("deptId", user.get("deptId"));
			wrapped.add("userGender", user.get("userGender"));
			wrapped.add("userType", user.get("userType"));
			wrapped.add("roleList", user.get("roleList"));
			JsonObject reply = new JsonObject();
			reply.add("userWrapped", wrapped);
			call.reply(reply.toString());
		});
	}
}
