/*
 * One friend entry filled by Gson from a friend-list response. Every field, including ids and
 * dates, is a raw String, and a key missing from the JSON leaves its field null.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

/**
 * 我的好友
 * @see {@link MyFriendListBean}
 *
 */
public class MyFriendBean {
	/**
	 * A Gson built with excludeFieldsWithoutExposeAnnotation reads and writes only fields marked
	 * like this.
	 */
	@Expose
	public String user_id;
	@Expose
	public String username;
	@Expose
	public String email;
	@Expose
	public String real_name;
	@Expose
	public String sex;
	@Expose
	public String birthday;
	@Expose
	public String address;
	@Expose
	public String mobile;
	@Expose
	public String work_units;
	@Expose
	public String my_intro;
	@Expose
	public String friend_bak;
	@Expose
	public String appavatar;// 好友头像
}
