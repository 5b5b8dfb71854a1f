/*
 * Reads contacts from a vCard 2.1 or 3.0 file. The whole file is decoded as UTF-8, and unfold
 * joins folded and soft-broken lines into logical lines. SynchronousNew then walks those lines,
 * starting a ContactInfo at BEGIN:VCARD and adding it to the result at END. For each property,
 * decode collects the TYPE parameters and undoes quoted-printable encoding, and split and unescape
 * strip vCard escapes before the value is stored. VCardType maps the collected types to contact
 * phone and email type codes.
 */
package com.talrono.swm.tool.vcf;

import android.content.Context;

import com.talrono.swm.bean.ContactInfo;
import com.talrono.swm.bean.ContactInfo.EmailInfo;
import com.talrono.swm.bean.ContactInfo.PhoneInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 读取vcf文件（vCard 2.1/3.0）中的联系人
 */
public class ReadVCF {

	/**
	 * 读出文件中的全部联系人，文件不存在或读取出错时为空表
	 */
	public List<ContactInfo> SynchronousNew(Context context, String vcfPath) {
		List<ContactInfo> list = new ArrayList<ContactInfo>();
		String text;
		try {
			// A missing or unreadable file throws an IOException, including FileNotFoundException,
			// and yields an empty list.
			text = new String(readFile(new File(vcfPath)), "UTF-8");
		} catch (IOException e) {
			return list;
		}
		ContactInfo info = null;
		for (String line : unfold(text)) {
			int colon = line.indexOf(':');
			// A line with no colon, or with nothing before it, has no property name and is
			// skipped.
			if (colon <= 0) {
				continue;
			}
			String[] params = line.substring(0, colon).split(";");
			String name = params[0].toUpperCase(Locale.US);
			// 去掉分组前缀，如 item1.TEL
			name = name.substring(name.lastIndexOf('.') + 1);
			String value = line.substring(colon + 1);
			if (name.equals("BEGIN") && value.trim().equalsIgnoreCase("VCARD")) {
				info = new ContactInfo();
				// A BEGIN that arrives before the previous card's END drops that unfinished card.
				continue;
			}
			if (info == null) {
				continue;
			}
			if (name.equals("END")) {
				// A card with neither a name nor a phone number is dropped.
				if (info.getName() != null || !info.getPhoneList().isEmpty()) {
					list.add(info);
				}
				info = null;
				continue;
			}
			Set<String> types = new HashSet<String>();
			value = decode(params, value, types);
			if (name.equals("FN")) {
				info.setName(unescape(value).trim());
			} else if (name.equals("N")) {
				// N only fills in a name when FN has not. The family and given parts are joined
				// without a space, so N:Zhang;San;;; gives ZhangSan, and a later FN replaces it.
				if (info.getName() == null || info.getName().equals("")) {
					List<String> parts = split(value);
					String family = parts.size() > 0 ? parts.get(0) : "";
					String given = parts.size() > 1 ? parts.get(1) : "";
					String full = (family + given).trim();
					if (!full.equals("")) {
						info.setName(full);
					}
				}
			} else if (name.equals("TEL")) {
				PhoneInfo phone = new PhoneInfo();
				phone.number = unescape(value).trim();
				phone.type = VCardType.phoneType(types);
				if (!phone.number.equals("")) {
					info.getPhoneList().add(phone);
				}
			} else if (name.equals("EMAIL")) {
				EmailInfo email = new EmailInfo();
				email.email = unescape(value).trim();
				email.type = VCardType.emailType(types);
				if (!email.email.equals("")) {
					info.getEmail().add(email);
				}
			} else if (name.equals("ORG")) {
				// split always returns at least one element, so an empty ORG value stores an empty
				// string.
				info.setOrg_c(split(value).get(0));
			} else if (name.equals("TITLE")) {
				info.setOrg_p(unescape(value).trim());
			}
		}
		return list;
	}

