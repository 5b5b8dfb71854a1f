/*
 * Static helpers for HTTP form bodies, login checks, storage paths, photo rotation, writing
 * contacts, format checks, device ids, position reports, ListView sizing and QR decoding. A QR
 * payload, from an image or a scan, goes through readResult, which picks a handler by content and
 * opens an app activity by class name or a system intent. The only state kept is the fallback
 * device id saved in preferences.
 */
package com.talrono.swm.tool;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.talrono.swm.R;
import com.talrono.swm.application.SWMApplication;
import com.talrono.swm.bean.XYPointBean;
import com.talrono.technology.util.analytical.JsonHelper;
import com.talrono.technology.util.http.TNTHttpRequest;
import com.talrono.technology.util.http.ThreadPoolUtils;
import com.talrono.technology.view.toast.ToastStandard;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 工具类
 */
public class UtilTool {

	/**
	 * 把请求的json放入表单字段data
	 */
	public static List<NameValuePair> postDate(String json) {
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		// The server receives the whole JSON as one form field named data.
		data.add(new BasicNameValuePair("data", json));
		return data;
	}

	/**
	 * 直接以表单字段提交
	 */
	public static List<NameValuePair> initPostData(List<NameValuePair> data) {
		// Returns the same list unchanged.
		return data;
	}

	/**
	 * 是否已登录
	 */
	public static boolean islogin() {
		// Logged in means the application object exists and holds a user.
		return SWMApplication.swmapp != null
				&& SWMApplication.swmapp.userbean != null;
	}

	/**
	 * 图片磁盘缓存目录
	 */
	public static String getImageCacheDir(Context context) {
		// The external cache dir is null when shared storage is unavailable, so the internal cache
		// is used then.
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		File cache = new File(dir, "swm_img");
		// The mkdirs result is not checked; the path is returned either way.
		cache.mkdirs();
		return cache.getAbsolutePath();
	}

