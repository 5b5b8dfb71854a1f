/*
 * Part of the backend stand-in (see Backend): friends, nearby people, the pushes a friend request makes, and the
 * contacts kept in the cloud. ctl=user:
 * - act=friendlist {user_id, pageindex, pagesize} / act=searchfriend {.., keyword}: a page of the user's friends
 *   (the keyword in the remark, real name, user name or mobile), as bean.MyFriendListBean reads it.
 * - act=friendinfo {user_id, friend_user_id}: a friend's card with the user's remark (bean.UserDetailsResutlBean);
 *   act=friendeditbak {.., friend_bak} sets the remark; act=frienddel ends the friendship on both sides.
 * - act=agreefriend {from_user_id = the one who agrees, to_user_id = the one who asked}: answers a pending row of
 *   table friend_requests (made by act=addfriend, see ScannerApi) with a friendship on both sides.
 * - act=near_addfrient {status, userid, latitude, longitude}: status "1" puts the user on the nearby radar at that
 *   place and lists the others on it within NEAR_METRES, nearest first, km being metres (bean.NearFriendListBean);
 *   status "2" takes the user off it.
 * - act=myvcard {user_id}: the user's contacts in the cloud, oldest first (bean.CloudList); act=uploadvcard
 *   {vcard{name, title, phoneList, company, email}, num, addtime, userid} keeps one more unless it is there
 *   already (same name, same numbers), answering the user's count as totalcount.
 * Friendships are rows of table friends {user_id, friend_user_id, friend_bak}, one for each side. A friend request
 * and its answer make a push to the other user (table pushes {to_user_id, message, extras = a bean.PushBean with a
 * title}); the backend cannot reach a phone, so whoever plays the phone takes them with takePushes and hands them
 * to the push SDK.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FriendsApi implements Backend.Area {

	/** How far the nearby radar reaches, in metres. */
	static final double NEAR_METRES = 5000;
	/** The user fields a friend's card shows. */
	static final String[] CARD_FIELDS = { "username", "email", "real_name", "sex", "birthday", "address", "mobile",
			"otherphone1", "otherphone2", "otherphone3", "house", "work_units", "position", "my_intro", "qq", "wx",
			"face", "appavatar" };
	/** The user fields a row of the friend list shows. */
	static final String[] LIST_FIELDS = { "username", "email", "real_name", "sex", "birthday", "address", "mobile",
			"work_units", "my_intro", "appavatar" };

	@Override
	public void register(Backend backend) {
		backend.on("user", "friendlist", this::friendList);
		backend.on("user", "searchfriend", this::searchFriend);
		backend.on("user", "friendinfo", this::friendInfo);
		backend.on("user", "friendeditbak", this::editRemark);
		backend.on("user", "frienddel", this::deleteFriend);
		backend.on("user", "agreefriend", this::agree);
		backend.on("user", "near_addfrient", this::nearby);
		backend.on("user", "myvcard", this::cloudContacts);
		backend.on("user", "uploadvcard", this::uploadContact);
	}

	Object friendList(Request req) {
		req.user("user_id");
		return page(req, req.store.findAll("friends", "user_id", req.str("user_id")));
	}

	Object searchFriend(Request req) {
		req.user("user_id");
		String keyword = req.text("keyword").trim();
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject f : req.store.findAll("friends", "user_id", req.str("user_id"))) {
			JsonObject user = req.store.find("users", "id", Store.text(f, "friend_user_id"));
			if (user == null)
				continue;
			for (String s : new String[] { Store.text(f, "friend_bak"), Store.text(user, "real_name"),
					Store.text(user, "username"), Store.text(user, "mobile") })
				if (s.contains(keyword)) {
					found.add(f);
					break;
				}
		}
		if (found.isEmpty())
			return Backend.fail("没有找到相关好友");
		return page(req, found);
	}

	/** One page of friendship rows, as rows of the friend list. */
	private static JsonObject page(Request req, List<JsonObject> friends) {
		int index = number(req.str("pageindex"), 1);
		int size = number(req.str("pagesize"), 20);
		JsonArray list = new JsonArray();
		for (int i = (index - 1) * size; i < friends.size() && i < index * size; i++) {
			JsonObject user = req.store.find("users", "id", Store.text(friends.get(i), "friend_user_id"));
			if (user == null)
				continue;
			JsonObject row = fields(user, LIST_FIELDS);
			row.addProperty("friend_bak", Store.text(friends.get(i), "friend_bak"));
			list.add(row);
		}
		JsonObject answer = Backend.ok("获取成功");
		answer.add("list", list);
		answer.addProperty("pageindex", String.valueOf(index));
		answer.addProperty("pagesize", String.valueOf(size));
		answer.addProperty("totalcount", String.valueOf(friends.size()));
		return answer;
	}

	Object friendInfo(Request req) {
		JsonObject friendship = friendship(req.store, req.str("user_id"), req.str("friend_user_id"));
		JsonObject user = req.store.find("users", "id", req.str("friend_user_id"));
		if (friendship == null || user == null)
			return Backend.fail("对方还不是您的好友");
		JsonObject answer = fields(user, CARD_FIELDS);
		answer.addProperty("friend_bak", Store.text(friendship, "friend_bak"));
		return Backend.ok(answer, "获取成功");
	}

	Object editRemark(Request req) {
		String bak = req.text("friend_bak").trim();
		synchronized (req.store) {
			JsonObject friendship = friendship(req.store, req.str("user_id"), req.str("friend_user_id"));
			if (friendship == null)
				return Backend.fail("对方还不是您的好友");
			if (bak.isEmpty())
				return Backend.fail("备注不能为空");
			friendship.addProperty("friend_bak", bak);
		}
		return Backend.ok("修改成功");
	}

	Object deleteFriend(Request req) {
		String me = req.str("user_id");
		String other = req.str("friend_user_id");
		synchronized (req.store) {
			JsonObject mine = friendship(req.store, me, other);
			if (mine == null)
				return Backend.fail("对方不是您的好友");
			req.store.table("friends").remove(mine);
			req.store.table("friends").remove(friendship(req.store, other, me));
		}
		return Backend.ok("删除成功");
	}

	Object agree(Request req) {
		String me = req.text("from_user_id");
		String asker = req.text("to_user_id");
		synchronized (req.store) {
			JsonObject user = req.user("from_user_id");
			JsonObject request = null;
			for (JsonObject r : req.store.findAll("friend_requests", "from_user_id", asker))
				if (me.equals(Store.text(r, "to_user_id")))
					request = r;
			if (request == null)
				return Backend.fail("好友请求不存在或已处理");
			req.store.table("friend_requests").remove(request);
			befriend(req.store, me, asker);
			befriend(req.store, asker, me);
			push(req.store, asker, "add_result", user, name(user) + " 同意了您的好友请求");
		}
		return Backend.ok("已同意好友请求");
	}

	Object nearby(Request req) {
		String me = req.text("userid");
		double lat;
		double lng;
		try {
			lat = Double.parseDouble(req.text("latitude"));
			lng = Double.parseDouble(req.text("longitude"));
		} catch (NumberFormatException e) {
			return Backend.fail("无法获取您的位置");
		}
		List<JsonObject> radar = req.store.table("near_radar");
		synchronized (req.store) {
			radar.remove(req.store.find("near_radar", "userid", me));
			if ("2".equals(req.str("status")))
				return Backend.ok("已停止搜索");
			if (req.store.find("users", "id", me) != null) {
				JsonObject place = new JsonObject();
				place.addProperty("userid", me);
				place.addProperty("latitude", String.valueOf(lat));
				place.addProperty("longitude", String.valueOf(lng));
				req.store.insert("near_radar", place);
			}
		}
		final List<Object[]> near = new ArrayList<Object[]>();
		for (JsonObject r : new ArrayList<JsonObject>(radar)) {
			JsonObject user = req.store.find("users", "id", Store.text(r, "userid"));
			if (user == null || me.equals(Store.text(r, "userid")))
				continue;
			double metres = HomeApi.distance(lat, lng, coordinate(Store.text(r, "latitude")), coordinate(Store.text(r, "longitude")));
			if (metres <= NEAR_METRES)
				near.add(new Object[] { metres, user });
		}
		Collections.sort(near, new Comparator<Object[]>() {
			@Override
			public int compare(Object[] a, Object[] b) {
				return Double.compare((Double) a[0], (Double) b[0]);
			}
		});
		JsonArray list = new JsonArray();
		for (Object[] n : near) {
			JsonObject user = (JsonObject) n[1];
			JsonObject row = new JsonObject();
			row.addProperty("userid", Store.text(user, "id"));
			row.addProperty("username", Store.text(user, "username"));
			row.addProperty("avatar", Store.text(user, "appavatar"));
			row.addProperty("km", String.valueOf(Math.round((Double) n[0])));
			list.add(row);
		}
		JsonObject answer = Backend.ok("搜索成功");
		answer.add("list", list);
		answer.addProperty("totalcount", String.valueOf(list.size()));
		return answer;
	}

	Object cloudContacts(Request req) {
		req.user("user_id");
		JsonArray list = new JsonArray();
		for (JsonObject c : req.store.findAll("cloud_contacts", "userid", req.str("user_id"))) {
			JsonObject row = c.deepCopy();
			row.remove("id");
			list.add(row);
		}
		JsonObject answer = Backend.ok("获取成功");
		answer.add("list", list);
		return answer;
	}

	Object uploadContact(Request req) {
		String me = req.text("userid");
		JsonElement v = req.data.get("vcard");
		req.user("userid");
		if (v == null || !v.isJsonObject() || Store.text(v.getAsJsonObject(), "name").trim().isEmpty())
			return Backend.fail("联系人姓名不能为空");
		JsonObject vcard = v.getAsJsonObject();
		synchronized (req.store) {
			List<JsonObject> mine = req.store.findAll("cloud_contacts", "userid", me);
			boolean kept = false;
			for (JsonObject c : mine)
				kept |= sameContact(c.getAsJsonObject("vcard"), vcard);
			if (!kept) {
				JsonObject row = new JsonObject();
				row.addProperty("userid", me);
				row.add("vcard", vcard.deepCopy());
				row.addProperty("num", req.text("num"));
				row.addProperty("addtime", req.text("addtime"));
				req.store.insert("cloud_contacts", row);
			}
			JsonObject answer = Backend.ok(kept ? "云端已有该联系人" : "上传成功");
			answer.addProperty("totalcount", String.valueOf(mine.size() + (kept ? 0 : 1)));
			return answer;
		}
	}

	/** Same name and the same set of numbers. */
	private static boolean sameContact(JsonObject a, JsonObject b) {
		return a != null && Store.text(a, "name").equals(Store.text(b, "name")) && numbers(a).equals(numbers(b));
	}

	private static Set<String> numbers(JsonObject vcard) {
		Set<String> s = new HashSet<String>();
		JsonElement list = vcard.get("phoneList");
		if (list != null && list.isJsonArray())
			for (JsonElement n : list.getAsJsonArray())
				if (!n.isJsonNull())
					s.add(n.getAsString());
		return s;
	}

	/** The row saying that user has that friend, or null. */
	public static JsonObject friendship(Store store, String user, String friend) {
		for (JsonObject f : store.findAll("friends", "user_id", user))
			if (Store.text(f, "friend_user_id").equals(friend))
				return f;
		return null;
	}

	/** Whether the two are friends. */
	public static boolean areFriends(Store store, String a, String b) {
		return friendship(store, a, b) != null;
	}

	private static void befriend(Store store, String user, String friend) {
		if (friendship(store, user, friend) != null)
			return;
		JsonObject f = new JsonObject();
		f.addProperty("user_id", user);
		f.addProperty("friend_user_id", friend);
		f.addProperty("friend_bak", "");
		store.insert("friends", f);
	}

	/** Keeps a push for user "to" about the user "from" (a bean.PushBean in extras). */
	public static void push(Store store, String to, String mkAct, JsonObject from, String message) {
		JsonObject extras = new JsonObject();
		extras.addProperty("mk_act", mkAct);
		extras.addProperty("from_id", Store.text(from, "id"));
		extras.addProperty("fromname", name(from));
		extras.addProperty("realface", Store.text(from, "appavatar"));
		extras.addProperty("ad_title", "add_friend".equals(mkAct) ? "好友请求" : "好友消息");
		JsonObject p = new JsonObject();
		p.addProperty("to_user_id", to);
		p.addProperty("message", message);
		p.add("extras", extras);
		store.insert("pushes", p);
	}

	/** The pushes waiting for the user, oldest first ({message, extras}); they are handed over, so kept no more. */
	public static List<JsonObject> takePushes(Store store, String userId) {
		synchronized (store) {
			List<JsonObject> found = store.findAll("pushes", "to_user_id", userId);
			store.table("pushes").removeAll(found);
			return found;
		}
	}

	/** How a user is named to others: the real name, else the user name. */
	public static String name(JsonObject user) {
		String real = Store.text(user, "real_name");
		return real.isEmpty() ? Store.text(user, "username") : real;
	}

	private static JsonObject fields(JsonObject user, String[] names) {
		JsonObject o = new JsonObject();
		o.addProperty("user_id", Store.text(user, "id"));
		for (String f : names)
			o.addProperty(f, Store.text(user, f));
		return o;
	}

	private static int number(String s, int fallback) {
		try {
			int n = Integer.parseInt(s.trim());
			return n > 0 ? n : fallback;
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	private static double coordinate(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}
}
