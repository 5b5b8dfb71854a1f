/*
 * One row of a message list. NewsDetailsBean repeats these same fields and adds readpoint,
 * username and content for a single message.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

/**
 * 私讯列表的内容
 * @see {@link NewsListBean}
 *
 */
public class NewsBean {
	@Expose
	public String id;
	@Expose
	public String title;
	@Expose
	public String description;
	@Expose
	public String keywords;
	@Expose
	public String url;
	@Expose
	public String hits;
	@Expose
	public String inputtime;
}