	/**
	 * 读取照片的旋转角度
	 * 
	 * @param path
	 *            照片路径
	 * @return 角度
	 */
	public static int readPictureDegree(String path) {
		if (path == null) {
			return 0;
		}
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotations map to angles. Flipped and transposed orientations, a
			// missing tag and an unreadable file all give 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * 旋转图片
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// Null and multiples of 360 return the input itself. Any other angle, including negative
		// ones since -90 % 360 is -90, yields a new filtered bitmap, and the source is left as is.
		if (bitmap == null || angle % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/**
	 * 是否有SD卡
	 */
	public static boolean isHasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * SD卡剩余空间（MB）
	 */
	public static long getSDFreeSize() {
		try {
			StatFs sf = new StatFs(Environment.getExternalStorageDirectory()
					.getPath());
			// Bytes are divided by 1024 twice and truncated: 1,000,000 free blocks of 4096 bytes
			// give 4,096,000,000 bytes, or 3906 MB.
			return sf.getAvailableBlocksLong() * sf.getBlockSizeLong() / 1024 / 1024;
		} catch (IllegalArgumentException e) {
			// StatFs throws IllegalArgumentException for an unusable path, which is reported as 0.
			return 0;
		}
	}

	/**
	 * 目录不存在时创建
	 */
	public static boolean makeDirIfAbsent(String dir) {
		File file = new File(dir);
		// An existing directory gives true; a plain file at the path makes mkdirs fail and gives
		// false.
		if (file.isDirectory()) {
			return true;
		}
		return file.mkdirs();
	}

	/**
	 * 把网页当前显示的内容保存成图片（用于分享）
	 * 
	 * @return 图片的绝对路径，失败返回null
	 */
	public static String saveBitmap(WebView web, String name) {
		Context context = web.getContext();
		// Bitmap.createBitmap rejects a zero size, so a WebView not yet laid out still yields a
		// 1x1 image.
		int w = Math.max(web.getWidth(), 1);
		int h = Math.max(web.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// Neither RGB_565 nor JPEG has alpha, so the canvas is whitened first and transparent page
		// areas come out white.
		canvas.drawColor(Color.WHITE);
		web.draw(canvas);
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		// Written as name.jpg in app file storage, replacing any earlier file of that name.
		File file = new File(dir, name + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			return null;
		} finally {
			// Recycled on every path; by then the JPEG is already on disk.
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 拆分 "名称-号码" 格式的备用电话
	 * 
	 * @return {名称, 号码}
	 */
	public static String[] getNameAndPhone(String str) {
		if (str == null) {
			return new String[] { "", "" };
		}
		// Splits at the first dash only: "Office-010-1234" gives {"Office", "010-1234"}. With no
		// dash, the name is empty and the whole string is the number.
		int i = str.indexOf('-');
		if (i < 0) {
			return new String[] { "", str };
		}
		return new String[] { str.substring(0, i), str.substring(i + 1) };
	}

	/**
	 * 写入手机通讯录，同名且已有该手机号的联系人不重复写入
	 */
	public static void AddContact(Context context, String name, String mobile,
			String email, String work_units, String qq, String wx,
			String address, String position, String otherphone1,
			String otherphone2, String otherphone3, String house) {
		// With no name the mobile number stands in. With neither, nothing is written.
		if (TextUtils.isEmpty(name)) {
			name = mobile;
		}
		if (TextUtils.isEmpty(name)) {
			return;
		}
		try {
			Cursor c = context.getContentResolver().query(Data.CONTENT_URI,
					new String[] { Phone.NUMBER },
					Data.MIMETYPE + "=? AND " + Data.DISPLAY_NAME + "=?",
					new String[] { Phone.CONTENT_ITEM_TYPE, name }, null);
			if (c != null) {
				boolean has = false;
				while (c.moveToNext()) {
					String num = c.getString(0);
					// When mobile is empty, any phone row under the same display name counts as a
					// match; otherwise only a row with the same number does. A same-named contact
					// without phone rows is not found, so another contact is written.
					if (TextUtils.isEmpty(mobile) || mobile.equals(num)) {
						has = true;
						break;
					}
				}
				c.close();
				if (has) {
					return;
				}
			}

			ContentValues values = new ContentValues();
			// An empty raw contact is inserted first to get the id that every data row below
			// refers to.
			Uri rawContactUri = context.getContentResolver().insert(
					RawContacts.CONTENT_URI, values);
			long rawContactId = ContentUris.parseId(rawContactUri);
			// 姓名
			values.clear();
			values.put(Data.RAW_CONTACT_ID, rawContactId);
			values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
			values.put(StructuredName.GIVEN_NAME, name);
			context.getContentResolver().insert(Data.CONTENT_URI, values);
			// 电话
			insertPhone(context, rawContactId, mobile, Phone.TYPE_MOBILE, null);
			insertPhone(context, rawContactId, house, Phone.TYPE_HOME, null);
			// Each backup phone is stored as a custom type, labelled with its name part, or a
			// default label when that part is empty.
			String[] others = { otherphone1, otherphone2, otherphone3 };
			for (String other : others) {
				if (!TextUtils.isEmpty(other)) {
					String[] np = getNameAndPhone(other);
					insertPhone(context, rawContactId, np[1], Phone.TYPE_CUSTOM,
							TextUtils.isEmpty(np[0]) ? "备用电话" : np[0]);
				}
			}
			// 邮箱
			if (!TextUtils.isEmpty(email)) {
				values.clear();
				values.put(Data.RAW_CONTACT_ID, rawContactId);
				values.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
				values.put(Email.DATA, email);
				values.put(Email.TYPE, Email.TYPE_WORK);
				context.getContentResolver().insert(Data.CONTENT_URI, values);
			}
			// 单位职位
			if (!TextUtils.isEmpty(work_units) || !TextUtils.isEmpty(position)) {
				values.clear();
				values.put(Data.RAW_CONTACT_ID, rawContactId);
				values.put(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
				values.put(Organization.COMPANY, work_units);
				values.put(Organization.TYPE, Organization.TYPE_WORK);
				values.put(Organization.TITLE, position);
				context.getContentResolver().insert(Data.CONTENT_URI, values);
			}
			// 地址
			if (!TextUtils.isEmpty(address)) {
				values.clear();
				values.put(Data.RAW_CONTACT_ID, rawContactId);
				values.put(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
				values.put(StructuredPostal.FORMATTED_ADDRESS, address);
				values.put(StructuredPostal.TYPE, StructuredPostal.TYPE_WORK);
				context.getContentResolver().insert(Data.CONTENT_URI, values);
			}
			// QQ、微信
			insertIm(context, rawContactId, qq, Im.PROTOCOL_QQ, null);
			insertIm(context, rawContactId, wx, Im.PROTOCOL_CUSTOM, "微信");
		} catch (RuntimeException e) {
			ToastStandard.toast(context, "写入通讯录失败", ToastStandard.Error);
		}
	}

	private static void insertPhone(Context context, long rawContactId,
			String number, int type, String label) {
		if (TextUtils.isEmpty(number)) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		values.put(Phone.NUMBER, number);
		values.put(Phone.TYPE, type);
		// AddContact passes a label only with TYPE_CUSTOM; the mobile and home numbers carry none.
		if (label != null) {
			values.put(Phone.LABEL, label);
		}
		context.getContentResolver().insert(Data.CONTENT_URI, values);
	}

	private static void insertIm(Context context, long rawContactId,
			String account, int protocol, String custom) {
		if (TextUtils.isEmpty(account)) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, Im.CONTENT_ITEM_TYPE);
		values.put(Im.DATA, account);
		values.put(Im.PROTOCOL, protocol);
		if (custom != null) {
			// Needed with PROTOCOL_CUSTOM so the account is shown under the given protocol name.
			values.put(Im.CUSTOM_PROTOCOL, custom);
		}
		context.getContentResolver().insert(Data.CONTENT_URI, values);
	}

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	/**
	 * An optional 86 or +86, then 1, a digit from 3 to 9 and nine more digits, eleven in all. For
	 * example, "+8613812345678" matches and "12812345678" does not.
	 */
	private static final Pattern MOBILE = Pattern
			.compile("^(\\+?86)?1[3-9]\\d{9}$");
	private static final Pattern NUMERIC = Pattern.compile("^[0-9]+$");

	/**
	 * 是否为邮箱地址
	 */
	public static boolean isEmail(String str) {
		// Surrounding spaces are trimmed before matching, here and in isMobileNO.
		return str != null && EMAIL.matcher(str.trim()).matches();
	}

	/**
	 * 是否为手机号
	 */
	public static boolean isMobileNO(String str) {
		return str != null && MOBILE.matcher(str.trim()).matches();
	}

	/**
	 * 是否全为数字
	 */
	public static boolean isNumeric(String str) {
		// No trimming here, and the + in the pattern means an empty string is never numeric.
		return str != null && NUMERIC.matcher(str).matches();
	}

	/**
	 * 设备唯一标识
	 */
	public static String getDeviceUUID(Context context) {
		String androidId = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(androidId)) {
			// A name-based UUID of ANDROID_ID, so the same ANDROID_ID always yields the same UUID.
			return UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
		}
		SharedPreferences sp = context.getSharedPreferences("swm_device",
				Context.MODE_PRIVATE);
		String uuid = sp.getString("uuid", null);
		// Without ANDROID_ID, a random UUID is created once and kept in preferences, so later
		// calls return the same one.
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			sp.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	/**
	 * 设置推送别名
	 */
	public static void initPush(Context context, String alias) {
		// The null callback means the outcome of setting the alias is not reported.
		JPushInterface.setAlias(context, alias, null);
	}

	/**
	 * 登录后上报用户的位置和推送ID
	 */
	public static void XYPointSetByUserID(Activity activity) {
		if (!islogin()) {
			return;
		}
		XYPointBean bean = new XYPointBean();
		// x is longitude and y is latitude; both are null until the startup location fix has
		// arrived.
		bean.xpoint = SWMApplication.swmapp.longitude;
		bean.ypoint = SWMApplication.swmapp.latitude;
		// 推送按别名 "u"+用户ID 寻址（见initPush）
		bean.pushid = "u" + SWMApplication.swmapp.userbean.user_id;
		bean.user_id = SWMApplication.swmapp.userbean.user_id;
		String json = JsonHelper.toJson(bean);
		// A plain TNTResult ignores both the response and any failure.
		TNTHttpRequest post = new TNTHttpRequest(
				"https://www.shop.example/new/wap.php?ctl=user&act=xypoint",
				new TNTResult(), activity, postDate(json), 0, null);
		ThreadPoolUtils.execute(post);
	}

	/**
	 * 按所有行的高度设置ListView的高度
	 * 
	 * @param extra
	 *            额外增加的高度（px）
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView,
			int extra) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Once the list has a width, rows are measured at most that wide; before layout the width
		// is unconstrained.
		int widthSpec = listView.getWidth() > 0 ? View.MeasureSpec
				.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST)
				: View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row comes from the adapter with no recycled view, so adapters that cache rows
			// by position return their cached ones.
			View item = adapter.getView(i, null, listView);
			if (item.getLayoutParams() == null) {
				item.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0);
		}
		// Rows, plus dividers between them, plus padding. Three rows of 100 px, 2 px dividers, 10
		// px padding top and bottom and extra 0 give 300 + 4 + 20 = 324.
		params.height = totalHeight
				+ listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0)
				+ listView.getPaddingTop() + listView.getPaddingBottom() + extra;
		listView.setLayoutParams(params);
	}

	/**
	 * 连续点击提示
	 */
	public static void quickClick(Context context) {
		ToastStandard.toast(context, R.string.quickClick, ToastStandard.Error);
	}

	/**
	 * 解析图片中的二维码并按扫描结果处理
	 */
	public static void AnalyticalCode(Bitmap bitmap, Activity activity) {
		String text = decodeQR(bitmap);
		if (TextUtils.isEmpty(text)) {
			ToastStandard.toast(activity, "未识别到二维码", ToastStandard.Error);
			return;
		}
		readResult(activity, text);
	}

	/**
	 * 二维码解析结果（扫一扫与图片识别共用）
	 * 
	 * @param result
	 *            非空的二维码内容
	 */
	public static void readResult(Activity activity, String result) {
		// Checks run in order and the first hit wins. A vCard is never treated as a link, and an
		// http address containing "smsto:" opens in the web activity.
		if (result.contains("BEGIN:VCARD") || result.contains("MECARD")) {
			Intent intent = activityIntent(activity, "UserCardActivity");
			intent.putExtra("vcard", result);
			if (result.contains("BEGIN:VCARD")) {
				intent.putExtra("vcardtype", "BEGIN:VCARD");
			} else {
				intent.putExtra("vcardtype", "MECARD");
			}
			activity.startActivity(intent);
		} else if (result.startsWith("http")) {
			Intent intent = activityIntent(activity, "WebActivity");
			intent.putExtra("web_url", result);
			activity.startActivity(intent);
		} else if (result.contains("smsto:")) {
			// "smsto:12345:hello" splits into three parts, giving number 12345 and body hello;
			// "smsto:12345" gives an empty body.
			String[] sms = result.split(":");
			if (sms.length == 2) {
				Uri smsToUri = Uri.parse("smsto:" + sms[1]);
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				intent.putExtra("sms_body", "");
				activity.startActivity(intent);
			} else if (sms.length > 2) {
				Uri smsToUri = Uri.parse("smsto:" + sms[1]);
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				intent.putExtra("sms_body", sms[2]);
				activity.startActivity(intent);
			} else {
				ToastStandard.toast(activity, "非标准的短信二维码，不能识别",
						ToastStandard.Error);
			}
		} else if (result.contains("mailto:") || isEmail(result)) {
			if (result.contains("mailto:")) {
				Intent dataemile = new Intent(Intent.ACTION_SENDTO);
				dataemile.setData(Uri.parse(result));
				activity.startActivity(dataemile);
			} else {
				Intent dataemile = new Intent(Intent.ACTION_SENDTO);
				dataemile.setData(Uri.parse("mailto:" + result));
				activity.startActivity(dataemile);
			}
		} else if (result.startsWith("tel:")) {
			String[] t = result.split(":");
			if (t.length > 1) {
				// Only numbers that pass isMobileNO are dialled; others are rejected with a toast.
				if (isMobileNO(t[1])) {
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + t[1]));
					activity.startActivity(intent);
				} else {
					ToastStandard.toast(activity, "电话号码不正确",
							ToastStandard.Error);
				}
			} else {
				ToastStandard.toast(activity, "非标准的电话二维码，不能识别",
						ToastStandard.Error);
			}
		} else if (result.startsWith("WIFI:")) {
			// "WIFI:S:Home;T:WPA;P:pass;;" gives ssid Home, type WPA and password pass. Fields may
			// come in any order, and the password stays null when absent.
			String[] wifi = result.substring(5).split(";");
			String wifi_ssid = "", wifi_pwd = null, wifi_type = "";
			for (String field : wifi) {
				if (field.startsWith("S:"))
					wifi_ssid = field.substring(2);
				else if (field.startsWith("P:"))
					wifi_pwd = field.substring(2);
				else if (field.startsWith("T:"))
					wifi_type = field.substring(2);
			}
			if (!wifi_ssid.equals("")) {
				Intent intent = activityIntent(activity, "ScanningResultActivity");
				intent.putExtra("qr_type", "wifi");
				intent.putExtra("wifi_ssid", wifi_ssid);
				intent.putExtra("wifi_pwd", wifi_pwd);
				intent.putExtra("wifi_type", wifi_type);
				activity.startActivity(intent);
			} else {
				ToastStandard.toast(activity, "未解析到wifi网络名称",
						ToastStandard.Error);
			}
		} else {
			Intent intent = activityIntent(activity, "ScanningResultActivity");
			intent.putExtra("content", result);
			activity.startActivity(intent);
		}
	}

	private static Intent activityIntent(Activity activity, String name) {
		Intent intent = new Intent();
		// Activities are named by string under com.talrono.swm.activity, so a missing class only
		// shows up when startActivity runs.
		intent.setClassName(activity, "com.talrono.swm.activity." + name);
		return intent;
	}

	/**
	 * 解析ImageView所显示图片中的二维码
	 */
	public static void AnalyticalCode(ImageView img, Activity activity) {
		AnalyticalCode(getBitmap(img.getDrawable()), activity);
	}

	private static Bitmap getBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		// A bitmap-backed drawable gives its bitmap directly. Others are painted on white at their
		// intrinsic size, and a drawable without one yields null, which ends in the not-recognized
		// toast.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		if (w <= 0 || h <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	private static String decodeQR(Bitmap bitmap) {
		if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// One int per pixel, so a 1000x1000 image needs 4 MB here.
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(
				DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS,
				EnumSet.of(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		// Only QR codes are tried and text is read as UTF-8; TRY_HARDER spends more time searching
		// the image.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			Result result = new MultiFormatReader().decode(new BinaryBitmap(
					new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
					hints);
			return result.getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
