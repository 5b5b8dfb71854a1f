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
			List<JsonObject> all = store.findAll("integrals", "userid", req.str("userid"));
			List<JsonObject> rows = page(all, req);
			if (rows == null)
				return Backend.fail("分页参数错误");
			JsonArray list = new JsonArray();
			for (JsonObject row : rows)
				list.add(row.deepCopy());
			JsonObject answer = Backend.ok("获取成功");
			answer.add("list", list);
			answer.addProperty("totalcount", String.valueOf(all.size()));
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

	Object withdrawals(Request req) {
		Store store = req.store;
		synchronized (store) {
			JsonObject user = store.find("users", "id", req.str("userid"));
			if (user == null)
				return Backend.fail("请先登录");
			JsonObject rules = withdrawRules(store);
			int available = number(Store.text(user, "point"), 0);
			int point = available;
			if (req.str("point") != null) {
				String refused = checkWithdrawal(req.str("point"), available, rules);
				if (refused != null)
					return Backend.fail(refused);
				point = Integer.parseInt(req.str("point").trim());
			}
			JsonObject answer = Backend.ok("获取成功");
			answer.addProperty("point", String.valueOf(available));
			answer.addProperty("lock_point", String.valueOf(number(Store.text(user, "lock_point"), 0)));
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
			JsonObject user = store.find("users", "id", req.str("userid"));
			if (user == null)
				return Backend.fail("请先登录");
			JsonObject rules = withdrawRules(store);
			int available = number(Store.text(user, "point"), 0);
			String refused = checkWithdrawal(req.str("point"), available, rules);
			if (refused != null)
				return Backend.fail(refused);
			int point = Integer.parseInt(req.str("point").trim());
			int fee = fee(point, rules);
			int rate = number(Store.text(user, "rmb_point_rate"), 100);
			BigDecimal yuan = new BigDecimal(point - fee).divide(new BigDecimal(rate <= 0 ? 100 : rate), 2,
					RoundingMode.DOWN);
			user.addProperty("point", String.valueOf(available - point));
			user.addProperty("lock_point", String.valueOf(number(Store.text(user, "lock_point"), 0) + point));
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

	/** Why a withdrawal of this point is refused, or null when it may go. */
	private static String checkWithdrawal(String text, int available, JsonObject rules) {
		int point = number(text, -1);
		if (point <= 0)
			return "请输入正确的提现积分";
		if (point < number(Store.text(rules, "min_point"), 0))
			return "最低提现" + Store.text(rules, "min_point") + "积分";
		if (point > available)
			return "可用积分不足";
		return null;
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
			if (store.find("users", "id", req.str("userid")) == null)
				return Backend.fail("请先登录");
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
			List<JsonObject> all = store.findAll(PAYMENTS, "userid", req.str("userid"));
			List<JsonObject> rows = page(all, req);
			if (rows == null)
				return Backend.fail("分页参数错误");
			JsonArray list = new JsonArray();
			for (JsonObject row : rows) {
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
			if (store.find("users", "id", req.str("userid")) == null)
				return Backend.fail("请先登录");
			JsonObject row = store.find(PAYMENTS, "id", req.str("id"));
			if (row == null || !Store.text(row, "userid").equals(req.str("userid")))
				return Backend.fail("记录不存在");
			JsonObject answer = row.deepCopy();
			if (!answer.has("commodity"))
				answer.add("commodity", new JsonArray());
			answer.addProperty("result", Backend.OK);
			answer.addProperty("message", "获取成功");
			return answer;
		}
	}

	Object commentList(Request req) {
		Store store = req.store;
		synchronized (store) {
			JsonObject user = store.find("users", "id", req.str("username"));
			if (user == null)
				return Backend.fail("请先登录");
			List<JsonObject> mine = store.findAll(DetailsApi.COMMENTS, "user_name", Store.text(user, "username"));
			List<JsonObject> rows = page(mine, req);
			if (rows == null)
				return Backend.fail("分页参数错误");
			JsonArray list = new JsonArray();
			for (JsonObject row : rows)
				list.add(row.deepCopy());
			JsonObject answer = Backend.ok("获取成功");
			answer.add("commentlist", list);
			answer.addProperty("comment_count", String.valueOf(mine.size()));
			return answer;
		}
	}

	/** The request's page (pageindex from 1, pagesize) of the rows, newest first; null for a bad page. */
	private static List<JsonObject> page(List<JsonObject> all, Request req) {
		int index = number(req.str("pageindex"), 1);
		int size = number(req.str("pagesize"), 20);
		if (index < 1 || size < 1)
			return null;
		List<JsonObject> rows = new ArrayList<JsonObject>(all);
		Collections.reverse(rows);
		int from = Math.min((index - 1) * size, rows.size());
		return rows.subList(from, Math.min(from + size, rows.size()));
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
