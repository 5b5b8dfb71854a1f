/*
 * Single-message response. The NewsBean fields are declared again here rather than inherited,
 * since Java allows one superclass and this class extends DefaultBean. readpoint, username and
 * content are added.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

/**
 * 详细私讯
 *
 */
public class NewsDetailsBean extends DefaultBean{
	@Expose
	public String readpoint;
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
	@Expose
	public String username;
	/**
	 * Full message body, which the NewsBean list rows do not carry.
	 */
	@Expose
	public String content;
}
