/*
 * Part of the backend stand-in (see Backend): the user center and the profile, ctl=user.
 * - act=sign {userid}: the daily sign-in. It grants SIGN_POINTS points once a day (the day kept on the user as
 *   sign_date), recorded by MoneyApi.recordPoints; a second sign-in the same day is refused. The log-in answers
 *   sign "1" when the user signed in today, else "0" (signState).
 * - act=uploadavator (multipart: text user_id, file "file", view.HeadImgUploadFile): the user's new avatar; the
 *   picture is kept and its path given back as appavatar (bean.PicResultBean).
 * - act=uplaodfaceimg (multipart: text username, f "0"/"1"/"2", file "file", view.FaceImgUploadFile): one of the
 *   user's three face pictures, kept in the user's face, face1 or face2, where the scanner's act=checkface looks
 *   for them; answered with f and the picture's path as face (bean.FaceResultBean).
 * - act=certification (multipart, view.AutImgUploadFile): personal (isperson "1": real_name, id_card and the
 *   pictures id_card_img_zheng, id_card_img_fan, id_card_img) or enterprise (isperson "2": org_sn,
 *   business_license_sn, shop_name, shop_tel and the pictures business_license_img, org_img) certification. Kept
 *   in table certifications (status "0" waiting); the user's isperson becomes the kind and isperson_status
 *   "1" (personal) or "2" (enterprise) pending, as the user center reads them ("3" refused, "4" approved are set
 *   by the operators). Refused while one is pending or approved, and when a field or picture is missing.
 * - act=myinfoedit {user_id, username, real_name, mobile, email, address, work_units, house, qq, wx, position,
 *   otherphone1..3 ("label-number")}: the user's profile. The app posts the whole form, so an extra phone it
 *   leaves out is cleared. The user name (also the log-in name) and the mobile must stay unique.
 * Pictures must be PNG, JPEG or GIF; they are kept by Store.savePicture and served under /new/upload/.
 */
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;

public class ProfileApi implements Backend.Area {

	/** Points a daily sign-in grants. */
	public static final int SIGN_POINTS = 5;
	/** The profile fields act=myinfoedit writes besides username. */
	private static final String[] PROFILE_FIELDS = { "real_name", "mobile", "email", "address", "work_units", "house",
			"qq", "wx", "position", "otherphone1", "otherphone2", "otherphone3" };
	private static final String[] PERSONAL_TEXT = { "real_name", "id_card" };
	private static final String[] PERSONAL_PICTURES = { "id_card_img_zheng", "id_card_img_fan", "id_card_img" };
	private static final String[] ENTERPRISE_TEXT = { "org_sn", "business_license_sn", "shop_name", "shop_tel" };
	private static final String[] ENTERPRISE_PICTURES = { "business_license_img", "org_img" };

	@Override
	public void register(Backend backend) {
		backend.on("user", "sign", this::sign);
		backend.on("user", "uploadavator", this::avatar);
		backend.on("user", "uplaodfaceimg", this::face);
		backend.on("user", "certification", this::certification);
		backend.on("user", "myinfoedit", this::edit);
	}

	/** "1" when the user signed in today, else "0" (bean.UserBean.sign). */
	public static String signState(JsonObject user) {
		return LocalDate.now().toString().equals(Store.text(user, "sign_date")) ? "1" : "0";
	}

	Object sign(Request req) {
		Store store = req.store;
		synchronized (store) {
			JsonObject user = req.user("userid");
			if ("1".equals(signState(user)))
				return Backend.fail("今日已签到，明天再来吧");
			user.addProperty("sign_date", LocalDate.now().toString());
			user.addProperty("point", String.valueOf(Store.number(Store.text(user, "point"), 0) + SIGN_POINTS));
			MoneyApi.recordPoints(store, Store.text(user, "id"), SIGN_POINTS, "每日签到，获得 " + SIGN_POINTS + " 积分", "签到");
			return Backend.ok("签到成功，获得" + SIGN_POINTS + "积分");
		}
	}

