/*
 * Converts contact phone and email type codes to vCard TYPE text for writing, and converts TYPE
 * sets read from a card back to type codes. The two directions are not exact inverses: the write
 * defaults VOICE and INTERNET read back as TYPE_OTHER.
 */
package com.talrono.swm.tool.vcf;

import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.Set;

/**
 * 通讯录电话、邮箱类型与vCard TYPE参数之间的对应
 */
class VCardType {

	static String phoneType(int type) {
		switch (type) {
		case Phone.TYPE_HOME:
			return "HOME";
		case Phone.TYPE_MOBILE:
			return "CELL";
		case Phone.TYPE_WORK:
			return "WORK";
		case Phone.TYPE_FAX_WORK:
			return "WORK,FAX";
		case Phone.TYPE_FAX_HOME:
			return "HOME,FAX";
		case Phone.TYPE_PAGER:
			return "PAGER";
		case Phone.TYPE_MAIN:
			return "PREF";
		default:
			return "VOICE";
		}
	}

	/**
	 * @param types 大写的TYPE参数
	 */
	static int phoneType(Set<String> types) {
		// Checks run in priority order and expect upper-case names. FAX wins over everything, so
		// HOME,FAX and a bare FAX both give TYPE_FAX_HOME, and a set holding WORK and CELL gives
		// TYPE_MOBILE.
		if (types.contains("FAX")) {
			return types.contains("WORK") ? Phone.TYPE_FAX_WORK
					: Phone.TYPE_FAX_HOME;
		}
		if (types.contains("CELL")) {
			return Phone.TYPE_MOBILE;
		}
		if (types.contains("PAGER")) {
			return Phone.TYPE_PAGER;
		}
		if (types.contains("WORK")) {
			return Phone.TYPE_WORK;
		}
		if (types.contains("HOME")) {
			return Phone.TYPE_HOME;
		}
		if (types.contains("PREF")) {
			return Phone.TYPE_MAIN;
		}
		return Phone.TYPE_OTHER;
	}

	static String emailType(int type) {
		switch (type) {
		case Email.TYPE_HOME:
			return "HOME";
		case Email.TYPE_WORK:
			return "WORK";
		case Email.TYPE_MOBILE:
			return "CELL";
		default:
			return "INTERNET";
		}
	}

	static int emailType(Set<String> types) {
		// WORK is checked before HOME, so a set holding both gives TYPE_WORK.
		if (types.contains("WORK")) {
			return Email.TYPE_WORK;
		}
		if (types.contains("HOME")) {
			return Email.TYPE_HOME;
		}
		if (types.contains("CELL")) {
			return Email.TYPE_MOBILE;
		}
		return Email.TYPE_OTHER;
	}
}
