/*
 * Shows a contact card passed in through the intent and can add it to the device contacts.
 * initView reads the "vcard" and "vcardtype" extras, fills the c_ fields through readMeCard or
 * readVCard, then copies them into the views. addListener writes the same fields through
 * UtilTool.AddContact and confirms with hasContact. Both parsers share helpers: split cuts at
 * unescaped separators, unescape removes backslash escapes, joinName and join assemble names and
 * multi-part values, and first keeps the first non-empty value of each field.
 */
package com.talrono.swm.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talrono.swm.R;
import com.talrono.swm.tool.UtilTool;
import com.talrono.technology.activity.swipebacklayout.SwipeBackLayout;
import com.talrono.technology.activity.swipebacklayout.app.SwipeBackActivity;
import com.talrono.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 扫描到的名片（vCard或MECARD），可保存到手机通讯录
 */
public class UserCardActivity extends SwipeBackActivity {
	@InjectView(R.id.name) TextView name;
	@InjectView(R.id.zhiwu) TextView zhiwu;//职务
	@InjectView(R.id.bumen) TextView bumen;//单位、部门
	@InjectView(R.id.phone_lay) LinearLayout phone_lay;
	@InjectView(R.id.phone) TextView phone;//手机
	@InjectView(R.id.tel_lay) LinearLayout tel_lay;
	@InjectView(R.id.tel) TextView tel;//电话
	@InjectView(R.id.web_lay) LinearLayout web_lay;
	@InjectView(R.id.web) TextView web;//网址
	@InjectView(R.id.emil) TextView emil;
	@InjectView(R.id.address) TextView address;
	@InjectView(R.id.bz) TextView bz;//备注
	@InjectView(R.id.addbutton) Button addbutton;

	private SwipeBackLayout mSwipeBackLayout;
	/**
	 * Every field starts empty rather than null, so the views and the equals("") checks work for
	 * cards that lack a field.
	 */
	private String c_name = "", c_zhiwu = "", c_org = "", c_phone = "",
			c_tel = "", c_web = "", c_email = "", c_address = "", c_note = "";

	@OnClick(R.id.back)
	void backListener() {
		scrollToFinishActivity();
	}

	@OnClick(R.id.addbutton)
	void addListener() {
		// 写入通讯录
		if (c_name.equals("") && c_phone.equals("")) {
			ToastStandard.toast(this, "名片中没有姓名和手机号，无法保存", ToastStandard.Error);
			return;
		}
		// The office number gets a label prefix, e.g. "010-1234" becomes "办公电话-010-1234"; an empty
		// number is passed as empty.
		UtilTool.AddContact(this, c_name, c_phone, c_email, c_org, "", "",
				c_address, c_zhiwu, c_tel.equals("") ? "" : "办公电话-" + c_tel,
				"", "", "");
		// 写入失败时AddContact已提示
		if (hasContact(c_name.equals("") ? c_phone : c_name)) {
			ToastStandard.toast(this, "已保存到通讯录", ToastStandard.Success);
		}
	}

	/**
	 * 通讯录中是否已有此姓名的联系人
	 */
	private boolean hasContact(String n) {
		Cursor c = null;
		try {
			// Matches structured-name rows whose display name or given name equals n exactly; any
			// row found counts as present.
			c = getContentResolver().query(Data.CONTENT_URI,
					new String[] { Data.RAW_CONTACT_ID },
					Data.MIMETYPE + "=? AND (" + Data.DISPLAY_NAME + "=? OR "
							+ StructuredName.GIVEN_NAME + "=?)",
					new String[] { StructuredName.CONTENT_ITEM_TYPE, n, n },
					null);
			return c != null && c.moveToFirst();
		} catch (RuntimeException e) {
			return false;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_card_activity);
		ButterKnife.inject(this);
		initView();
	}

	private void initView() {
		mSwipeBackLayout = getSwipeBackLayout();
		mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		Intent in = getIntent();
		String vcard = in.getStringExtra("vcard");
		String vcardtype = in.getStringExtra("vcardtype");
		if (vcard != null) {
			// Only the exact type "MECARD" selects the MECARD parser; any other or missing type is
			// read as vCard, and without a "vcard" extra all fields stay empty.
			if ("MECARD".equals(vcardtype)) {
				readMeCard(vcard);
			} else {
				readVCard(vcard);
			}
		}
		name.setText(c_name);
		zhiwu.setText(c_zhiwu);
		bumen.setText(c_org);
		phone.setText(c_phone);
		tel.setText(c_tel);
		web.setText(c_web);
		emil.setText(c_email);
		address.setText(c_address);
		bz.setText(c_note);
		phone_lay.setVisibility(c_phone.equals("") ? View.GONE : View.VISIBLE);
		tel_lay.setVisibility(c_tel.equals("") ? View.GONE : View.VISIBLE);
		web_lay.setVisibility(c_web.equals("") ? View.GONE : View.VISIBLE);
	}