	Object avatar(Request req) {
		Store store = req.store;
		synchronized (store) {
			JsonObject user = req.user("user_id");
			String path = save(store, "avatar", req.files.get("file"));
			if (path == null)
				return Backend.fail("请上传图片");
			user.addProperty("appavatar", path);
			JsonObject answer = Backend.ok("上传成功");
			answer.addProperty("appavatar", path);
			return answer;
		}
	}

	Object face(Request req) {
		Store store = req.store;
		synchronized (store) {
			JsonObject user = req.user("username", "username");
			String f = req.text("f");
			int slot = "0".equals(f) ? 0 : "1".equals(f) ? 1 : "2".equals(f) ? 2 : -1;
			if (slot < 0)
				return Backend.fail("请选择第几张人脸照片");
			String path = save(store, "face", req.files.get("file"));
			if (path == null)
				return Backend.fail("请上传人脸照片");
			user.addProperty(ScannerApi.FACE_FIELDS[slot], path);
			JsonObject answer = Backend.ok("上传成功");
			answer.addProperty("f", f);
			answer.addProperty("face", path);
			return answer;
		}
	}

	Object certification(Request req) {
		Store store = req.store;
		synchronized (store) {
			JsonObject user = req.user("userid");
			String kind = req.text("isperson");
			boolean personal = "1".equals(kind);
			if (!personal && !"2".equals(kind))
				return Backend.fail("请选择认证类型");
			String status = Store.text(user, "isperson_status");
			if ("4".equals(status))
				return Backend.fail("认证已审核通过");
			if ("1".equals(status) || "2".equals(status))
				return Backend.fail("认证审核中，请等待");
			String[] text = personal ? PERSONAL_TEXT : ENTERPRISE_TEXT;
			String[] pictures = personal ? PERSONAL_PICTURES : ENTERPRISE_PICTURES;
			for (String t : text)
				if (req.text(t).trim().isEmpty())
					return Backend.fail("请填写完整的认证信息");
			for (String p : pictures)
				if (extension(req.files.get(p)) == null)
					return Backend.fail("请上传完整的认证照片");
			JsonObject row = new JsonObject();
			row.addProperty("userid", Store.text(user, "id"));
			row.addProperty("isperson", kind);
			for (String t : text)
				row.addProperty(t, req.text(t).trim());
			for (String p : pictures)
				row.addProperty(p, save(store, "certification", req.files.get(p)));
			row.addProperty("status", "0");
			row.addProperty("addtime", String.valueOf(System.currentTimeMillis() / 1000));
			store.insert("certifications", row);
			user.addProperty("isperson", kind);
			user.addProperty("isperson_status", personal ? "1" : "2");
			return Backend.ok("认证信息已提交，请等待审核");
		}
	}

	Object edit(Request req) {
		Store store = req.store;
		synchronized (store) {
			JsonObject user = req.user("user_id");
			String name = req.text("username").trim();
			String mobile = req.text("mobile").trim();
			if (name.isEmpty())
				return Backend.fail("昵称不能为空");
			if (req.text("real_name").trim().isEmpty())
				return Backend.fail("请填写您的真实姓名");
			if (!mobile.matches("1\\d{10}"))
				return Backend.fail("手机号码格式不正确");
			JsonObject other = store.find("users", "username", name);
			if (other != null && other != user)
				return Backend.fail("该昵称已被使用");
			other = store.find("users", "mobile", mobile);
			if (other != null && other != user)
				return Backend.fail("该手机号已被注册");
			user.addProperty("username", name);
			for (String f : PROFILE_FIELDS)
				user.addProperty(f, req.text(f).trim());
			return Backend.ok("修改成功");
		}
	}

	/** Keeps the uploaded picture under upload/<dir>/ and gives its path, or null when it is no picture. */
	private static String save(Store store, String dir, Request.Upload file) {
		String ext = extension(file);
		return ext == null ? null : store.savePicture(dir, ext, file.bytes);
	}

	/** "png", "jpg" or "gif" by the file's first bytes (the app sends JPEG data under .png names), else null. */
	private static String extension(Request.Upload file) {
		if (file == null || file.bytes.length < 4)
			return null;
		byte[] b = file.bytes;
		if ((b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G')
			return "png";
		if ((b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8)
			return "jpg";
		if (b[0] == 'G' && b[1] == 'I' && b[2] == 'F')
			return "gif";
		return null;
	}
}
