/*
 * Part of the backend stand-in (see Backend): recommendation slots and keyword auctions, ctl=user.
 * - act=linkage: the provinces (table provinces: id, name, cities [city ids]) with their cities from table
 *   cities, as bean.RecomCityListBean reads them.
 * - act=recommend_list {userid, pageindex, pagesize, city_id}: the slots of table recommend_slots (city_id "0"
 *   or none: every slot, else that city's), as bean.RecommendBuyBean reads them (status "0" for sale, "1" sold).
 * - act=purchase_recommend {id, userid, city_id}: buys a slot for sale out of the user's amount: the slot is
 *   sold and a row of my_recommends is kept (from today for the slot's years, status "0" unused). Refused when
 *   the slot is sold or the amount is short.
 * - act=my_recommend {userid, pageindex, pagesize}: the user's rows of my_recommends, newest first.
 * - act=auction {pageindex, pagesize}: the keyword auctions of table auctions still open (deadline
 *   "yyyy-MM-dd HH:mm" not passed), as bean.AuctionBuyBean reads them; username is the leading bidder.
 * - act=auction_offer {id, userid, auction_offer}: a bid in whole points. It must reach the current price plus
 *   the markup (the floor price while nobody bid) and the user's available points; the bid's points are frozen
 *   (point -> lock_point) and those of the bidder it overtakes are freed. Kept in table auction_offers; each
 *   change of a user's points is recorded by MoneyApi.recordPoints.
 * - act=auction_list {userid, pageindex, pagesize}: the user's bids, newest first, as bean.AuctionBean reads
 *   them (id = the auction's id).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BusinessMarketApi implements Backend.Area {

	@Override
	public void register(Backend backend) {
		backend.on("user", "linkage", this::linkage);
		backend.on("user", "recommend_list", this::recommendList);
		backend.on("user", "purchase_recommend", this::purchaseRecommend);
		backend.on("user", "my_recommend", this::myRecommend);
		backend.on("user", "auction", this::auctions);
		backend.on("user", "auction_offer", this::offer);
		backend.on("user", "auction_list", this::auctionList);
	}

	Object linkage(Request req) {
		Store store = req.store;
		synchronized (store) {
			JsonArray list = new JsonArray();
			for (JsonObject p : store.table("provinces")) {
				JsonObject o = new JsonObject();
				o.addProperty("id", Store.text(p, "id"));
				o.addProperty("name", Store.text(p, "name"));
				JsonArray cities = new JsonArray();
				JsonElement ids = p.get("cities");
				if (ids != null && ids.isJsonArray())
					for (JsonElement id : ids.getAsJsonArray()) {
						JsonObject city = store.find("cities", "id", id.getAsString());
						if (city == null)
							continue;
						JsonObject c = new JsonObject();
						c.addProperty("id", Store.text(city, "id"));
						c.addProperty("name", Store.text(city, "name"));
						cities.add(c);
					}
				o.add("city", cities);
				list.add(o);
			}
			JsonObject answer = Backend.ok("获取成功");
			answer.add("list", list);
			return answer;
		}
	}

	Object recommendList(Request req) {
		Store store = req.store;
		synchronized (store) {
			String city = req.text("city_id");
			List<JsonObject> rows = city.isEmpty() || "0".equals(city) ? store.table("recommend_slots")
					: store.findAll("recommend_slots", "city_id", city);
			return pageOf(req, rows);
		}
	}

	Object purchaseRecommend(Request req) {
		Store store = req.store;
		synchronized (store) {
			JsonObject user = req.user("userid");
			JsonObject slot = store.find("recommend_slots", "id", req.str("id"));
			if (slot == null)
				return Backend.fail("推荐位不存在");
			if (!"0".equals(Store.text(slot, "status")))
				return Backend.fail("该推荐位已出售");
			BigDecimal price = Store.money(Store.text(slot, "price"));
			BigDecimal amount = Store.amount(user);
			if (price == null || amount.compareTo(price) < 0)
				return Backend.fail("余额不足，请先充值");
			user.addProperty("amount", amount.subtract(price).toPlainString());
			slot.addProperty("status", "1");
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			Calendar c = Calendar.getInstance();
			String from = day.format(c.getTime());
			c.add(Calendar.YEAR, Store.number(Store.text(slot, "years"), 1));
			JsonObject city = store.find("cities", "id", Store.text(slot, "city_id"));
			JsonObject mine = new JsonObject();
			mine.addProperty("userid", Store.text(user, "id"));
			mine.addProperty("shopper_id", Store.text(user, "id"));
			mine.addProperty("recommend_id", Store.text(slot, "id"));
			mine.addProperty("recommend_name", Store.text(slot, "recommend"));
			mine.addProperty("price", price.toPlainString());
			mine.addProperty("shop_time", from);
			mine.addProperty("expire", day.format(c.getTime()));
			mine.addProperty("status", "0");
			mine.addProperty("type", Store.text(slot, "type"));
			mine.addProperty("city_id", Store.text(slot, "city_id"));
			mine.addProperty("city_name", city == null ? "全国" : Store.text(city, "name"));
			store.insert("my_recommends", mine);
			return Backend.ok("购买成功");
		}
	}

	Object myRecommend(Request req) {
		Store store = req.store;
		synchronized (store) {
			req.user("userid");
			return pageOf(req, BusinessApi.newestFirst(store.findAll("my_recommends", "userid", req.str("userid"))));
		}
	}

	Object auctions(Request req) {
		Store store = req.store;
		synchronized (store) {
			List<JsonObject> open = new ArrayList<JsonObject>();
			for (JsonObject a : store.table("auctions"))
				if (isOpen(a))
					open.add(a);
			return pageOf(req, open);
		}
	}

	Object offer(Request req) {
		Store store = req.store;
		synchronized (store) {
			JsonObject user = req.user("userid");
			JsonObject auction = store.find("auctions", "id", req.str("id"));
			if (auction == null)
				return Backend.fail("竞拍关键词不存在");
			if (!isOpen(auction))
				return Backend.fail("竞拍已结束");
			int offer = points(req.str("auction_offer"), -1);
			if (offer <= 0)
				return Backend.fail("出价须为大于0的整数积分");
			int now = points(Store.text(auction, "now_price"), 0);
			int min = now > 0 ? now + points(Store.text(auction, "markup_price"), 0)
					: points(Store.text(auction, "floor_price"), 0);
			if (offer < min)
				return Backend.fail("出价不能低于" + min);
			String keyword = Store.text(auction, "keyword");
			JsonObject leader = store.find("users", "id", Store.text(auction, "userid"));
			// the leader raising the bid gets the earlier frozen points back first
			int own = leader == user ? now : 0;
			if (points(Store.text(user, "point"), 0) + own < offer)
				return Backend.fail("积分不足");
			if (leader != null && now > 0)
				move(store, leader, now, "关键词“" + keyword + "”竞拍被超出，解冻积分");
			move(store, user, -offer, "关键词“" + keyword + "”竞拍出价，冻结积分");
			auction.addProperty("now_price", String.valueOf(offer));
			auction.addProperty("userid", Store.text(user, "id"));
			auction.addProperty("username", Store.text(user, "username"));
			JsonObject bid = new JsonObject();
			bid.addProperty("auction_id", Store.text(auction, "id"));
			bid.addProperty("userid", Store.text(user, "id"));
			bid.addProperty("keyword", keyword);
			bid.addProperty("auction_offer", String.valueOf(offer));
			bid.addProperty("auction_time", BusinessApi.now());
			store.insert("auction_offers", bid);
			return Backend.ok("出价成功");
		}
	}

	Object auctionList(Request req) {
		Store store = req.store;
		synchronized (store) {
			req.user("userid");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject bid : BusinessApi.newestFirst(store.findAll("auction_offers", "userid", req.str("userid")))) {
				JsonObject o = new JsonObject();
				o.addProperty("id", Store.text(bid, "auction_id"));
				o.addProperty("keyword", Store.text(bid, "keyword"));
				o.addProperty("auction_offer", Store.text(bid, "auction_offer"));
				o.addProperty("auction_time", Store.text(bid, "auction_time"));
				rows.add(o);
			}
			return pageOf(req, rows);
		}
	}

	/**
	 * Frees (delta > 0) or freezes (delta < 0) points of the user: point and lock_point move the other way round,
	 * and the change is recorded in table integrals.
	 */
	private static void move(Store store, JsonObject user, int delta, String msg) {
		user.addProperty("point", String.valueOf(points(Store.text(user, "point"), 0) + delta));
		user.addProperty("lock_point", String.valueOf(points(Store.text(user, "lock_point"), 0) - delta));
		MoneyApi.recordPoints(store, Store.text(user, "id"), delta, msg, "关键词竞拍");
	}

	private static boolean isOpen(JsonObject auction) {
		try {
			Date end = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(Store.text(auction, "deadline"));
			return end.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}

	/** Whole points in the text, or otherwise when it is none. */
	private static int points(String s, int otherwise) {
		try {
			return new BigDecimal(s.trim()).intValueExact();
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	/** The page of rows asked for, with the paging, as the list screens read it. */
	private static JsonObject pageOf(Request req, List<JsonObject> rows) {
		List<JsonObject> page = req.page(rows, 20);
		JsonObject answer = req.paging(Backend.ok("获取成功"), rows.size(), 20);
		answer.add("list", Store.copies(page));
		return answer;
	}
}