	/**
	 * vCard：每行"名称;参数:值"，续行以空格开头，2.1版可用QUOTED-PRINTABLE编码
	 */
	private void readVCard(String vcard) {
		// Normalises line endings, then unfolds continuation lines by deleting each newline that
		// is followed by a space or tab, e.g. "NOTE:ab\n cd" becomes "NOTE:abcd".
		String[] lines = vcard.replace("\r\n", "\n").replace('\r', '\n')
				.replaceAll("\n[ \t]", "").split("\n");
		String fn = "", n = "";
		for (int k = 0; k < lines.length; k++) {
			String line = lines[k];
			int i = line.indexOf(':');
			// Lines with no colon, or starting with one, carry no property name and are skipped.
			if (i <= 0) {
				continue;
			}
			String head = line.substring(0, i).toUpperCase(Locale.US);
			String value = line.substring(i + 1);
			String[] params = head.split(";");
			// Drops a group prefix, e.g. "ITEM1.TEL" gives key "TEL"; without a dot, indexOf
			// returns -1 and the whole name is kept.
			String key = params[0].substring(params[0].indexOf('.') + 1);
			if (head.contains("QUOTED-PRINTABLE")) {
				// 软换行：行尾的"="表示值在下一行继续
				while (value.endsWith("=") && k + 1 < lines.length) {
					// Appends the next raw line and advances k past it, so that line is not parsed
					// again as a property.
					value = value.substring(0, value.length() - 1) + lines[++k];
				}
				value = decodeQP(value, param(params, "CHARSET"));
			}
			// FN and N are both kept and resolved after the loop, where a non-empty FN wins.
			if (key.equals("FN")) {
				fn = unescape(value);
			} else if (key.equals("N")) {
				List<String> p = split(value, ';');
				n = joinName(p.size() > 0 ? p.get(0) : "",
						p.size() > 1 ? p.get(1) : "");
			} else if (key.equals("TITLE")) {
				c_zhiwu = first(c_zhiwu, unescape(value));
			} else if (key.equals("ORG")) {
				c_org = first(c_org, join(split(value, ';'), false));
			} else if (key.equals("TEL")) {
				// Fax numbers are dropped entirely.
				if (head.contains("FAX")) {
					continue;
				}
				// A number counts as typed if it has any parameter. CELL goes to the mobile field,
				// and so does an untyped number while the mobile field is empty; anything else,
				// e.g. "TEL;TYPE=WORK:123", goes to the phone field.
				boolean typed = head.contains("TYPE=") || params.length > 1;
				if (head.contains("CELL") || (!typed && c_phone.equals(""))) {
					c_phone = first(c_phone, unescape(value));
				} else {
					c_tel = first(c_tel, unescape(value));
				}
			} else if (key.equals("EMAIL")) {
				c_email = first(c_email, unescape(value));
			} else if (key.equals("URL")) {
				c_web = first(c_web, unescape(value));
			} else if (key.equals("ADR")) {
				c_address = first(c_address, join(split(value, ';'), true));
			} else if (key.equals("NOTE")) {
				c_note = first(c_note, unescape(value));
			}
		}
		c_name = fn.equals("") ? n : fn;
	}

