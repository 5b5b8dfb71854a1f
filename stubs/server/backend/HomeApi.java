/*
 * Part of the backend stand-in (see Backend): what the home page and the code lists read. ctl=basedata: the city
 * list (act=citylist) and the category list (act=categorylist, with the children of table subcategories as
 * sub); ctl=index: a city's top codes (act=tcodetop), a city's codes page by page (act=tcodehome), the points
 * goods shown on the home page (act=index_commodity), and, from stubs/server/seed-home.json:
 * - act=tcodelist {keyword, categoryid, selectedcityid (else city_id, else the city named cityname), pageindex,
 *   pagesize}: a page of the city's codes whose title, description or keywords hold the keyword and whose
 *   category is categoryid or lies under it, with totalcount and each code's comment_count (bean.CodeListBean).
 * - act=advlist {cityname}: the ads of table ads {city_id, title, img, url, content} for the city of that name
 *   (bean.ADListBean); act=advshow&id=N is the web page an ad's url opens (its title and content).
 * - act=tcodenearlist {latitude, longitude, categoryid, pageindex, pagesize}: a page of the codes that have a
 *   place, nearest first, Km being the distance in metres (bean.CodeListBean); refused without a location.
 * A code's categoryid and place (xpoint longitude, ypoint latitude) are its own fields, else those of its row in
 * table code_sites {codeid, categoryid, xpoint, ypoint} (for codes seeded by other areas).
 * Answered from the tables cities, categories, subcategories, codes, code_sites, comments, ads and goods, in the
 * shapes bean.CityResultBean, TypeListBean, ADResultBean, FoundResultBean, CodeListBean, ADListBean and MainJFList
 * read.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HomeApi implements Backend.Area {

	/** How many points goods the home page shows. */
	static final int HOME_GOODS = 3;

	@Override
	public void register(Backend backend) {
		backend.on("basedata", "citylist", this::cities);
		backend.on("basedata", "categorylist", this::categories);
		backend.on("index", "tcodetop", this::topCodes);
		backend.on("index", "tcodehome", this::homeCodes);
		backend.on("index", "index_commodity", this::homeGoods);
		backend.on("index", "tcodelist", this::codeList);
		backend.on("index", "advlist", this::ads);
		backend.on("index", "advshow", this::adPage);
		backend.on("index", "tcodenearlist", this::nearCodes);
	}

	Object cities(Request req) {
		return list(Backend.ok("获取成功"), "list", req.store.table("cities"));
	}

	Object categories(Request req) {
		JsonObject answer = list(Backend.ok("获取成功"), "list", req.store.table("categories"));
		for (JsonElement c : answer.getAsJsonArray("list"))
			addSub(req.store, c.getAsJsonObject());
		return answer;
	}

	/** Gives a category its children of table subcategories (rows with parentid), as "sub", level by level. */
	private static void addSub(Store store, JsonObject category) {
		List<JsonObject> children = store.findAll("subcategories", "parentid", Store.text(category, "id"));
		if (children.isEmpty())
			return;
		JsonArray sub = new JsonArray();
		for (JsonObject child : children) {
			JsonObject c = child.deepCopy();
			addSub(store, c);
			sub.add(c);
		}
		category.add("sub", sub);
	}

	/** The codes of the city marked is_top "1". */
	Object topCodes(Request req) {
		List<JsonObject> top = new ArrayList<JsonObject>();
		for (JsonObject code : cityCodes(req))
			if ("1".equals(Store.text(code, "is_top")))
				top.add(code);
		return list(Backend.ok("获取成功"), "is_top_list", top);
	}

	/** One page (pageindex from 1, pagesize rows) of the city's codes, with the total count. */
	Object homeCodes(Request req) {
		List<JsonObject> all = cityCodes(req);
		return req.paging(list(Backend.ok("获取成功"), "list", req.page(all, 10)), all.size(), 10);
	}

	Object homeGoods(Request req) {
		List<JsonObject> goods = req.store.table("goods");
		return list(Backend.ok("获取成功"), "list", goods.subList(0, Math.min(HOME_GOODS, goods.size())));
	}

	/** The codes of a city (by id, else by name; every city's when neither is given) matching keyword and category. */
	Object codeList(Request req) {
		Store store = req.store;
		synchronized (store) {
			String city = req.text("selectedcityid");
			if (city.isEmpty())
				city = req.text("city_id");
			if (city.isEmpty() && !req.text("cityname").isEmpty()) {
				JsonObject named = cityNamed(store, req.text("cityname"));
				if (named == null)
					return Backend.fail("没有这个城市");
				city = Store.text(named, "id");
			}
			String keyword = req.text("keyword").trim().toLowerCase();
			String category = req.text("categoryid");
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject code : store.table("codes")) {
				String at = Store.text(code, "city_id");
				if (at.isEmpty() || (!city.isEmpty() && !city.equals(at)))
					continue;
				if (!keyword.isEmpty() && !(Store.text(code, "title") + " " + Store.text(code, "description").replaceAll("<[^>]*>", "")
						+ " " + Store.text(code, "keywords")).toLowerCase().contains(keyword))
					continue;
				if (inCategory(store, code, category))
					found.add(code);
			}
			return codePage(req, found);
		}
	}

	Object ads(Request req) {
		Store store = req.store;
		synchronized (store) {
			JsonObject city = cityNamed(store, req.text("cityname"));
			List<JsonObject> rows = new ArrayList<JsonObject>();
			if (city != null)
				for (JsonObject ad : store.findAll("ads", "city_id", Store.text(city, "id"))) {
					JsonObject o = new JsonObject();
					for (String f : new String[] { "id", "title", "img", "url" })
						o.addProperty(f, Store.text(ad, f));
					rows.add(o);
				}
			JsonObject answer = list(Backend.ok("获取成功"), "list", rows);
			answer.addProperty("id", city == null ? "" : Store.text(city, "id"));
			return answer;
		}
	}

	Object adPage(Request req) {
		JsonObject ad = req.store.find("ads", "id", req.str("id"));
		if (ad == null)
			return new Backend.Page("<html><body><p>广告不存在</p></body></html>");
		return new Backend.Page("<html><head><meta charset=\"utf-8\"><title>" + Store.text(ad, "title")
				+ "</title></head><body><h3>" + Store.text(ad, "title") + "</h3><p>" + Store.text(ad, "content")
				+ "</p></body></html>");
	}

	/** The codes that have a place, of the category, nearest to the posted latitude/longitude first. */
	Object nearCodes(Request req) {
		final double lat;
		final double lng;
		try {
			lat = Double.parseDouble(req.text("latitude").trim());
			lng = Double.parseDouble(req.text("longitude").trim());
		} catch (NumberFormatException e) {
			return Backend.fail("无法获取您的位置");
		}
		Store store = req.store;
		synchronized (store) {
			List<JsonObject> found = new ArrayList<JsonObject>();
			final Map<JsonObject, Double> metres = new IdentityHashMap<JsonObject, Double>();
			for (JsonObject code : store.table("codes")) {
				double x = coordinate(site(store, code, "xpoint"));
				double y = coordinate(site(store, code, "ypoint"));
				if (Double.isNaN(x) || Double.isNaN(y) || !inCategory(store, code, req.text("categoryid")))
					continue;
				JsonObject c = code.deepCopy();
				metres.put(c, distance(lat, lng, y, x));
				c.addProperty("Km", String.format(Locale.US, "%.0f", metres.get(c)));
				found.add(c);
			}
			Collections.sort(found, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return Double.compare(metres.get(a), metres.get(b));
				}
			});
			return codePage(req, found);
		}
	}

	/** One page (pageindex from 1) of the codes as bean.CodeBean reads them, with totalcount. */
	private static JsonObject codePage(Request req, List<JsonObject> all) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject code : req.page(all, 20)) {
			JsonObject c = code.deepCopy();
			c.addProperty("comment_count", String.valueOf(req.store.findAll("comments", "code_id", Store.text(code, "id")).size()));
			for (String f : new String[] { "categoryid", "xpoint", "ypoint" })
				c.addProperty(f, site(req.store, code, f));
			rows.add(c);
		}
		JsonObject answer = list(Backend.ok("获取成功"), "list", rows);
		answer.addProperty("totalcount", String.valueOf(all.size()));
		return answer;
	}

	/** A code's own field, else that of its row in code_sites. */
	private static String site(Store store, JsonObject code, String field) {
		String own = Store.text(code, field);
		if (!own.isEmpty())
			return own;
		JsonObject row = store.find("code_sites", "codeid", Store.text(code, "id"));
		return row == null ? "" : Store.text(row, field);
	}

	/** Whether the code's category is the given one or lies under it; any code when none is given. */
	private static boolean inCategory(Store store, JsonObject code, String category) {
		if (category == null || category.isEmpty())
			return true;
		String at = site(store, code, "categoryid");
		for (int depth = 0; !at.isEmpty() && depth < 10; depth++) {
			if (at.equals(category))
				return true;
			JsonObject sub = store.find("subcategories", "id", at);
			at = sub == null ? "" : Store.text(sub, "parentid");
		}
		return false;
	}

	/** The city whose name the given name holds (as the app matches the located city), or null. */
	private static JsonObject cityNamed(Store store, String name) {
		if (name == null || name.isEmpty())
			return null;
		for (JsonObject city : store.table("cities"))
			if (!Store.text(city, "name").isEmpty() && name.contains(Store.text(city, "name")))
				return city;
		return null;
	}

	private static double coordinate(String s) {
		try {
			return s.isEmpty() ? Double.NaN : Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/** Great-circle distance in metres. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1);
		double p2 = Math.toRadians(lat2);
		double dp = p2 - p1;
		double dl = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** The codes of the posted city_id; every code when no city is given. */
	private static List<JsonObject> cityCodes(Request req) {
		String city = req.text("city_id");
		if (city.isEmpty())
			return new ArrayList<JsonObject>(req.store.table("codes"));
		return req.store.findAll("codes", "city_id", city);
	}

	private static JsonObject list(JsonObject answer, String key, List<JsonObject> rows) {
		answer.add(key, Store.copies(rows));
		return answer;
	}
}
