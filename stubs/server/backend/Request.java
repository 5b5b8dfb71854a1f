/*
 * Part of the backend stand-in (see Backend): one call of the app, as a route sees it.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public class Request {

	/** A file sent in a multipart form. */
	public static class Upload {
		public final String name;
		public final String filename;
		public final String contentType;
		public final byte[] bytes;

		public Upload(String name, String filename, String contentType, byte[] bytes) {
			this.name = name;
			this.filename = filename;
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	public final String ctl;
	public final String act;
	/** The JSON object the app posts in the form field "data" (empty when there is none). */
	public final JsonObject data;
	/** Every query and form field as sent (ctl, act, data included). */
	public final Map<String, String> fields;
	public final Map<String, Upload> files;
	public final Store store;

	public Request(String ctl, String act, JsonObject data, Map<String, String> fields, Map<String, Upload> files,
			Store store) {
		this.ctl = ctl;
		this.act = act;
		this.data = data;
		this.fields = fields;
		this.files = files;
		this.store = store;
	}

	/** A value of the posted JSON as text, else the form field of that name, else null. */
	public String str(String key) {
		JsonElement e = data.get(key);
		if (e != null && !e.isJsonNull())
			return e.isJsonPrimitive() ? e.getAsString() : e.toString();
		return fields.get(key);
	}

	/** Like str, but "" for a missing value. */
	public String text(String key) {
		String s = str(key);
		return s == null ? "" : s;
	}

	/** The user whose id is posted under this key; refuses ("请先登录") when there is none. */
	public JsonObject user(String key) {
		return user("id", key);
	}

	/** The user whose field (of table users) is the value posted under this key; refuses ("请先登录") when there is none. */
	public JsonObject user(String field, String key) {
		JsonObject user = store.find("users", field, str(key));
		if (user == null)
			throw new Backend.Refusal("请先登录");
		return user;
	}

	/** The posted pageindex (from 1; 1 when none). */
	public int pageIndex() {
		return Store.number(str("pageindex"), 1);
	}

	/** The posted pagesize, else the given one. */
	public int pageSize(int otherwise) {
		return Store.number(str("pagesize"), otherwise);
	}

	/** The page asked for (pageindex, pagesize rows, size when none is posted); refuses a bad page ("分页参数错误"). */
	public List<JsonObject> page(List<JsonObject> rows, int size) {
		int index = pageIndex();
		int n = pageSize(size);
		if (index < 1 || n < 1)
			throw new Backend.Refusal("分页参数错误");
		int from = Math.min((index - 1) * n, rows.size());
		return rows.subList(from, Math.min(from + n, rows.size()));
	}

	/** Adds totalcount (of the rows before paging), pageindex and pagesize (size when none is posted); returns it. */
	public JsonObject paging(JsonObject answer, int total, int size) {
		answer.addProperty("totalcount", String.valueOf(total));
		answer.addProperty("pageindex", String.valueOf(pageIndex()));
		answer.addProperty("pagesize", String.valueOf(pageSize(size)));
		return answer;
	}
}
