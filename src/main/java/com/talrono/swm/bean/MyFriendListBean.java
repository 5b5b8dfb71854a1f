/*
 * Paged friend-list response: Gson fills list with MyFriendBean items, and the paging counters
 * stay Strings, so they must be parsed before any paging arithmetic.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class MyFriendListBean extends DefaultBean {
	@Expose
	public List<MyFriendBean> list;
	@Expose
	public String pageindex;
	@Expose
	public String pagesize;
	@Expose
	public String totalcount;
}
