/*
 * Part of the backend stand-in (see Backend): the account area, ctl=user. Log-in (act=login_new) by user name
 * and password, or by a third-party id (third_login "y" with qqopenid / wxuserid / sinauserid / tbuserid),
 * answered with the user's data as bean.UserBean reads it; and where a user who just logged in is
 * (act=xypoint: xpoint, ypoint and the push alias kept on the user).
 */
package backend;

import com.google.gson.JsonObject;

public class AccountApi implements Backend.Area {

	/** The fields of bean.UserBean besides result, message and user_id (the row's id). */
	public static final String[] USER_FIELDS = { "username", "email", "real_name", "point", "sex", "birthday",
			"address", "mobile", "otherphone1", "otherphone2", "otherphone3", "house", "work_units", "position",
			"my_intro", "face", "face1", "face2", "sign", "share_number", "amount", "rmb_point_rate", "lock_point",
			"wx", "qq", "third_login", "appavatar", "isperson_status", "isperson" };
	/** The third-party ids a user row may carry, as LoginBean names them. */
	public static final String[] THIRD_IDS = { "qqopenid", "wxuserid", "sinauserid", "tbuserid" };

	@Override
	public void register(Backend backend) {
		backend.on("user", "login_new", this::login);
		backend.on("user", "xypoint", this::xypoint);
	}

	Object login(Request req) {
		JsonObject user = null;
		if ("y".equals(req.str("third_login"))) {
			for (String key : THIRD_IDS)
				if (user == null && !req.text(key).isEmpty())
					user = req.store.find("users", key, req.text(key));
			if (user == null)
				return Backend.fail("该账号尚未绑定，请先注册");
		} else {
			String name = req.text("username");
			String pwd = req.text("password");
			if (name.isEmpty() || pwd.isEmpty())
				return Backend.fail("用户名和密码不能为空");
			user = req.store.find("users", "username", name);
			if (user == null || !pwd.equals(Store.text(user, "password")))
				return Backend.fail("用户名或密码错误");
		}
		return Backend.ok(userData(user), "登录成功");
	}

	Object xypoint(Request req) {
		JsonObject user = req.store.find("users", "id", req.str("user_id"));
		if (user == null)
			return Backend.fail("用户不存在");
		for (String f : new String[] { "xpoint", "ypoint", "pushid" })
			if (!req.text(f).isEmpty())
				user.addProperty(f, req.text(f));
		return Backend.ok("位置已更新");
	}

	/** A user row as bean.UserBean reads it (no password, no third-party ids). */
	public static JsonObject userData(JsonObject user) {
		JsonObject o = new JsonObject();
		o.addProperty("user_id", Store.text(user, "id"));
		for (String f : USER_FIELDS)
			if (user.has(f))
				o.add(f, user.get(f));
		// today's sign-in state, not the stored field (see ProfileApi)
		o.addProperty("sign", ProfileApi.signState(user));
		return o;
	}
}
