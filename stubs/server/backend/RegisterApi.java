/*
 * Part of the backend stand-in (see Backend): registration and passwords, on table "users" (rows as
 * stubs/server/seed.json has them; log-in itself is AccountApi's).
 * - ctl=user&act=register: a new user row, answered with its user_id as bean.RegistResultBean reads it.
 *   By phone {username, mobile, userpwd, userpwdconfirm, email, share_number} or, with third_login "y", by a
 *   third-party id {username, mobile, email, qqopenid | sinauserid | wxuserid | tbuserid, headimg, share_number};
 *   such a user has no password and logs in by that id. The user name, the phone and the third-party id may each
 *   belong to one user only; share_number, when given, is the invite code (another user's share_number).
 *   Each new user gets an invite code of its own.
 * - ctl=index&act=searchuser {username}: the user's id and phone, for the SMS check of a forgotten password.
 * - ctl=user&act=updatepwd {userid, newpwd}: the new password after that check.
 * - ctl=user&act=changepwd {userid, oldpassword, newpassword}: only when the old password is the user's.
 */
package backend;

import com.google.gson.JsonObject;

public class RegisterApi implements Backend.Area {

	@Override
	public void register(Backend backend) {
		backend.on("user", "register", this::register);
		backend.on("index", "searchuser", this::searchUser);
		backend.on("user", "updatepwd", this::updatePwd);
		backend.on("user", "changepwd", this::changePwd);
	}

	Object register(Request req) {
		Store store = req.store;
		String name = req.text("username").trim();
		String mobile = req.text("mobile").trim();
		boolean third = "y".equals(req.str("third_login"));
		String idKey = null;
		if (third) {
			for (String key : AccountApi.THIRD_IDS)
				if (idKey == null && !req.text(key).isEmpty())
					idKey = key;
			if (idKey == null)
				return Backend.fail("缺少第三方账号");
		} else {
			if (req.text("userpwd").isEmpty())
				return Backend.fail("密码不能为空");
			if (!req.text("userpwd").equals(req.text("userpwdconfirm")))
				return Backend.fail("两次输入的密码不一致");
		}
		if (name.isEmpty())
			return Backend.fail("用户名不能为空");
		if (!mobile.matches("1\\d{10}"))
			return Backend.fail("手机号码格式不正确");
		synchronized (store) {
			if (store.find("users", "username", name) != null)
				return Backend.fail("该用户名已被注册");
			if (store.find("users", "mobile", mobile) != null)
				return Backend.fail("该手机号已被注册");
			if (third && store.find("users", idKey, req.text(idKey)) != null)
				return Backend.fail("该第三方账号已注册，请直接登录");
			JsonObject inviter = null;
			String invite = req.text("share_number").trim();
			if (!invite.isEmpty()) {
				inviter = store.find("users", "share_number", invite);
				if (inviter == null)
					return Backend.fail("邀请码不存在");
			}
			JsonObject user = new JsonObject();
			user.addProperty("username", name);
			if (third) {
				user.addProperty(idKey, req.text(idKey));
				user.addProperty("third_login", "y");
				user.addProperty("headimg", req.text("headimg"));
			} else {
				user.addProperty("password", req.text("userpwd"));
			}
			user.addProperty("mobile", mobile);
			user.addProperty("email", req.text("email"));
			user.addProperty("point", "0");
			user.addProperty("lock_point", "0");
			user.addProperty("amount", "0.00");
			user.addProperty("rmb_point_rate", "100");
			user.addProperty("isperson", "0");
			user.addProperty("isperson_status", "0");
			if (inviter != null)
				user.addProperty("inviter", Store.text(inviter, "id"));
			store.insert("users", user);
			user.addProperty("share_number", String.valueOf(100000 + Long.parseLong(Store.text(user, "id"))));
			JsonObject answer = Backend.ok("注册成功");
			answer.addProperty("user_id", Store.text(user, "id"));
			return answer;
		}
	}

	Object searchUser(Request req) {
		JsonObject user = req.store.find("users", "username", req.text("username").trim());
		if (user == null)
			return Backend.fail("该用户不存在");
		if (Store.text(user, "mobile").isEmpty())
			return Backend.fail("该账号没有绑定手机号，无法找回密码");
		JsonObject answer = Backend.ok("请验证手机号");
		answer.addProperty("user_id", Store.text(user, "id"));
		answer.addProperty("mobile", Store.text(user, "mobile"));
		return answer;
	}

	Object updatePwd(Request req) {
		String pwd = req.text("newpwd");
		if (pwd.isEmpty())
			return Backend.fail("新密码不能为空");
		synchronized (req.store) {
			JsonObject user = req.store.find("users", "id", req.str("userid"));
			if (user == null)
				return Backend.fail("该用户不存在");
			user.addProperty("password", pwd);
		}
		return Backend.ok("密码重置成功");
	}

	Object changePwd(Request req) {
		String pwd = req.text("newpassword");
		if (pwd.isEmpty())
			return Backend.fail("新密码不能为空");
		synchronized (req.store) {
			JsonObject user = req.user("userid");
			String old = Store.text(user, "password");
			if (old.isEmpty() || !old.equals(req.text("oldpassword")))
				return Backend.fail("原密码不正确");
			user.addProperty("password", pwd);
		}
		return Backend.ok("密码修改成功");
	}
}
