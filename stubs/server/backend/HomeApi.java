/*
 * Part of the backend stand-in (see Backend): what the home page reads. ctl=basedata: the city list
 * (act=citylist) and the category list (act=categorylist, with the children of table subcategories as
 * sub); ctl=index: a city's top codes (act=tcodetop),
 * a city's codes page by page (act=tcodehome) and the points goods shown on the home page
 * (act=index_commodity). Answered from the tables cities, categories, codes and goods, in the shapes
 * bean.CityResultBean, TypeListBean, ADResultBean, FoundResultBean and MainJFList read.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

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
		int index = number(req.str("pageindex"), 1);
		int size = number(req.str("pagesize"), 10);
		if (index < 1 || size < 1)
			return Backend.fail("分页参数错误");
		int from = Math.min((index - 1) * size, all.size());
		int to = Math.min(from + size, all.size());
		JsonObject answer = list(Backend.ok("获取成功"), "list", all.subList(from, to));
		answer.addProperty("totalcount", String.valueOf(all.size()));
		answer.addProperty("pageindex", String.valueOf(index));
		answer.addProperty("pagesize", String.valueOf(size));
		return answer;
	}

	Object homeGoods(Request req) {
		List<JsonObject> goods = req.store.table("goods");
		return list(Backend.ok("获取成功"), "list", goods.subList(0, Math.min(HOME_GOODS, goods.size())));
	}

	/** The codes of the posted city_id; every code when no city is given. */
	private static List<JsonObject> cityCodes(Request req) {
		String city = req.text("city_id");
		if (city.isEmpty())
			return new ArrayList<JsonObject>(req.store.table("codes"));
		return req.store.findAll("codes", "city_id", city);
	}

	private static JsonObject list(JsonObject answer, String key, List<JsonObject> rows) {
		JsonArray array = new JsonArray();
		for (JsonObject row : rows)
			array.add(row.deepCopy());
		answer.add(key, array);
		return answer;
	}

	private static int number(String s, int otherwise) {
		try {
			return s == null ? otherwise : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