	/**
	 * MECARD:N:姓,名;TEL:...;EMAIL:...;ADR:...;URL:...;NOTE:...;;
	 */
	private void readMeCard(String card) {
		// Skips past the seven-character "MECARD:" prefix when present; otherwise the whole string
		// is parsed as fields.
		int start = card.indexOf("MECARD:");
		String body = start >= 0 ? card.substring(start + 7) : card;
		for (String field : split(body, ';')) {
			int i = field.indexOf(':');
			if (i <= 0) {
				continue;
			}
			String key = field.substring(0, i).toUpperCase(Locale.US);
			String value = field.substring(i + 1);
			if (key.equals("N")) {
				// N holds "family,given"; without a comma the value is used unchanged.
				int c = value.indexOf(',');
				c_name = c < 0 ? value : joinName(value.substring(0, c),
						value.substring(c + 1));
			} else if (key.equals("TEL")) {
				// The first number fills the mobile field and the next non-empty one fills the
				// phone field; later ones are ignored.
				if (c_phone.equals("")) {
					c_phone = value;
				} else {
					c_tel = first(c_tel, value);
				}
			} else if (key.equals("EMAIL")) {
				c_email = first(c_email, value);
			} else if (key.equals("URL")) {
				c_web = first(c_web, value);
			} else if (key.equals("ADR")) {
				c_address = first(c_address, value);
			} else if (key.equals("NOTE")) {
				c_note = first(c_note, value);
			} else if (key.equals("ORG")) {
				c_org = first(c_org, value);
			} else if (key.equals("TITLE")) {
				c_zhiwu = first(c_zhiwu, value);
			}
		}
	}

	/**
	 * Keeps the earlier value once it is non-empty; otherwise it takes the trimmed new one, so an
	 * empty value does not block a later one.
	 */
	private static String first(String old, String value) {
		return old.equals("") ? value.trim() : old;
	}

	/**
	 * 姓在前名在后；西文名写作"名 姓"
	 */
	private static String joinName(String family, String given) {
		family = unescape(family).trim();
		given = unescape(given).trim();
		if (family.equals("") || given.equals("")) {
			return family + given;
		}
		// When both parts are ASCII, family "Smith" and given "John" give "John Smith"; "张" and
		// "三" give "张三".
		if ((family + given).matches("[\\p{ASCII}]+")) {
			return given + " " + family;
		}
		return family + given;
	}

	/**
	 * 按未转义的分隔符拆分，各段去掉转义
	 */
	private static List<String> split(String value, char sep) {
		List<String> list = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			// An escape pair is copied intact so that an escaped separator does not split;
			// unescape then strips each segment, so a\;b;c yields "a;b" and "c".
			if (ch == '\\' && i + 1 < value.length()) {
				sb.append(ch).append(value.charAt(++i));
			} else if (ch == sep) {
				list.add(unescape(sb.toString()));
				sb.setLength(0);
			} else {
				sb.append(ch);
			}
		}
		// The last segment is always added, so empty input yields one empty string and a trailing
		// separator yields a trailing empty part.
		list.add(unescape(sb.toString()));
		return list;
	}

	/**
	 * 拼接非空的各段；地址按 国家、省、市、街道 的顺序，不含邮编
	 */
	private static String join(List<String> parts, boolean isAddress) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.size(); i++) {
			// Addresses are walked from the last part back; for a seven-part ADR that gives
			// country, region, city, street and so on, skips index 5, the postal code, and joins
			// the parts without spaces.
			int j = isAddress ? parts.size() - 1 - i : i;
			String p = parts.get(j).trim();
			if (p.equals("") || (isAddress && j == 5)) {
				continue;
			}
			if (sb.length() > 0 && !isAddress) {
				sb.append(' ');
			}
			sb.append(p);
		}
		return sb.toString();
	}

	private static String unescape(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch == '\\' && i + 1 < s.length()) {
				char nx = s.charAt(++i);
				// \n or \N becomes a newline, any other escaped character stands for itself, and a
				// trailing lone backslash is kept.
				sb.append(nx == 'n' || nx == 'N' ? '\n' : nx);
			} else {
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	private static String param(String[] params, String name) {
		for (String p : params) {
			if (p.startsWith(name + "=")) {
				return p.substring(name.length() + 1);
			}
		}
		// Without a CHARSET parameter the bytes are read as UTF-8.
		return "UTF-8";
	}

	private static String decodeQP(String value, String charset) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (int i = 0; i < value.length(); i++) {
				char ch = value.charAt(i);
				// "=" followed by two hex digits becomes one byte; a malformed or truncated
				// sequence is written literally.
				if (ch == '=' && i + 2 < value.length()) {
					try {
						out.write(Integer.parseInt(value.substring(i + 1, i + 3), 16));
						i += 2;
						continue;
					} catch (NumberFormatException e) {
					}
				}
				out.write(String.valueOf(ch).getBytes(charset));
			}
			return new String(out.toByteArray(), charset);
		} catch (IOException e) {
			// An unsupported charset name throws an IOException subtype, and the undecoded text is
			// returned instead.
			return value;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the screen through the swipe-back animation; false is returned for every
			// key.
			scrollToFinishActivity();
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
