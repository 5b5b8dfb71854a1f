/*
 * Stored contact: a vcard with name, title, company, email and phone numbers, plus num, add time
 * and owner user id.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class CloudContactsBean {
	public static class CloudBean{
		@Expose
		public String name;
		@Expose
		public String title;
		/**
		 * Starts as an empty list, so a card built in code or read without this key never has a
		 * null phoneList.
		 */
		@Expose
		public List<String> phoneList = new ArrayList<String>();
		@Expose
		public String company;
		@Expose
		public String email;
	}
	@Expose
	public CloudBean vcard;
	@Expose
	public String num;
	@Expose
	public String addtime;
	@Expose
	public String userid;
}
