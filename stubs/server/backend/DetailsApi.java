/*
 * Part of the backend stand-in (see Backend): a code's details and comments, shake and red envelopes, ctl=index.
 * Codes are the rows of table codes (seed.json, and rows other seeds add); stubs/server/seed-details.json adds the
 * codes' extra pictures (table code_pictures {code_id, path}), the comments (table comments {code_id, user_name,
 * content, create_time}, oldest first) and one code whose picture is a real QR code.
 * - act=tcodedetail {id}: the code as bean.DetailsResultBean reads it (content = the code's description,
 *   extralist = its pictures, comment_count); each call counts one more hit.
 * - act=tcodecommentlist {id, pageindex, pagesize}: a page of the code's comments, newest first, with the total
 *   comment_count, as bean.CommentListBean reads them.
 * - act=submitcomment {id, username, comment}: a new comment of that user on the code. An unknown user, an
 *   unknown code or an empty comment is refused.
 * - act=commentdelete {username, commentid}: removes the comment when it is that user's.
 * - act=shake (no data): draws one code at random and counts one more participant (peoples) of it; answered as
 *   bean.ShakeResultBean reads it (thumb = the code's logo). The draw is kept in table shakes {code_id}.
 * - act=get_integral {city_id, pageindex, pagesize}: the city's codes that give points (integral "1"), every
 *   city's when no city is given, as bean.CodeListBean reads them (with their comment_count).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class DetailsApi implements Backend.Area {

	static final String CODES = "codes";
	static final String PICTURES = "code_pictures";
	static final String COMMENTS = "comments";
	static final String SHAKES = "shakes";

	private final Random random = new Random();

	@Override
	public void register(Backend backend) {
		backend.on("index", "tcodedetail", this::detail);
		backend.on("index", "tcodecommentlist", this::comments);
		backend.on("index", "submitcomment", this::submit);
		backend.on("index", "commentdelete", this::delete);
		backend.on("index", "shake", this::shake);
		backend.on("index", "get_integral", this::integralCodes);
	}

	Object detail(Request req) {
		Store store = req.store;
		synchronized (store) {
			JsonObject code = store.find(CODES, "id", req.str("id"));
			if (code == null)
				return Backend.fail("二维码不存在");
			code.addProperty("hits", String.valueOf(Store.number(Store.text(code, "hits"), 0) + 1));
			JsonObject answer = Backend.ok("获取成功");
			for (String f : new String[] { "id", "title", "tcode_file", "tcode_logofile", "hits" })
				answer.addProperty(f, Store.text(code, f));
			answer.addProperty("content", Store.text(code, "description"));
			JsonArray extra = new JsonArray();
			for (JsonObject pic : store.findAll(PICTURES, "code_id", Store.text(code, "id")))
				extra.add(Store.text(pic, "path"));
			answer.add("extralist", extra);
			answer.addProperty("comment_count", String.valueOf(store.findAll(COMMENTS, "code_id", Store.text(code, "id")).size()));
			return answer;
		}
	}

	Object comments(Request req) {
		Store store = req.store;
		synchronized (store) {
			if (store.find(CODES, "id", req.str("id")) == null)
				return Backend.fail("二维码不存在");
			List<JsonObject> all = new ArrayList<JsonObject>(store.findAll(COMMENTS, "code_id", req.str("id")));
			Collections.reverse(all);
			List<JsonObject> rows = req.page(all, 20);
			JsonObject answer = Backend.ok("获取成功");
			answer.add("commentlist", Store.copies(rows));
			answer.addProperty("comment_count", String.valueOf(all.size()));
			return answer;
		}
	}

	Object submit(Request req) {
		Store store = req.store;
		synchronized (store) {
			JsonObject user = req.user("username", "username");
			JsonObject code = store.find(CODES, "id", req.str("id"));
			if (code == null)
				return Backend.fail("二维码不存在");
			String text = req.text("comment").trim();
			if (text.isEmpty())
				return Backend.fail("评论内容不能为空");
			JsonObject row = new JsonObject();
			row.addProperty("code_id", Store.text(code, "id"));
			row.addProperty("user_name", Store.text(user, "username"));
			row.addProperty("content", text);
			row.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
			store.insert(COMMENTS, row);
			return Backend.ok("评论成功");
		}
	}

	Object delete(Request req) {
		Store store = req.store;
		synchronized (store) {
			JsonObject row = store.find(COMMENTS, "id", req.str("commentid"));
			if (row == null)
				return Backend.fail("评论不存在");
			if (!Store.text(row, "user_name").equals(req.text("username")))
				return Backend.fail("只能删除自己的评论");
			store.delete(COMMENTS, Store.text(row, "id"));
			return Backend.ok("删除成功");
		}
	}

	Object shake(Request req) {
		Store store = req.store;
		synchronized (store) {
			List<JsonObject> codes = store.table(CODES);
			if (codes.isEmpty())
				return Backend.fail("没有摇到二维码");
			JsonObject code = codes.get(random.nextInt(codes.size()));
			code.addProperty("peoples", String.valueOf(Store.number(Store.text(code, "peoples"), 0) + 1));
			JsonObject draw = new JsonObject();
			draw.addProperty("code_id", Store.text(code, "id"));
			store.insert(SHAKES, draw);
			JsonObject answer = Backend.ok("摇到了");
			for (String f : new String[] { "id", "title", "description", "tcode_file", "tcode_logofile", "peoples",
					"inputtime" })
				answer.addProperty(f, Store.text(code, f));
			answer.addProperty("thumb", Store.text(code, "tcode_logofile"));
			String left = Store.text(code, "now_integral");
			answer.addProperty("now_integral", left.isEmpty() ? "0" : left);
			return answer;
		}
	}

	Object integralCodes(Request req) {
		Store store = req.store;
		synchronized (store) {
			String city = req.text("city_id");
			List<JsonObject> all = new ArrayList<JsonObject>();
			for (JsonObject code : store.table(CODES))
				if ("1".equals(Store.text(code, "integral")) && (city.isEmpty() || city.equals(Store.text(code, "city_id"))))
					all.add(code);
			JsonArray list = Store.copies(req.page(all, 20));
			for (int i = 0; i < list.size(); i++) {
				JsonObject row = list.get(i).getAsJsonObject();
				row.addProperty("comment_count", String.valueOf(store.findAll(COMMENTS, "code_id", Store.text(row, "id")).size()));
			}
			JsonObject answer = Backend.ok("获取成功");
			answer.add("list", list);
			answer.addProperty("totalcount", String.valueOf(all.size()));
			return answer;
		}
	}
}
