/*
 * Part of the backend stand-in (see Backend): the user's money and points, and the merchant purchase.
 * - ctl=user&act=recharge {userid, money}: a recharge order (table recharges, status "unpay"), answered with its
 *   trade_sn as bean.RechargeBean reads it. An empty, zero or negative amount is refused.
 * - ctl=user&act=pay_recharge {userid, trade_sn}: the order was paid (the app's payment stand-in says so; there
 *   is no payment service to ask): it becomes "paid" and its money is added to the user's amount, once.
 * - ctl=user&act=integral_list {userid, pageindex, pagesize}: the user's rows of table integrals, newest first,
 *   as bean.IntegralListBean reads them. A row: {userid, point, status "0" earned / other spent, msg, creat_at,
 *   consumption_type}; other areas add one whenever they change a user's points.
 * - ctl=index&act=qrbuy_detail: the offer (the one row of table qrbuy, seeded by stubs/server/seed-money.json:
 *   title, thumb, description, content, price, stock, pricelist [{years, price}]) as bean.QRBuyDetailsBean reads it.
 * - ctl=user&act=pay_qrbuy {userid, years}: buys the offer for that many years out of the user's amount: the
 *   stock falls by one and the purchase is kept in table qrbuy_orders. Refused when the amount is short.
 * - ctl=user&act=withdrawals {userid[, point]}: the figures of the withdrawal screen as bean.CashResultBean reads
 *   them: the user's available point and frozen lock_point, rmb_point_rate, and the rules of table withdraw_rules
 *   (seed-money.json: method, min_point, time in days, fee_rate); method_point is the fee in points of the given
 *   point, or of all available points when none is given. A point that is no whole number, under min_point or
 *   over the available points is refused.
 * - ctl=user&act=pay_withdrawals {userid, point, method_point}: the same checks, then the point leaves the
 *   available points and is frozen (lock_point) until paid out; the fee is taken out of it. Kept in table
 *   withdrawals {userid, point, method_point, money (yuan paid out), status "0" pending, addtime}, and recorded
 *   in integrals.
 * - ctl=user&act=pay_account {userid, pageindex, pagesize}: the user's shop payments (table PAYMENTS, written by
 *   the shop area), newest first, as bean.ConRecordListBean reads them (times as text).
 * - ctl=user&act=pay_detail {userid, id}: one of them with its goods (commodity), as bean.CROrderDetailsListBean
 *   reads it (times as epoch seconds).
 * - ctl=index&act=commentlist {username (the user's id), pageindex, pagesize}: the comments the user posted on
 *   codes (table DetailsApi.COMMENTS, whose rows carry the poster's user_name), newest first, as
 *   bean.CommentListBean reads them. Deleting one is the details area's act=commentdelete.
 * recordPoints is the one way every area records a change of a user's points in table integrals.
 * Money is text with two decimals ("12.50"); times are epoch seconds unless said otherwise.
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
import java.util.Collections;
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
		backend.on("user", "withdrawals", this::withdrawals);
		backend.on("user", "pay_withdrawals", this::payWithdrawals);
		backend.on("user", "pay_account", this::payAccount);
		backend.on("user", "pay_detail", this::payDetail);
		backend.on("index", "commentlist", this::commentList);
	}

	/** The shop area's table of payments (one row per paid order, with its goods). */
	public static final String PAYMENTS = "payments";

	/**
	 * Records a change of the user's points that the caller has just made to the user's "point": a row of
	 * table integrals {userid, username, point (size of the change), status "0" earned / "1" spent, msg (HTML),
	 * creat_at (text, shown as is), consumption_type}. Returns the row, or null when there is no such user.
	 */
	public static JsonObject recordPoints(Store store, String userid, int delta, String msg, String type) {
		synchronized (store) {
			JsonObject user = store.find("users", "id", userid);
			if (user == null)
				return null;
			JsonObject row = new JsonObject();
			row.addProperty("userid", Store.text(user, "id"));
			row.addProperty("username", Store.text(user, "username"));
			row.addProperty("point", String.valueOf(Math.abs(delta)));
			row.addProperty("status", delta >= 0 ? "0" : "1");
			row.addProperty("msg", msg);
			row.addProperty("creat_at", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
			row.addProperty("consumption_type", type);
			return store.insert("integrals", row);
		}
	}

	Object recharge(Request req) {
		Store store = req.store;
		synchronized (store) {
			JsonObject user = req.user("userid");
			BigDecimal money = Store.money(req.str("money"));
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
			JsonObject user = req.user("userid");
			JsonObject order = store.find("recharges", "trade_sn", req.str("trade_sn"));
			if (order == null || !Store.text(order, "userid").equals(Store.text(user, "id")))
				return Backend.fail("订单不存在");
			if (!"unpay".equals(Store.text(order, "status")))
				return Backend.fail("订单已支付");
			BigDecimal amount = Store.amount(user).add(new BigDecimal(Store.text(order, "money")));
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
			req.user("userid");
			return newestPage(req, store.findAll("integrals", "userid", req.str("userid")), "list", "totalcount");
		}
	}

	Object qrbuyDetail(Request req) {
		Store store = req.store;
		synchronized (store) {
			return Backend.ok(offer(store).deepCopy(), "获取成功");
		}
	}

	Object payQrbuy(Request req) {
		Store store = req.store;
		synchronized (store) {
			JsonObject user = req.user("userid");
			JsonObject offer = offer(store);
			JsonObject option = null;
			JsonElement prices = offer.get("pricelist");
			if (prices != null && prices.isJsonArray())
				for (JsonElement e : prices.getAsJsonArray())
					if (e.isJsonObject() && Store.text(e.getAsJsonObject(), "years").equals(req.text("years")))
						option = e.getAsJsonObject();
			if (option == null)
				return Backend.fail("请选择购买年限");
			int stock = Store.number(Store.text(offer, "stock"), 0);
			if (stock <= 0)
				return Backend.fail("库存不足");
			BigDecimal price = Store.money(Store.text(option, "price"));
			BigDecimal amount = Store.amount(user);
			if (price == null || amount.compareTo(price) < 0)
				return Backend.fail("余额不足，请先充值");
			amount = amount.subtract(price);
			user.addProperty("amount", amount.toPlainString());
			offer.addProperty("stock", String.valueOf(stock - 1));
			int years = Store.number(Store.text(option, "years"), 0);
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

	/** The offer (the first row of table qrbuy); refuses when there is none. */
	private static JsonObject offer(Store store) {
		List<JsonObject> offers = store.table("qrbuy");
		if (offers.isEmpty())
			throw new Backend.Refusal("暂无可购买的套餐");
		return offers.get(0);
	}

	Object withdrawals(Request req) {
		Store store = req.store;
		synchronized (store) {
			JsonObject user = req.user("userid");
			JsonObject rules = withdrawRules(store);
			int available = Store.number(Store.text(user, "point"), 0);
			int point = available;
			if (req.str("point") != null)
				point = withdrawal(req.str("point"), available, rules);
			JsonObject answer = Backend.ok("获取成功");
			answer.addProperty("point", String.valueOf(available));
			answer.addProperty("lock_point", String.valueOf(Store.number(Store.text(user, "lock_point"), 0)));
			answer.addProperty("rmb_point_rate", Store.text(user, "rmb_point_rate"));
			answer.addProperty("method", Store.text(rules, "method"));
			answer.addProperty("min_point", Store.text(rules, "min_point"));
			answer.addProperty("time", Store.text(rules, "time"));
			answer.addProperty("method_point", String.valueOf(fee(point, rules)));
			return answer;
		}
	}

	Object payWithdrawals(Request req) {
		Store store = req.store;
		synchronized (store) {
			JsonObject user = req.user("userid");
			JsonObject rules = withdrawRules(store);
			int available = Store.number(Store.text(user, "point"), 0);
			int point = withdrawal(req.str("point"), available, rules);
			int fee = fee(point, rules);
			int rate = Store.number(Store.text(user, "rmb_point_rate"), 100);
			BigDecimal yuan = new BigDecimal(point - fee).divide(new BigDecimal(rate <= 0 ? 100 : rate), 2,
					RoundingMode.DOWN);
			user.addProperty("point", String.valueOf(available - point));
			user.addProperty("lock_point", String.valueOf(Store.number(Store.text(user, "lock_point"), 0) + point));
			JsonObject row = new JsonObject();
			row.addProperty("userid", Store.text(user, "id"));
			row.addProperty("point", String.valueOf(point));
			row.addProperty("method_point", String.valueOf(fee));
			row.addProperty("money", yuan.toPlainString());
			row.addProperty("status", "0");
			row.addProperty("addtime", String.valueOf(System.currentTimeMillis() / 1000));
			store.insert("withdrawals", row);
			recordPoints(store, Store.text(user, "id"), -point, "提现 " + point + " 积分，手续费 " + fee + " 积分，到账 "
					+ yuan.toPlainString() + " 元", "积分提现");
			return Backend.ok("提现申请已提交，" + Store.text(rules, "time") + "天内到账");
		}
	}

	/** The point of a withdrawal that may go; refuses one that is no whole number, under min_point or over available. */
	private static int withdrawal(String text, int available, JsonObject rules) {
		int point = Store.number(text, -1);
		if (point <= 0)
			throw new Backend.Refusal("请输入正确的提现积分");
		if (point < Store.number(Store.text(rules, "min_point"), 0))
			throw new Backend.Refusal("最低提现" + Store.text(rules, "min_point") + "积分");
		if (point > available)
			throw new Backend.Refusal("可用积分不足");
		return point;
	}

	/** The fee in points: fee_rate of the point, rounded up. */
	private static int fee(int point, JsonObject rules) {
		try {
			return new BigDecimal(point).multiply(new BigDecimal(Store.text(rules, "fee_rate").trim()))
					.setScale(0, RoundingMode.UP).intValue();
		} catch (NumberFormatException none) {
			return 0;
		}
	}

	private static JsonObject withdrawRules(Store store) {
		List<JsonObject> rules = store.table("withdraw_rules");
		return rules.isEmpty() ? new JsonObject() : rules.get(0);
	}

	Object payAccount(Request req) {
		Store store = req.store;
		synchronized (store) {
			req.user("userid");
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
			List<JsonObject> all = store.findAll(PAYMENTS, "userid", req.str("userid"));
			JsonArray list = new JsonArray();
			for (JsonObject row : page(all, req)) {
				JsonObject o = row.deepCopy();
				o.remove("commodity");
				o.addProperty("addtime", time(format, Store.text(row, "addtime")));
				o.addProperty("paytime", time(format, Store.text(row, "paytime")));
				list.add(o);
			}
			JsonObject answer = Backend.ok("获取成功");
			answer.add("list", list);
			answer.addProperty("totalcount", String.valueOf(all.size()));
			return answer;
		}
	}

	Object payDetail(Request req) {
		Store store = req.store;
		synchronized (store) {
			req.user("userid");
			JsonObject row = store.find(PAYMENTS, "id", req.str("id"));
			if (row == null || !Store.text(row, "userid").equals(req.str("userid")))
				return Backend.fail("记录不存在");
			JsonObject answer = row.deepCopy();
			if (!answer.has("commodity"))
				answer.add("commodity", new JsonArray());
			return Backend.ok(answer, "获取成功");
		}
	}

	Object commentList(Request req) {
		Store store = req.store;
		synchronized (store) {
			JsonObject user = req.user("username");
			return newestPage(req, store.findAll(DetailsApi.COMMENTS, "user_name", Store.text(user, "username")),
					"commentlist", "comment_count");
		}
	}

	/** The request's page (pageindex from 1, pagesize) of the rows, newest (last added) first; refuses a bad page. */
	private static List<JsonObject> page(List<JsonObject> all, Request req) {
		List<JsonObject> rows = new ArrayList<JsonObject>(all);
		Collections.reverse(rows);
		return req.page(rows, 20);
	}

	/** A list answer: the page of the rows (newest first) as copies under listKey, and the rows' count under countKey. */
	private static JsonObject newestPage(Request req, List<JsonObject> all, String listKey, String countKey) {
		List<JsonObject> rows = page(all, req);
		JsonObject answer = Backend.ok("获取成功");
		answer.add(listKey, Store.copies(rows));
		answer.addProperty(countKey, String.valueOf(all.size()));
		return answer;
	}

	/** Epoch seconds as text in the format; "" stays "". */
	private static String time(SimpleDateFormat format, String seconds) {
		long s;
		try {
			s = Long.parseLong(seconds.trim());
		} catch (NumberFormatException e) {
			return seconds;
		}
		return format.format(new Date(s * 1000));
	}
}
