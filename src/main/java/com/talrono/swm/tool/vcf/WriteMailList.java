/*
 * Backs up the phone's contacts to a vCard 3.0 file in UTF-8. readContacts queries the contacts
 * Data table for name, phone, email and organization rows and groups them by contact id. CreatVCF
 * writes one card per contact, passing each value through escape. VCardType turns phone and email
 * type codes into TYPE text, using the same mapping ReadVCF reads back.
 */
package com.talrono.swm.tool.vcf;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;

import com.talrono.swm.bean.ContactInfo;
import com.talrono.swm.bean.ContactInfo.EmailInfo;
import com.talrono.swm.bean.ContactInfo.PhoneInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.LinkedHashMap;

/**
 * 把手机通讯录写成vcf文件（vCard 3.0，UTF-8），用于备份
 */
public class WriteMailList {
	/**
	 * readContacts reads these columns by position, so this order fixes the indexes 0 to 5 used
	 * there.
	 */
	private static final String[] PROJECTION = { Data.CONTACT_ID,
			Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.DATA4,
			Data.DISPLAY_NAME };

	/**
	 * 写入通讯录中的全部联系人
	 * 
	 * @return 写入的联系人个数，出错为0
	 */
	public int CreatVCF(Context context, File file) {
		LinkedHashMap<Long, ContactInfo> contacts = readContacts(context);
		// A failed query and an empty address book both return 0 without creating a file.
		if (contacts == null || contacts.isEmpty()) {
			return 0;
		}
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			for (ContactInfo info : contacts.values()) {
				writer.write("BEGIN:VCARD\r\nVERSION:3.0\r\n");
				String name = info.getName() == null ? "" : escape(info.getName());
				writer.write("FN:" + name + "\r\n");
				// The whole display name goes into the family-name slot of N; ReadVCF prefers FN,
				// so reading the card back gives the same name.
				writer.write("N:" + name + ";;;;\r\n");
				for (PhoneInfo phone : info.getPhoneList()) {
					writer.write("TEL;TYPE=" + VCardType.phoneType(phone.type)
							+ ":" + escape(phone.number) + "\r\n");
				}
				for (EmailInfo email : info.getEmail()) {
					writer.write("EMAIL;TYPE=" + VCardType.emailType(email.type)
							+ ":" + escape(email.email) + "\r\n");
				}
				if (info.getOrg_c() != null && !info.getOrg_c().equals("")) {
					writer.write("ORG:" + escape(info.getOrg_c()) + "\r\n");
				}
				if (info.getOrg_p() != null && !info.getOrg_p().equals("")) {
					writer.write("TITLE:" + escape(info.getOrg_p()) + "\r\n");
				}
				writer.write("END:VCARD\r\n");
			}
			writer.flush();
			// The count includes contacts with no name and no phone, which ReadVCF leaves out when
			// reading.
			return contacts.size();
		} catch (IOException e) {
			return 0;
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 按联系人归并姓名、电话、邮箱和公司职位
	 */
	private LinkedHashMap<Long, ContactInfo> readContacts(Context context) {
		Cursor c = null;
		try {
			c = context.getContentResolver().query(
					Data.CONTENT_URI,
					PROJECTION,
					Data.MIMETYPE + " IN (?,?,?,?)",
					new String[] { StructuredName.CONTENT_ITEM_TYPE,
							Phone.CONTENT_ITEM_TYPE, Email.CONTENT_ITEM_TYPE,
							Organization.CONTENT_ITEM_TYPE }, Data.CONTACT_ID);
		} catch (RuntimeException e) {
			return null;
		}
		if (c == null) {
			return null;
		}
		LinkedHashMap<Long, ContactInfo> contacts = new LinkedHashMap<Long, ContactInfo>();
		try {
			// Rows arrive sorted by contact id and the map keeps insertion order, so cards are
			// written in id order; each new entry starts with the row's display name.
			while (c.moveToNext()) {
				long id = c.getLong(0);
				String mimetype = c.getString(1);
				String data1 = c.getString(2);
				ContactInfo info = contacts.get(id);
				if (info == null) {
					info = new ContactInfo();
					info.setName(c.getString(5));
					contacts.put(id, info);
				}
				// DATA1 is the company and DATA4 the title. The row is handled before the
				// empty-DATA1 check so that a title without a company is kept, and a later
				// organization row overwrites an earlier one.
				if (Organization.CONTENT_ITEM_TYPE.equals(mimetype)) {
					info.setOrg_c(data1);
					info.setOrg_p(c.getString(4));
					continue;
				}
				if (data1 == null || data1.equals("")) {
					continue;
				}
				if (StructuredName.CONTENT_ITEM_TYPE.equals(mimetype)) {
					if (info.getName() == null || info.getName().equals("")) {
						info.setName(data1);
					}
				} else if (Phone.CONTENT_ITEM_TYPE.equals(mimetype)) {
					PhoneInfo phone = new PhoneInfo();
					phone.number = data1;
					phone.type = c.getInt(3);
					info.getPhoneList().add(phone);
				} else if (Email.CONTENT_ITEM_TYPE.equals(mimetype)) {
					EmailInfo email = new EmailInfo();
					email.email = data1;
					email.type = c.getInt(3);
					info.getEmail().add(email);
				}
			}
		} finally {
			c.close();
		}
		return contacts;
	}

	private static String escape(String value) {
		// Backslashes are escaped first so the ones added for ; and , are not doubled, and CRLF is
		// replaced before a lone LF so it becomes a single \n; for example, a;b becomes a\;b.
		return value.replace("\\", "\\\\").replace(";", "\\;")
				.replace(",", "\\,").replace("\r\n", "\\n").replace("\n", "\\n");
	}
}
