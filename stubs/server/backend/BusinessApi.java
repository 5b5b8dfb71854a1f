/*
 * Part of the backend stand-in (see Backend): the user's own codes and claims, ctl=user.
 * The user's codes are rows of the table codes (the one the home page reads) whose "userid" is the user.
 * - act=generation_code {userid, title, type "1" text (content) / "2" card (name, number, tel, company,
 *   position)}: a new row of codes owned by the user, with "qrtype" 1/2, its content (a vCard for a card) and a
 *   QR picture of that content made here (tcode_file, "upload/qrcode/<n>.png"). Empty required fields are refused.
 * - act=codelist {userid, pageindex, pagesize}: the user's codes, newest first, as bean.QRCodeBean reads them
 *   (name = title, status = qrtype, "0" for a code not made here, code_url = tcode_file).
 * - act=delete_code {userid, id}: removes one of the user's codes.
 * - act=published {userid, pageindex, pagesize}: the user's published codes (those not made by
 *   generation_code), newest first, as bean.ReleasedBean reads them: review status, type, city name, and
 *   the points figures (integral = the row's integral_total when the code gives points, now_integral, peoples).
 * - act=claimlist {userid}: the user's rows of table claims, newest first, as bean.ClaimBean reads them
 *   (status 0 审核中, 1 审核通过待付款, 2 已认领, 3 未通过).
 * - act=pay_claim {id, userid, trade_sn}: pays an approved claim out of the user's amount; the claim becomes
 *   "2" and its code (codeid) becomes the user's. Refused when the amount is short.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BusinessApi implements Backend.Area {

	/** Side of a generated code picture, in pixels. */
	static final int CODE_SIZE = 240;

	@Override
	public void register(Backend backend) {
		backend.on("user", "generation_code", this::generate);
		backend.on("user", "codelist", this::codeList);
		backend.on("user", "delete_code", this::deleteCode);
		backend.on("user", "published", this::published);
		backend.on("user", "claimlist", this::claimList);
		backend.on("user", "pay_claim", this::payClaim);
	}

	Object generate(Request req) throws IOException, WriterException {
		Store store = req.store;
		synchronized (store) {
			JsonObject user = req.user("userid");
			String title = req.text("title").trim();
			String type = req.text("type");
			if (title.isEmpty())
				return Backend.fail("请输入二维码名称");
			String content;
			String description;
			if ("1".equals(type)) {
				content = req.text("content").trim();
				if (content.isEmpty())
					return Backend.fail("请输入文本内容");
				description = content;
			} else if ("2".equals(type)) {
				String name = req.text("name").trim();
				String work = req.text("number").trim();
				String tel = req.text("tel").trim();
				if (name.isEmpty())
					return Backend.fail("请输入姓名");
				if (work.isEmpty() && tel.isEmpty())
					return Backend.fail("请输入电话");
				content = vcard(name, work, tel, req.text("company").trim(), req.text("position").trim());
				description = (name + " " + req.text("company").trim() + " " + req.text("position").trim()).trim();
			} else {
				return Backend.fail("二维码类型错误");
			}
			JsonObject code = new JsonObject();
			code.addProperty("userid", Store.text(user, "id"));
			code.addProperty("title", title);
			code.addProperty("qrtype", type);
			code.addProperty("content", content);
			code.addProperty("description", "<p>" + html(description) + "</p>");
			code.addProperty("tcode_file", store.savePicture("qrcode", "png", qrPicture(content)));
			code.addProperty("is_top", "0");
			code.addProperty("recommend", "0");
			code.addProperty("integral", "0");
			code.addProperty("inputtime", now());
			store.insert("codes", code);
			return Backend.ok("二维码生成成功");
		}
	}

	Object codeList(Request req) {
		Store store = req.store;
		synchronized (store) {
			req.user("userid");
			List<JsonObject> rows = newestFirst(store.findAll("codes", "userid", req.str("userid")));
			List<JsonObject> page = req.page(rows, 20);
			JsonObject answer = req.paging(Backend.ok("获取成功"), rows.size(), 20);
			JsonArray list = new JsonArray();
			for (JsonObject row : page) {
				JsonObject o = new JsonObject();
				o.addProperty("id", Store.text(row, "id"));
				o.addProperty("name", Store.text(row, "title"));
				String qrtype = Store.text(row, "qrtype");
				o.addProperty("status", qrtype.isEmpty() ? "0" : qrtype);
				o.addProperty("content", Store.text(row, "content"));
				o.addProperty("code_url", Store.text(row, "tcode_file"));
				list.add(o);
			}
			answer.add("list", list);
			return answer;
		}
	}

	Object deleteCode(Request req) {
		Store store = req.store;
		synchronized (store) {
			req.user("userid");
			JsonObject code = store.find("codes", "id", req.str("id"));
			if (code == null || !Store.text(code, "userid").equals(req.text("userid")))
				return Backend.fail("二维码不存在");
			store.delete("codes", Store.text(code, "id"));
			return Backend.ok("删除成功");
		}
	}

	Object published(Request req) {
		Store store = req.store;
		synchronized (store) {
			req.user("userid");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject row : store.findAll("codes", "userid", req.str("userid")))
				if (Store.text(row, "qrtype").isEmpty())
					rows.add(row);
			rows = newestFirst(rows);
			List<JsonObject> page = req.page(rows, 20);
			JsonObject answer = req.paging(Backend.ok("获取成功"), rows.size(), 20);
			JsonArray list = new JsonArray();
			for (JsonObject row : page) {
				JsonObject o = new JsonObject();
				for (String f : new String[] { "id", "title", "description", "keywords", "inputtime", "status", "type",
						"now_integral", "peoples" })
					o.addProperty(f, Store.text(row, f));
				o.addProperty("thumb", Store.text(row, "tcode_logofile"));
				o.addProperty("code", Store.text(row, "tcode_file"));
				o.addProperty("integral", "1".equals(Store.text(row, "integral")) ? Store.text(row, "integral_total") : "");
				JsonObject city = store.find("cities", "id", Store.text(row, "city_id"));
				o.addProperty("cityname", city == null ? "" : Store.text(city, "name"));
				list.add(o);
			}
			answer.add("list", list);
			return answer;
		}
	}

	Object claimList(Request req) {
		Store store = req.store;
		synchronized (store) {
			req.user("userid");
			List<JsonObject> rows = new ArrayList<JsonObject>(store.findAll("claims", "userid", req.str("userid")));
			Collections.sort(rows, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return Store.text(b, "addtime").compareTo(Store.text(a, "addtime"));
				}
			});
			JsonObject answer = Backend.ok("获取成功");
			answer.addProperty("totalcount", String.valueOf(rows.size()));
			answer.add("list", Store.copies(rows));
			return answer;
		}
	}

	Object payClaim(Request req) {
		Store store = req.store;
		synchronized (store) {
			JsonObject user = req.user("userid");
			JsonObject claim = store.find("claims", "id", req.str("id"));
			if (claim == null || !Store.text(claim, "userid").equals(Store.text(user, "id"))
					|| !Store.text(claim, "trade_sn").equals(req.text("trade_sn")))
				return Backend.fail("认领记录不存在");
			if (!"1".equals(Store.text(claim, "status")))
				return Backend.fail("该认领不在待付款状态");
			BigDecimal price = Store.money(Store.text(claim, "claim_money"));
			if (price == null)
				price = BigDecimal.ZERO.setScale(2);
			BigDecimal amount = Store.amount(user);
			if (amount.compareTo(price) < 0)
				return Backend.fail("余额不足，请先充值");
			user.addProperty("amount", amount.subtract(price).toPlainString());
			claim.addProperty("status", "2");
			JsonObject code = store.find("codes", "id", Store.text(claim, "codeid"));
			if (code != null)
				code.addProperty("userid", Store.text(user, "id"));
			return Backend.ok("付款成功，认领完成");
		}
	}

	/** The card as a vCard 3.0, which the app's scanner opens as a business card. */
	private static String vcard(String name, String work, String tel, String company, String position) {
		StringBuilder b = new StringBuilder("BEGIN:VCARD\r\nVERSION:3.0\r\n");
		b.append("FN:").append(vcardText(name)).append("\r\n");
		if (!company.isEmpty())
			b.append("ORG:").append(vcardText(company)).append("\r\n");
		if (!position.isEmpty())
			b.append("TITLE:").append(vcardText(position)).append("\r\n");
		if (!work.isEmpty())
			b.append("TEL;TYPE=WORK:").append(work).append("\r\n");
		if (!tel.isEmpty())
			b.append("TEL;TYPE=CELL:").append(tel).append("\r\n");
		return b.append("END:VCARD").toString();
	}

	private static String vcardText(String s) {
		return s.replace("\\", "\\\\").replace(",", "\\,").replace(";", "\\;").replace("\n", "\\n");
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br/>");
	}

	/** A black-on-white QR code of the text as a greyscale PNG. */
	static byte[] qrPicture(String text) throws WriterException, IOException {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 2);
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, CODE_SIZE, CODE_SIZE, hints);
		int w = m.getWidth();
		int h = m.getHeight();
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(pixels);
		for (int y = 0; y < h; y++) {
			z.write(0); // no filter
			for (int x = 0; x < w; x++)
				z.write(m.get(x, y) ? 0 : 255);
		}
		z.close();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(png);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		DataOutputStream hd = new DataOutputStream(head);
		hd.writeInt(w);
		hd.writeInt(h);
		hd.write(new byte[] { 8, 0, 0, 0, 0 }); // 8-bit greyscale
		chunk(out, "IHDR", head.toByteArray());
		chunk(out, "IDAT", pixels.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes("US-ASCII");
		out.writeInt(data.length);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.writeInt((int) crc.getValue());
	}

	// ---- shared with BusinessMarketApi ----

	/** The rows by numeric id, highest (newest) first. */
	static List<JsonObject> newestFirst(List<JsonObject> rows) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
		Collections.sort(sorted, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(id(b), id(a));
			}
		});
		return sorted;
	}

	private static long id(JsonObject row) {
		try {
			return Long.parseLong(Store.text(row, "id"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Now as the app's screens print it, "yyyy-MM-dd HH:mm:ss". */
	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
