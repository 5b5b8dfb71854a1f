/*
 * Part of the backend stand-in (see Backend): one call of the app, as a route sees it.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
}
