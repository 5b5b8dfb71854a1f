/*
 * One entry with title, description, keywords, thumb, url, price, stock, catid, username, input
 * time and id, all strings.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

public class MainJF {
	@Expose
	public String keywords;
	@Expose
	public String inputtime;
	@Expose
	public String thumb;
	@Expose
	public String title;
	@Expose
	public String description;
	@Expose
	public String price;
	@Expose
	public String url;
	@Expose
	public String username;
	@Expose
	public String id;
	@Expose
	public String catid;
	@Expose
	public String stock;
}
