/*
 * Detail reply for one entry, with coordinates, telephone, url, tcode and logo files, hits and
 * peoples counts, integral values, notice, content, claim and two string lists. All scalars stay
 * strings.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class DetailsResultBean extends DefaultBean {
	@Expose
	public String longitude;
	@Expose
	public String telephone;
	@Expose
	public String url;
	@Expose
	public String tcode_file;
	@Expose
	public String hits;
	/**
	 * extralist and titlelist are plain string lists, and Gson leaves them null when their key is
	 * absent.
	 */
	@Expose
	public List<String> extralist;
	@Expose
	public String now_integral;
	@Expose
	public String tcode_logofile;
	@Expose
	public String notice;
	@Expose
	public String comment_count;
	@Expose
	public String peoples;
	@Expose
	public List<String> titlelist;
	@Expose
	public String id;
	@Expose
	public String title;
	@Expose
	public String latitude;
	@Expose
	public String claim;
	@Expose
	public String integral_status;
	@Expose
	public String content;

}