	private static byte[] readFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * 合并折行：以空格或制表符开头的行接上一行（3.0），
	 * quoted-printable 以 = 结尾的行接下一行（2.1）
	 */
	private static List<String> unfold(String text) {
		List<String> lines = new ArrayList<String>();
		StringBuilder current = null;
		// Folding example: FN:Jo followed by the line " hn" becomes FN:John, because only the
		// first space or tab is dropped.
		for (String raw : text.split("\r\n|\r|\n")) {
			if (current != null && raw.length() > 0
					&& (raw.charAt(0) == ' ' || raw.charAt(0) == '\t')) {
				current.append(raw.substring(1));
				continue;
			}
			// If a line ends in = and mentions QUOTED-PRINTABLE anywhere, the = is dropped and the
			// next line is appended as it is.
			if (current != null && current.length() > 0
					&& current.charAt(current.length() - 1) == '='
					&& current.toString().toUpperCase(Locale.US).contains("QUOTED-PRINTABLE")) {
				current.setLength(current.length() - 1);
				current.append(raw);
				continue;
			}
			if (current != null) {
				lines.add(current.toString());
			}
			current = new StringBuilder(raw);
		}
		if (current != null) {
			lines.add(current.toString());
		}
		return lines;
	}

	/**
	 * 读参数（TYPE 放入 types），按 ENCODING/CHARSET 解码值
	 */
	private static String decode(String[] params, String value, Set<String> types) {
		boolean qp = false;
		String charset = "UTF-8";
		// Index 0 is the property name. A parameter without = counts as a bare type, so
		// TEL;CELL;VOICE gives CELL and VOICE, and TYPE="home,work" gives HOME and WORK.
		for (int i = 1; i < params.length; i++) {
			String param = params[i].trim();
			String key = "TYPE";
			String val = param;
			int eq = param.indexOf('=');
			if (eq >= 0) {
				key = param.substring(0, eq).trim().toUpperCase(Locale.US);
				val = param.substring(eq + 1).trim();
			}
			if (key.equals("ENCODING") || val.equalsIgnoreCase("QUOTED-PRINTABLE")) {
				qp = qp || val.equalsIgnoreCase("QUOTED-PRINTABLE");
			} else if (key.equals("CHARSET")) {
				charset = val;
			} else if (key.equals("TYPE")) {
				for (String t : val.replace("\"", "").split(",")) {
					types.add(t.trim().toUpperCase(Locale.US));
				}
			}
		}
		if (!qp) {
			return value;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Each =XX pair becomes one byte, so =41 becomes 0x41. Any other character, including
			// an = not followed by two hex digits, is written as its UTF-8 bytes. The bytes are
			// then read with the given CHARSET, or UTF-8 if that name is unsupported.
			if (c == '=' && i + 2 < value.length() && isHex(value.charAt(i + 1))
					&& isHex(value.charAt(i + 2))) {
				out.write(Integer.parseInt(value.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				byte[] b = String.valueOf(c).getBytes(Charset.forName("UTF-8"));
				out.write(b, 0, b.length);
			}
		}
		try {
			return new String(out.toByteArray(), charset);
		} catch (IOException e) {
			return new String(out.toByteArray(), Charset.forName("UTF-8"));
		}
	}

	private static boolean isHex(char c) {
		return Character.digit(c, 16) >= 0;
	}

	/**
	 * 按未转义的分号拆分结构化的值（N、ORG），各部分已去转义
	 */
	private static List<String> split(String value) {
		List<String> parts = new ArrayList<String>();
		StringBuilder part = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' && i + 1 < value.length()) {
				// An escaped pair is copied whole so that \; stays inside its part instead of
				// splitting it; A\;B;C gives A;B and C.
				part.append(c).append(value.charAt(++i));
			} else if (c == ';') {
				parts.add(unescape(part.toString()).trim());
				part.setLength(0);
			} else {
				part.append(c);
			}
		}
		parts.add(unescape(part.toString()).trim());
		return parts;
	}

	private static String unescape(String value) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' && i + 1 < value.length()) {
				char n = value.charAt(++i);
				// \n or \N becomes a newline and any other escaped character stands for itself, so
				// \, gives a comma; a lone trailing backslash is kept.
				sb.append(n == 'n' || n == 'N' ? '\n' : n);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
