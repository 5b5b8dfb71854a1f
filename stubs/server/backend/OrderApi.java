/*
 * Part of the backend stand-in (see Backend): the orders paid in the points shop (table orders, written by
 * ShopApi: order_sn, userid, money, addtime in epoch seconds, status "0" not shipped / "1" shipped, the
 * receiver's op_truename, op_province, op_address, op_mobile, op_telephone, op_email, op_code, the courier
 * number postal, and the goods in commodity), ctl=user. Times are answered as "yyyy-MM-dd HH:mm".
 * - act=order_list {userid, status, pageindex, pagesize}: the user's orders of that status, newest first, as
 *   bean.OrderListBean reads them.
 * - act=order_detail {id, postal (the order number), userid}: one of them with its goods, as
 *   bean.OrederDetailsListBean reads it.
 * - act=order_confirm {id, postal (the courier number), userid}: the order is shipped: status "1" with that
 *   courier number. Refused without a courier number, or when it was shipped already.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderApi implements Backend.Area {

	@Override
	public void register(Backend backend) {
		backend.on("user", "order_list", this::orders);
		backend.on("user", "order_detail", this::detail);
		backend.on("user", "order_confirm", this::ship);
	}

	Object orders(Request req) {
		Store store = req.store;
		synchronized (store) {
			req.user("userid");
			List<JsonObject> all = new ArrayList<JsonObject>();
			for (JsonObject order : store.findAll(ShopApi.ORDERS, "userid", req.str("userid")))
				if (Store.text(order, "status").equals(req.text("status")))
					all.add(order);
			Collections.reverse(all);
			JsonArray list = new JsonArray();
			for (JsonObject order : req.page(all, 20)) {
				JsonObject o = order.deepCopy();
				o.remove("commodity");
				o.addProperty("addtime", time(order));
				int quantity = 0;
				for (JsonElement item : order.getAsJsonArray("commodity"))
					quantity += Store.number(Store.text(item.getAsJsonObject(), "quantity"), 0);
				o.addProperty("quantity", String.valueOf(quantity));
				list.add(o);
			}
			JsonObject answer = req.paging(Backend.ok(all.isEmpty() ? "暂无订单" : "获取成功"), all.size(), 20);
			answer.add("list", list);
			return answer;
		}
	}

	Object detail(Request req) {
		Store store = req.store;
		synchronized (store) {
			JsonObject order = mine(req);
			if (order == null || !req.text("postal").isEmpty()
					&& !req.text("postal").equals(Store.text(order, "order_sn")))
				return Backend.fail("订单不存在");
			JsonObject answer = Backend.ok("获取成功");
			for (String f : new String[] { "id", "userid", "order_sn", "status", "postal" })
				answer.addProperty(f, Store.text(order, f));
			for (String f : new String[] { "truename", "province", "address", "mobile", "telephone", "email", "code" })
				answer.addProperty(f, Store.text(order, "op_" + f));
			answer.addProperty("totalprice", Store.text(order, "money"));
			answer.addProperty("addtime", time(order));
			answer.add("commodity", order.getAsJsonArray("commodity").deepCopy());
			return answer;
		}
	}

	Object ship(Request req) {
		Store store = req.store;
		synchronized (store) {
			JsonObject order = mine(req);
			if (order == null)
				return Backend.fail("订单不存在");
			if (!"0".equals(Store.text(order, "status")))
				return Backend.fail("该订单已发货");
			if (req.text("postal").trim().isEmpty())
				return Backend.fail("请填写快递单号");
			order.addProperty("status", "1");
			order.addProperty("postal", req.text("postal").trim());
			order.addProperty("sendtime", String.valueOf(System.currentTimeMillis() / 1000));
			return Backend.ok("发货成功");
		}
	}

	/** The order of the posted id when it is the posted user's, else null. */
	private static JsonObject mine(Request req) {
		JsonObject order = req.store.find(ShopApi.ORDERS, "id", req.str("id"));
		if (order == null || !Store.text(order, "userid").equals(req.text("userid")))
			return null;
		return order;
	}

	private static String time(JsonObject order) {
		long seconds = Long.parseLong(Store.text(order, "addtime"));
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
	}
}
