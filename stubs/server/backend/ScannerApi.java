/*
 * Part of the backend stand-in (see Backend): what the scanner and the settings call.
 * ctl=user&act=checkface (face recognition, view.FaceDistinguishFile): the uploaded photo (multipart field
 * "file") is matched against the face pictures of the users (their face, face1 and face2, as uploaded through
 * act=uplaodfaceimg or seeded), answered as bean.FaceDistinguishListBean reads it. The match is a plain one:
 * the colour histograms of the two pictures, which turning the photo does not change.
 * ctl=index&act=getvideo (settings, "watch the video" in WebPlayActivity): a web page playing the newest
 * intro video of the table videos. ctl=user&act=addfriend (the face list's "add friend", adapter.FaceAdapter)
 * is answered here only when no area found before this one answers it: a request from one user to another,
 * kept in the table friend_requests, with the push that tells the other user (FriendsApi.push); refused between
 * friends.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

public class ScannerApi implements Backend.Area {

	/** The user fields that may hold a face picture. */
	static final String[] FACE_FIELDS = { "face", "face1", "face2" };
	/** How alike two pictures' colours must be (0..1) for a match. */
	static final double MATCH = 0.6;
	/** Levels per colour channel of the histogram. */
	private static final int LEVELS = 4;

	@Override
	public void register(Backend backend) {
		backend.on("user", "checkface", this::checkFace);
		backend.on("index", "getvideo", this::video);
		if (!backend.answers("user", "addfriend"))
			backend.on("user", "addfriend", this::addFriend);
	}

	Object checkFace(Request req) throws IOException {
		Request.Upload file = req.files.get("file");
		if (file == null || file.bytes.length == 0)
			return Backend.fail("请上传照片");
		double[] photo = histogram(file.bytes);
		if (photo == null)
			return Backend.fail("照片无法识别，请重新拍摄");
		final List<Object[]> found = new ArrayList<Object[]>();
		for (JsonObject user : new ArrayList<JsonObject>(req.store.table("users"))) {
			double best = 0;
			String face = null;
			for (String f : FACE_FIELDS) {
				String path = Store.text(user, f);
				double[] h = path.isEmpty() ? null : histogram(picture(req.store, path));
				if (h != null && likeness(photo, h) > best) {
					best = likeness(photo, h);
					face = path;
				}
			}
			if (best >= MATCH)
				found.add(new Object[] { best, person(user, face) });
		}
		if (found.isEmpty())
			return Backend.fail("没有识别到匹配的用户");
		Collections.sort(found, new Comparator<Object[]>() {
			@Override
			public int compare(Object[] a, Object[] b) {
				return Double.compare((Double) b[0], (Double) a[0]);
			}
		});
		JsonArray list = new JsonArray();
		for (Object[] f : found)
			list.add((JsonObject) f[1]);
		JsonObject answer = Backend.ok("识别成功");
		answer.add("list", list);
		return answer;
	}

	/** A user as bean.FaceDistinguishBean reads it, with the picture that matched as face. */
	private static JsonObject person(JsonObject user, String face) {
		JsonObject o = new JsonObject();
		o.addProperty("user_id", Store.text(user, "id"));
		for (String f : new String[] { "username", "sex", "email", "mobile", "birthday", "my_intro", "appavatar" })
			if (user.has(f))
				o.add(f, user.get(f));
		o.addProperty("face", face);
		return o;
	}

	/** The newest intro video of the table videos, as a page. */
	Object video(Request req) {
		List<JsonObject> videos = req.store.table("videos");
		StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">");
		if (videos.isEmpty()) {
			page.append("<title>介绍视频</title></head><body><p>暂无介绍视频</p></body></html>");
			return new Backend.Page(page.toString());
		}
		JsonObject v = videos.get(videos.size() - 1);
		page.append("<title>").append(html(Store.text(v, "title"))).append("</title></head><body>")
				.append("<h3>").append(html(Store.text(v, "title"))).append("</h3>")
				.append("<video src=\"").append(html(Store.text(v, "file")))
				.append("\" controls preload=\"metadata\" style=\"width:100%\"></video>")
				.append("<p>").append(html(Store.text(v, "intro"))).append("</p></body></html>");
		return new Backend.Page(page.toString());
	}

	/** A friend request (AddFriendPost: from_user_id, to_user_id). */
	Object addFriend(Request req) {
		String from = req.text("from_user_id");
		String to = req.text("to_user_id");
		synchronized (req.store) {
			JsonObject asker = req.user("from_user_id");
			if (req.store.find("users", "id", to) == null)
				return Backend.fail("该用户不存在");
			if (from.equals(to))
				return Backend.fail("不能添加自己为好友");
			if (FriendsApi.areFriends(req.store, from, to))
				return Backend.fail("你们已经是好友了");
			for (JsonObject r : req.store.findAll("friend_requests", "from_user_id", from))
				if (to.equals(Store.text(r, "to_user_id")))
					return Backend.fail("已发送过好友请求，请等待对方同意");
			JsonObject row = new JsonObject();
			row.addProperty("from_user_id", from);
			row.addProperty("to_user_id", to);
			req.store.insert("friend_requests", row);
			FriendsApi.push(req.store, to, "add_friend", asker, FriendsApi.name(asker) + " 请求加你为好友");
		}
		return Backend.ok("好友请求已发送");
	}

	/** An uploaded or seeded picture by its path "upload/...", or null. */
	private static byte[] picture(Store store, String path) throws IOException {
		byte[] b = store.picture(path);
		if (b != null || !path.startsWith("upload/"))
			return b;
		File f = new File(Backend.PICS, path.substring("upload/".length()));
		return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
	}

	/** The share of the picture's pixels in each colour cell, or null when it is not a picture. */
	static double[] histogram(byte[] bytes) throws IOException {
		if (bytes == null)
			return null;
		BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
		if (img == null || img.getWidth() == 0 || img.getHeight() == 0)
			return null;
		double[] h = new double[LEVELS * LEVELS * LEVELS];
		int n = 0;
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				int argb = img.getRGB(x, y);
				if ((argb >>> 24) < 128)
					continue; // transparent
				int r = ((argb >> 16) & 0xff) * LEVELS / 256;
				int g = ((argb >> 8) & 0xff) * LEVELS / 256;
				int b = (argb & 0xff) * LEVELS / 256;
				h[(r * LEVELS + g) * LEVELS + b]++;
				n++;
			}
		}
		if (n == 0)
			return null;
		for (int i = 0; i < h.length; i++)
			h[i] /= n;
		return h;
	}

	/** The share of colour two histograms have in common (1 = the same colours). */
	static double likeness(double[] a, double[] b) {
		double s = 0;
		for (int i = 0; i < a.length; i++)
			s += Math.min(a[i], b[i]);
		return s;
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
