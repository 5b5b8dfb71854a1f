/*
 * Part of the backend stand-in (see Backend): the news, ctl=index, from table news (stubs/server/seed-details.json:
 * id, title, description, keywords, url, hits, inputtime in epoch seconds, username, readpoint, content).
 * - act=news {pageindex, pagesize}: a page of the news, newest first, with totalcount, as bean.NewsListBean reads
 *   it (inputtime as epoch seconds, which the list formats).
 * - act=news_detail {id}: one item with its content as bean.NewsDetailsBean reads it; each call counts one more
 *   hit. Its inputtime is the text "yyyy-MM-dd HH:mm", which the details screen shows as it is.
 */
package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewsApi implements Backend.Area {

	static final String NEWS = "news";
	static final String[] LIST_FIELDS = { "id", "title", "description", "keywords", "url", "hits", "inputtime" };

	@Override
	public void register(Backend backend) {
		backend.on("index", "news", this::news);
		backend.on("index", "news_detail", this::detail);
	}

	Object news(Request req) {
		Store store = req.store;
		synchronized (store) {
			List<JsonObject> all = new ArrayList<JsonObject>(store.table(NEWS));
			Collections.sort(all, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return Long.compare(seconds(b), seconds(a));
				}
			});
			List<JsonObject> items = new ArrayList<JsonObject>();
			for (JsonObject row : req.page(all, 20)) {
				JsonObject item = new JsonObject();
				for (String f : LIST_FIELDS)
					item.addProperty(f, Store.text(row, f));
				items.add(item);
			}
			JsonObject answer = Backend.ok("获取成功");
			answer.add("list", Store.copies(items));
			answer.addProperty("totalcount", String.valueOf(all.size()));
			return answer;
		}
	}

	Object detail(Request req) {
		Store store = req.store;
		synchronized (store) {
			JsonObject row = store.find(NEWS, "id", req.str("id"));
			if (row == null)
				return Backend.fail("资讯不存在");
			row.addProperty("hits", String.valueOf(Store.number(Store.text(row, "hits"), 0) + 1));
			JsonObject answer = row.deepCopy();
			answer.addProperty("inputtime",
					new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds(row) * 1000)));
			return Backend.ok(answer, "获取成功");
		}
	}

	private static long seconds(JsonObject row) {
		try {
			return Long.parseLong(Store.text(row, "inputtime"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
