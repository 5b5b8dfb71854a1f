/*
 * Round-trips contacts through vCard files. PhoneContacts installs a fake contacts source,
 * WriteMailList.CreatVCF writes every contact into the file and returns how many it wrote, and
 * ReadVCF.SynchronousNew parses a file back into ContactInfo objects in file order. The second
 * test feeds a hand-written version 2.1 card to check the reader on its own.
 */
package com.talrono.swm.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import com.talrono.swm.PhoneContacts;
import com.talrono.swm.bean.ContactInfo;
import com.talrono.swm.tool.vcf.ReadVCF;
import com.talrono.swm.tool.vcf.WriteMailList;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * 通讯录备份：手机联系人写成 vcf（WriteMailList），恢复时读回（ReadVCF）。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VcfRoundTripTest {

	@Test
	public void contactsWrittenToVcfReadBackTheSame() {
		Application app = RuntimeEnvironment.getApplication();
		PhoneContacts.install();
		File file = new File(app.getFilesDir(), "1_swm.vcf");
		// 通讯录为空时返回0（备份出错）
		assertEquals(0, new WriteMailList().CreatVCF(app, file));

		// Contact 7 has a name, two phones, a work email, and an organization with a title.
		// Contact 9 has only a phone, and its name holds the semicolon and comma that vCard uses
		// as separators. It reads back the same only if they are escaped on write and unescaped on
		// read.
		PhoneContacts.add(7, "张三", StructuredName.CONTENT_ITEM_TYPE, "张三", null, null);
		PhoneContacts.add(7, "张三", Phone.CONTENT_ITEM_TYPE, "13800000001", Phone.TYPE_MOBILE, null);
		PhoneContacts.add(7, "张三", Phone.CONTENT_ITEM_TYPE, "010-1234", Phone.TYPE_WORK, null);
		PhoneContacts.add(7, "张三", Email.CONTENT_ITEM_TYPE, "zs@example.com", Email.TYPE_WORK, null);
		PhoneContacts.add(7, "张三", Organization.CONTENT_ITEM_TYPE, "某某公司", Organization.TYPE_WORK, "经理");
		PhoneContacts.add(9, "Li; Si, Jr", Phone.CONTENT_ITEM_TYPE, "020 5555", Phone.TYPE_HOME, null);
		assertEquals(2, new WriteMailList().CreatVCF(app, file));

		// The first contact written is read back first, with its phones in their original order
		// and types.
		List<ContactInfo> read = new ReadVCF().SynchronousNew(app, file.getPath());
		assertEquals(2, read.size());
		ContactInfo zs = read.get(0);
		assertEquals("张三", zs.getName());
		assertEquals(2, zs.getPhoneList().size());
		assertEquals("13800000001", zs.getPhoneList().get(0).number);
		assertEquals(Phone.TYPE_MOBILE, zs.getPhoneList().get(0).type);
		assertEquals(Phone.TYPE_WORK, zs.getPhoneList().get(1).type);
		assertEquals("zs@example.com", zs.getEmail().get(0).email);
		assertEquals(Email.TYPE_WORK, zs.getEmail().get(0).type);
		assertEquals("某某公司", zs.getOrg_c());
		assertEquals("经理", zs.getOrg_p());
		ContactInfo li = read.get(1);
		assertEquals("Li; Si, Jr", li.getName());
		assertEquals("020 5555", li.getPhoneList().get(0).number);
		assertEquals(Phone.TYPE_HOME, li.getPhoneList().get(0).type);
		assertTrue(li.getEmail().isEmpty());
	}

	@Test
	public void readsVCard21FromOtherPhones() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File file = new File(app.getFilesDir(), "2_swmhf.vcf");
		FileOutputStream out = new FileOutputStream(file);
		out.write(("BEGIN:VCARD\r\nVERSION:2.1\r\n"
				+ "N;CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:=E7=8E=8B;=E4=BA=94;;;\r\n"
				+ "item1.TEL;CELL;PREF:139\r\n 0000 0002\r\n"
				+ "EMAIL;INTERNET:ww@example.com\r\n"
				+ "END:VCARD\r\n").getBytes("UTF-8"));
		out.close();

		List<ContactInfo> read = new ReadVCF().SynchronousNew(app, file.getPath());
		assertEquals(1, read.size());
		assertEquals("王五", read.get(0).getName());
		// Unfolding drops the line break and the one leading space, so 139 joins 0000 0002 to give
		// 1390000 0002. CELL maps to the mobile type, and an email with no known type maps to the
		// other type.
		assertEquals("1390000 0002", read.get(0).getPhoneList().get(0).number);
		assertEquals(Phone.TYPE_MOBILE, read.get(0).getPhoneList().get(0).type);
		assertEquals(Email.TYPE_OTHER, read.get(0).getEmail().get(0).type);
		// 没有文件时为空表
		assertTrue(new ReadVCF().SynchronousNew(app, file.getPath() + ".none").isEmpty());
	}
}
