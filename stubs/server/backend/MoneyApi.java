/*
 * Part of the backend stand-in (see Backend): the user's money and points, and the merchant purchase.
 * - ctl=user&act=recharge {userid, money}: a recharge order (table recharges, status "unpay"), answered with its
 *   trade_sn as bean.RechargeBean reads it. An empty, zero or negative amount is refused.
 * - ctl=user&act=pay_recharge {userid, trade_sn}: the order was paid (the app's payment stand-in says so; there
 *   is no payment service to ask): it becomes "paid" and its money is added to the user's amount, once.
 * - ctl=user&act=integral_list {userid, pageindex, pagesize}: the user's rows of table integrals, newest first,
 *   as bean.IntegralListBean reads them. A row: {userid, point, status "0" earned / other spent, msg, creat_at,
 *   consumption_type}; other areas add one whenever they change a user's points.
 * - ctl=index&act=qrbuy_detail: the offer (the one row of table qrbuy: title, thumb, description, content,
 *   price, stock, pricelist [{years, price}]) as bean.QRBuyDetailsBean reads it.
 * - ctl=user&act=pay_qrbuy {userid, years}: buys the offer for that many years out of the user's amount: the
 *   stock falls by one and the purchase is kept in table qrbuy_orders. Refused when the amount is short.
 * Money is text with two decimals ("12.50"); times are epoch seconds, as the app's record screens read them.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MoneyApi implements Backend.Area {

	@Override
	public void register(Backend backend) {
		backend.on("user", "recharge", this::recharge);
		backend.on("user", "pay_recharge", this::payRecharge);
		backend.on("user", "integral_list", this::integralList);
		backend.on("index", "qrbuy_detail", this::qrbuyDetail);
		backend.on("user", "pay_qrbuy", this::payQrbuy);
	}

	Object recharge(Request req) {
		Store store = req.store;
		synchronized (store) {
			JsonObject user = store.find("users", "id", req.str("userid"));
			if (user == null)
				return Backend.fail("请先登录");
			BigDecimal money = money(req.str("money"));
			if (money == null || money.signum() <= 0)
				return Backend.fail("充值金额必须大于0");
			long now = System.currentTimeMillis();
			JsonObject order = new JsonObject();
			order.addProperty("userid", Store.text(user, "id"));
			order.addProperty("username", Store.text(user, "username"));
			order.addProperty("money", money.toPlainString());
			order.addProperty("status", "unpay");
			order.addProperty("addtime", String.valueOf(now / 1000));
			order.addProperty("paytime", "");
			order.addProperty("payment", "在线支付");
			order.addProperty("usernote", "账户充值");
			store.insert("recharges", order);
			String sn = "CZ" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(now))
					+ Store.text(order, "id");
			order.addProperty("trade_sn", sn);
			JsonObject answer = Backend.ok("充值订单已生成");
			answer.addProperty("trade_sn", sn);
			return answer;
		}
	}

	Object payRecharge(Request req) {
		Store store = req.store;
		synchronized (store) {
			JsonObject user = store.find("users", "id", req.str("userid"));
			if (user == null)
				return Backend.fail("请先登录");
			JsonObject order = store.find("recharges", "trade_sn", req.str("trade_sn"));
			if (order == null || !Store.text(order, "userid").equals(Store.text(user, "id")))
				return Backend.fail("订单不存在");
			if (!"unpay".equals(Store.text(order, "status")))
				return Backend.fail("订单已支付");
			BigDecimal amount = amount(user).add(new BigDecimal(Store.text(order, "money")));
			user.addProperty("amount", amount.toPlainString());
			order.addProperty("status", "paid");
			order.addProperty("paytime", String.valueOf(System.currentTimeMillis() / 1000));
			JsonObject answer = Backend.ok("充值成功");
			answer.addProperty("amount", amount.toPlainString());
			return answer;
		}
	}

	Object integralList(Request req) {
		Store store = req.store;
		synchronized (store) {
			if (store.find("users", "id", req.str("userid")) == null)
				return Backend.fail("请先登录");
			int index = number(req.str("pageindex"), 1);
			int size = number(req.str("pagesize"), 20);
			if (index < 1 || size < 1)
				return Backend.fail("分页参数错误");
			List<JsonObject> rows = new ArrayList<JsonObject>(store.findAll("integrals", "userid", req.str("userid")));
			// newest first: rows are added in time order
			java.util.Collections.reverse(rows);
			int from = Math.min((index - 1) * size, rows.size());
			int to = Math.min(from + size, rows.size());
			JsonArray list = new JsonArray();
			for (JsonObject row : rows.subList(from, to))
				list.add(row.deepCopy());
			JsonObject answer = Backend.ok("获取成功");
			answer.add("list", list);
			answer.addProperty("totalcount", String.valueOf(rows.size()));
			return answer;
		}
	}

	Object qrbuyDetail(Request req) {
		Store store = req.store;
		synchronized (store) {
			List<JsonObject> offers = store.table("qrbuy");
			if (offers.isEmpty())
				return Backend.fail("暂无可购买的套餐");
			JsonObject answer = offers.get(0).deepCopy();
			answer.addProperty("result", Backend.OK);
			answer.addProperty("message", "获取成功");
			return answer;
		}
	}

	Object payQrbuy(Request req) {
		Store store = req.store;
		synchronized (store) {
			JsonObject user = store.find("users", "id", req.str("userid"));
			if (user == null)
				return Backend.fail("请先登录");
			List<JsonObject> offers = store.table("qrbuy");
			if (offers.isEmpty())
				return Backend.fail("暂无可购买的套餐");
			JsonObject offer = offers.get(0);
			JsonObject option = null;
			JsonElement prices = offer.get("pricelist");
			if (prices != null && prices.isJsonArray())
				for (JsonElement e : prices.getAsJsonArray())
					if (e.isJsonObject() && Store.text(e.getAsJsonObject(), "years").equals(req.text("years")))
						option = e.getAsJsonObject();
			if (option == null)
				return Backend.fail("请选择购买年限");
			int stock = number(Store.text(offer, "stock"), 0);
			if (stock <= 0)
				return Backend.fail("库存不足");
			BigDecimal price = money(Store.text(option, "price"));
			BigDecimal amount = amount(user);
			if (price == null || amount.compareTo(price) < 0)
				return Backend.fail("余额不足，请先充值");
			amount = amount.subtract(price);
			user.addProperty("amount", amount.toPlainString());
			offer.addProperty("stock", String.valueOf(stock - 1));
			int years = number(Store.text(option, "years"), 0);
			Calendar end = Calendar.getInstance();
			long now = end.getTimeInMillis();
			end.add(Calendar.YEAR, years);
			JsonObject order = new JsonObject();
			order.addProperty("userid", Store.text(user, "id"));
			order.addProperty("title", Store.text(offer, "title"));
			order.addProperty("years", String.valueOf(years));
			order.addProperty("money", price.toPlainString());
			order.addProperty("addtime", String.valueOf(now / 1000));
			order.addProperty("endtime", String.valueOf(end.getTimeInMillis() / 1000));
			store.insert("qrbuy_orders", order);
			JsonObject answer = Backend.ok("购买成功");
			answer.addProperty("amount", amount.toPlainString());
			return answer;
		}
	}

	/** The user's amount; a missing one is 0. */
	private static BigDecimal amount(JsonObject user) {
		BigDecimal a = money(Store.text(user, "amount"));
		return a == null ? BigDecimal.ZERO.setScale(2) : a;
	}

	/** Text as money with two decimals, or null when it is no number. */
	private static BigDecimal money(String s) {
		if (s == null || s.trim().isEmpty())
			return null;
		try {
			return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static int number(String s, int otherwise) {
		try {
			return s == null ? otherwise : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
