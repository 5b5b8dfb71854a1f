/*
 * Holds one contact parsed from a vcf file: a name, a company and title, and any number of phones
 * and emails. The two lists are created with the object and have no setters, so callers add
 * entries to the returned lists.
 */
package com.talrono.swm.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录中的一个联系人（vcf文件读出的结果）
 */
public class ContactInfo {
	private String name;
	/**
	 * Never null; empty when the card had no phone.
	 */
	private List<PhoneInfo> phoneList = new ArrayList<PhoneInfo>();
	private List<EmailInfo> email = new ArrayList<EmailInfo>();
	/** 公司 */
	private String org_c;
	/** 职位 */
	private String org_p;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<PhoneInfo> getPhoneList() {
		return phoneList;
	}

	public List<EmailInfo> getEmail() {
		return email;
	}

	public String getOrg_c() {
		return org_c;
	}

	public void setOrg_c(String org_c) {
		this.org_c = org_c;
	}

	public String getOrg_p() {
		return org_p;
	}

	public void setOrg_p(String org_p) {
		this.org_p = org_p;
	}

	/**
	 * 电话，type为通讯录的电话类型（Phone.TYPE_*）
	 */
	public static class PhoneInfo {
		public String number;
		public int type;
	}

	/**
	 * 邮箱，type为通讯录的邮箱类型（Email.TYPE_*）
	 */
	public static class EmailInfo {
		public String email;
		public int type;
	}
}
