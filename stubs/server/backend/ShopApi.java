/*
 * Part of the backend stand-in (see Backend): the points shop and the cart. The goods are the table goods
 * (seed.json, the same rows the home page shows; more rows in seed-shop.json), their pictures and long
 * description the table goods_details {id = the good's id, content (HTML), pictures [paths]}.
 * - ctl=index&act=commodity {categoryid, pageindex, pagesize}: a page of the goods (of one category when
 *   categoryid is given: the good's catid), as bean.ShopIntegralListBean reads them.
 * - ctl=index&act=commodity_detail {id}: one good with its content and pictures, as bean.ShopDetailsBean reads
 *   it; inputtime as epoch seconds.
 * - ctl=user&act=add_buycar {id, userid}: one more of the good in the user's cart (table buycar: userid,
 *   productid, quantity, addtime); refused when the good is out of stock.
 * - ctl=user&act=buycarlist {userid}: the user's cart, as bean.ShopCartListBean reads it (id = the cart row's).
 *   With id_quantity "cartid_quantity,..." it checks the goods the user chose instead: a new order number is
 *   kept with them (table order_checks) and the answer, as bean.ShopCartConfirmBean reads it, has the total in
 *   points and the address of the user's last order (else the user's own data).
 * - ctl=user&act=delete_buycar {userid, id}: takes a row out of the user's cart.
 * - ctl=user&act=pay_commodity {userid, order_sn, truename, province, address, mobile, telephone, email,
 *   code}: pays the checked goods in points: the user's point falls by the total (recorded in integrals, see
 *   MoneyApi), the stock falls, the rows leave the cart and the order is kept (table orders, status "0" not
 *   shipped; see OrderApi) with a payment record (MoneyApi.PAYMENTS). Refused without the receiver's name,
 *   address or mobile, or when the points or the stock are short. Answered as bean.ShopCartConfirmResult.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ShopApi implements Backend.Area {

	static final String GOODS = "goods";
	static final String DETAILS = "goods_details";
	static final String CART = "buycar";
	static final String CHECKS = "order_checks";
	static final String ORDERS = "orders";

	@Override
	public void register(Backend backend) {
		backend.on("index", "commodity", this::goods);
		backend.on("index", "commodity_detail", this::detail);
		backend.on("user", "add_buycar", this::addToCart);
		backend.on("user", "buycarlist", this::cart);
		backend.on("user", "delete_buycar", this::deleteFromCart);
		backend.on("user", "pay_commodity", this::pay);
	}

	Object goods(Request req) {
		Store store = req.store;
		synchronized (store) {
			String category = req.text("categoryid");
			List<JsonObject> all = new ArrayList<JsonObject>();
			for (JsonObject good : store.table(GOODS))
				if (category.isEmpty() || category.equals(Store.text(good, "catid")))
					all.add(good);
			JsonArray list = Store.copies(req.page(all, 12));
			JsonObject answer = Backend.ok(all.isEmpty() ? "暂无商品" : "获取成功");
			answer.addProperty("totalcount", String.valueOf(all.size()));
			answer.add("list", list);
			return answer;
		}
	}

	Object detail(Request req) {
		Store store = req.store;
		synchronized (store) {
			JsonObject good = store.find(GOODS, "id", req.str("id"));
			if (good == null)
				return Backend.fail("商品不存在");
			JsonObject answer = good.deepCopy();
			JsonObject more = store.find(DETAILS, "id", Store.text(good, "id"));
			JsonElement pictures = more == null ? null : more.get("pictures");
			answer.add("pictures", pictures != null && pictures.isJsonArray() ? pictures.deepCopy() : new JsonArray());
			String content = more == null ? "" : Store.text(more, "content");
			answer.addProperty("content", content.isEmpty() ? Store.text(good, "description") : content);
			answer.addProperty("inputtime", seconds(Store.text(good, "inputtime")));
			// the screen shows the short description as plain text (the home page reads it as HTML)
			answer.addProperty("description", Store.text(good, "description").replaceAll("<[^>]*>", ""));
			return Backend.ok(answer, "获取成功");
		}
	}

	Object addToCart(Request req) {
		Store store = req.store;
		synchronized (store) {
			JsonObject user = req.user("userid");
			JsonObject good = store.find(GOODS, "id", req.str("id"));
			if (good == null)
				return Backend.fail("商品不存在");
			JsonObject row = null;
			for (JsonObject r : store.findAll(CART, "userid", Store.text(user, "id")))
				if (Store.text(r, "productid").equals(Store.text(good, "id")))
					row = r;
			int quantity = row == null ? 1 : Store.number(Store.text(row, "quantity"), 0) + 1;
			if (quantity > Store.number(Store.text(good, "stock"), 0))
				return Backend.fail("库存不足");
			if (row == null) {
				row = new JsonObject();
				row.addProperty("userid", Store.text(user, "id"));
				row.addProperty("productid", Store.text(good, "id"));
				row.addProperty("addtime", String.valueOf(System.currentTimeMillis() / 1000));
				store.insert(CART, row);
			}
			row.addProperty("quantity", String.valueOf(quantity));
			return Backend.ok("已加入购物车");
		}
	}

	Object cart(Request req) {
		Store store = req.store;
		synchronized (store) {
			JsonObject user = req.user("userid");
			if (!req.text("id_quantity").isEmpty())
				return check(store, user, req.text("id_quantity"));
			JsonArray list = new JsonArray();
			int total = 0;
			for (JsonObject row : store.findAll(CART, "userid", Store.text(user, "id"))) {
				JsonObject good = store.find(GOODS, "id", Store.text(row, "productid"));
				if (good == null)
					continue;
				int quantity = Store.number(Store.text(row, "quantity"), 0);
				JsonObject item = line(good, quantity);
				item.addProperty("id", Store.text(row, "id"));
				item.addProperty("addtime", Store.text(row, "addtime"));
				item.addProperty("status", "0");
				list.add(item);
				total += Store.number(Store.text(item, "totalprice"), 0);
			}
			JsonObject answer = Backend.ok(list.size() == 0 ? "购物车是空的" : "获取成功");
			answer.addProperty("totalcount", String.valueOf(list.size()));
			answer.addProperty("totalprice", String.valueOf(total));
			answer.add("list", list);
			return answer;
		}
	}

	/** The confirm screen's check of the chosen cart rows: keeps them under a new order number. */
	private static Object check(Store store, JsonObject user, String idQuantity) {
		List<String[]> chosen = chosen(store, user, idQuantity);
		if (chosen == null)
			return Backend.fail("购物车中没有这些商品，请刷新购物车");
		if (chosen.isEmpty())
			return Backend.fail("请选择商品数量");
		int total = 0;
		StringBuilder items = new StringBuilder();
		for (String[] c : chosen) {
			JsonObject good = store.find(GOODS, "id", Store.text(store.find(CART, "id", c[0]), "productid"));
			total += Store.number(Store.text(good, "price"), 0) * Integer.parseInt(c[1]);
			items.append(items.length() == 0 ? "" : ",").append(c[0]).append('_').append(c[1]);
		}
		JsonObject draft = new JsonObject();
		draft.addProperty("order_sn", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())
				+ String.format(Locale.ROOT, "%04d", store.table(CHECKS).size() + 1));
		draft.addProperty("userid", Store.text(user, "id"));
		draft.addProperty("id_quantity", items.toString());
		store.insert(CHECKS, draft);

		JsonObject answer = Backend.ok("获取成功");
		answer.addProperty("id", Store.text(draft, "id"));
		answer.addProperty("userid", Store.text(user, "id"));
		answer.addProperty("order_sn", Store.text(draft, "order_sn"));
		answer.addProperty("totalprice", String.valueOf(total));
		List<JsonObject> orders = store.findAll(ORDERS, "userid", Store.text(user, "id"));
		if (orders.isEmpty()) {
			answer.addProperty("truename", Store.text(user, "real_name"));
			answer.addProperty("province", Store.text(user, "province"));
			answer.addProperty("address", Store.text(user, "address"));
			answer.addProperty("mobile", Store.text(user, "mobile"));
			answer.addProperty("telephone", Store.text(user, "otherphone1"));
			answer.addProperty("email", Store.text(user, "email"));
			answer.addProperty("code", Store.text(user, "code"));
		} else {
			JsonObject last = orders.get(orders.size() - 1);
			for (String f : new String[] { "truename", "province", "address", "mobile", "telephone", "email", "code" })
				answer.addProperty(f, Store.text(last, "op_" + f));
		}
		return answer;
	}

	/**
	 * The user's cart rows in "cartid_quantity,..." as {cart id, quantity}, rows of quantity 0 left out; null
	 * when a row is not in the user's cart or a quantity is no number.
	 */
	private static List<String[]> chosen(Store store, JsonObject user, String idQuantity) {
		List<String[]> chosen = new ArrayList<String[]>();
		for (String part : idQuantity.split(",")) {
			int cut = part.lastIndexOf('_');
			if (cut < 0)
				return null;
			String id = part.substring(0, cut).trim();
			int quantity = Store.number(part.substring(cut + 1), -1);
			JsonObject row = store.find(CART, "id", id);
			if (row == null || quantity < 0 || !Store.text(row, "userid").equals(Store.text(user, "id"))
					|| store.find(GOODS, "id", Store.text(row, "productid")) == null)
				return null;
			if (quantity > 0)
				chosen.add(new String[] { id, String.valueOf(quantity) });
		}
		return chosen;
	}

	Object deleteFromCart(Request req) {
		Store store = req.store;
		synchronized (store) {
			JsonObject row = store.find(CART, "id", req.str("id"));
			if (row == null || !Store.text(row, "userid").equals(req.text("userid")))
				return Backend.fail("购物车中没有该商品");
			store.delete(CART, Store.text(row, "id"));
			return Backend.ok("删除成功");
		}
	}

	Object pay(Request req) {
		Store store = req.store;
		synchronized (store) {
			JsonObject user = req.user("userid");
			JsonObject draft = null;
			for (JsonObject d : store.findAll(CHECKS, "order_sn", req.text("order_sn")))
				if (Store.text(d, "userid").equals(Store.text(user, "id")))
					draft = d;
			if (draft == null || store.find(ORDERS, "order_sn", req.text("order_sn")) != null)
				return Backend.fail("订单不存在或已支付");
			if (req.text("truename").trim().isEmpty())
				return Backend.fail("请填写收货人姓名");
			if (req.text("address").trim().isEmpty())
				return Backend.fail("请填写收货地址");
			if (req.text("mobile").trim().isEmpty())
				return Backend.fail("请填写手机号码");
			List<String[]> chosen = chosen(store, user, Store.text(draft, "id_quantity"));
			if (chosen == null || chosen.isEmpty())
				return Backend.fail("购物车已变化，请重新下单");
			int total = 0;
			JsonArray commodity = new JsonArray();
			for (String[] c : chosen) {
				JsonObject good = store.find(GOODS, "id", Store.text(store.find(CART, "id", c[0]), "productid"));
				int quantity = Integer.parseInt(c[1]);
				if (quantity > Store.number(Store.text(good, "stock"), 0))
					return Backend.fail(Store.text(good, "title") + " 库存不足");
				JsonObject item = line(good, quantity);
				item.remove("prov_username");
				item.addProperty("id", Store.text(good, "id"));
				item.addProperty("url", Store.text(good, "url"));
				commodity.add(item);
				total += Store.number(Store.text(item, "totalprice"), 0);
			}
			int point = Store.number(Store.text(user, "point"), 0);
			if (point < total)
				return Backend.fail("积分不足：需要" + total + "积分，您有" + point + "积分");

			user.addProperty("point", String.valueOf(point - total));
			for (int i = 0; i < chosen.size(); i++) {
				JsonObject good = store.find(GOODS, "id", Store.text(commodity.get(i).getAsJsonObject(), "productid"));
				good.addProperty("stock", String.valueOf(Store.number(Store.text(good, "stock"), 0) - Integer.parseInt(chosen.get(i)[1])));
				store.delete(CART, chosen.get(i)[0]);
			}
			long now = System.currentTimeMillis() / 1000;
			String sn = Store.text(draft, "order_sn");
			JsonObject order = new JsonObject();
			order.addProperty("order_sn", sn);
			order.addProperty("userid", Store.text(user, "id"));
			order.addProperty("username", Store.text(user, "username"));
			order.addProperty("money", String.valueOf(total));
			order.addProperty("addtime", String.valueOf(now));
			order.addProperty("status", "0");
			for (String f : new String[] { "truename", "province", "address", "mobile", "telephone", "email", "code" })
				order.addProperty("op_" + f, req.text(f).trim());
			order.add("commodity", commodity);
			store.insert(ORDERS, order);

			JsonObject payment = new JsonObject();
			payment.addProperty("userid", Store.text(user, "id"));
			payment.addProperty("username", Store.text(user, "username"));
			payment.addProperty("trade_sn", sn);
			payment.addProperty("money", String.valueOf(total));
			payment.addProperty("type", "2");
			payment.addProperty("payment", "积分支付");
			payment.addProperty("status", "已支付");
			payment.addProperty("addtime", String.valueOf(now));
			payment.addProperty("paytime", String.valueOf(now));
			payment.addProperty("contactname", req.text("truename").trim());
			payment.addProperty("telephone", req.text("mobile").trim());
			payment.addProperty("usernote", "积分商城订单");
			payment.addProperty("adminnote", "");
			payment.addProperty("ip", "");
			payment.add("commodity", commodity.deepCopy());
			store.insert(MoneyApi.PAYMENTS, payment);
			MoneyApi.recordPoints(store, Store.text(user, "id"), -total, "积分商城兑换，订单号 " + sn, "积分兑换");

			JsonObject answer = Backend.ok("支付成功，共" + total + "积分");
			answer.addProperty("point", Store.text(user, "point"));
			answer.addProperty("amount", Store.text(user, "amount"));
			answer.addProperty("lock_point", Store.text(user, "lock_point"));
			return answer;
		}
	}

	/** A cart or order line: the good's picture, title, seller and unit price, the quantity and the line's total. */
	private static JsonObject line(JsonObject good, int quantity) {
		JsonObject item = new JsonObject();
		item.addProperty("productid", Store.text(good, "id"));
		item.addProperty("thumb", Store.text(good, "thumb"));
		item.addProperty("title", Store.text(good, "title"));
		item.addProperty("prov_username", Store.text(good, "username"));
		item.addProperty("price", Store.text(good, "price"));
		item.addProperty("quantity", String.valueOf(quantity));
		item.addProperty("totalprice", String.valueOf(Store.number(Store.text(good, "price"), 0) * quantity));
		return item;
	}

	/** A time as epoch seconds: kept when it is a number, else read as "yyyy-MM-dd HH:mm:ss" in China's time. */
	static String seconds(String time) {
		if (time.isEmpty() || time.matches("\\d+"))
			return time;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			return String.valueOf(format.parse(time).getTime() / 1000);
		} catch (ParseException e) {
			return "";
		}
	}
}
