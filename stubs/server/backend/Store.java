/*
 * Part of the backend stand-in (see Backend): its in-memory state. Each top-level array of the seed file
 * stubs/server/seed.json (read relative to the project root) is a table of JSON rows (users, and the catalogue
 * that the other areas read: cities, categories, codes, news, goods...). Rows have a text "id". Uploaded pictures are
 * kept here too, under paths like "upload/face/3.png", served at http://<host>/new/upload/...
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.DirectoryStream;
import java.nio.file.Path;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

	public static final String SEED = "stubs/server/seed.json";

	private final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
	private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
	private int lastPicture;

	/** Drops all state and reads the seed again. */
	public synchronized void load() {
		tables.clear();
		pictures.clear();
		lastPicture = 0;
		List<Path> seeds = new ArrayList<Path>();
		seeds.add(Paths.get(SEED));
		try (DirectoryStream<Path> more = Files.newDirectoryStream(Paths.get(SEED).getParent(), "seed-*.json")) {
			for (Path p : more)
				seeds.add(p);
		} catch (IOException e) {
			throw new IllegalStateException("cannot list the seed files (run from the project root)", e);
		}
		java.util.Collections.sort(seeds.subList(1, seeds.size()));
		for (Path p : seeds)
			loadSeed(p);
	}

	/** Adds the tables of one seed file (the area seeds are stubs/server/seed-<area>.json). */
	private void loadSeed(Path file) {
		JsonObject seed;
		try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			seed = JsonParser.parseReader(r).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + file + " (run from the project root)", e);
		}
		for (Map.Entry<String, JsonElement> t : seed.entrySet()) {
			if (!t.getValue().isJsonArray())
				continue;
			List<JsonObject> rows = table(t.getKey());
			for (JsonElement row : t.getValue().getAsJsonArray())
				rows.add(row.getAsJsonObject().deepCopy());
		}
	}

	/** The live rows of a table (an empty one is made on first use). */
	public synchronized List<JsonObject> table(String name) {
		List<JsonObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JsonObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** The first row whose field has this text value, or null. */
	public synchronized JsonObject find(String table, String field, String value) {
		if (value == null)
			return null;
		for (JsonObject row : table(table))
			if (value.equals(text(row, field)))
				return row;
		return null;
	}

	/** Every row whose field has this text value. */
	public synchronized List<JsonObject> findAll(String table, String field, String value) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject row : table(table))
			if (value != null && value.equals(text(row, field)))
				found.add(row);
		return found;
	}

	/** Adds the row, giving it the next free numeric id unless it has one; returns it. */
	public synchronized JsonObject insert(String table, JsonObject row) {
		if (!row.has("id")) {
			long max = 0;
			for (JsonObject r : table(table)) {
				try {
					max = Math.max(max, Long.parseLong(text(r, "id")));
				} catch (NumberFormatException notNumeric) {
					// ids that are not numbers do not count
				}
			}
			row.addProperty("id", String.valueOf(max + 1));
		}
		table(table).add(row);
		return row;
	}

	/** Removes the row with this id; false when there was none. */
	public synchronized boolean delete(String table, String id) {
		return table(table).remove(find(table, "id", id));
	}

	/** Keeps an uploaded picture and gives its path, "upload/<dir>/<n>.<ext>", as the app puts it after ".../new/". */
	public synchronized String savePicture(String dir, String ext, byte[] bytes) {
		String path = "upload/" + dir + "/" + (++lastPicture) + "." + ext;
		pictures.put(path, bytes);
		return path;
	}

	/** An uploaded picture by its path, or null. */
	public synchronized byte[] picture(String path) {
		return pictures.get(path);
	}

	/** A field of a row as text ("" when missing or null). */
	public static String text(JsonObject row, String field) {
		JsonElement e = row.get(field);
		if (e == null || e.isJsonNull())
			return "";
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** Deep copies of the rows, as a JSON array. */
	public static JsonArray copies(List<JsonObject> rows) {
		JsonArray array = new JsonArray();
		for (JsonObject row : rows)
			array.add(row.deepCopy());
		return array;
	}

	/** The text as a whole number, or otherwise when it is none. */
	public static int number(String s, int otherwise) {
		try {
			return s == null ? otherwise : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** Text as money with two decimals, or null when it is no number. */
	public static BigDecimal money(String s) {
		if (s == null || s.trim().isEmpty())
			return null;
		try {
			return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The user's amount; a missing one is 0. */
	public static BigDecimal amount(JsonObject user) {
		BigDecimal a = money(text(user, "amount"));
		return a == null ? BigDecimal.ZERO.setScale(2) : a;
	}
}
