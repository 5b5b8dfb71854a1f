/*
 * List query with city ids, city name, keyword, category and paging index and size, all strings.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

public class MainListBean {
	@Expose
	public String city_id;
	@Expose
	public String keyword;
	@Expose
	public String categoryid;
	@Expose
	public String selectedcityid;
	@Expose
	public String cityname;
	@Expose
	public String pageindex;
	@Expose
	public String pagesize;
}
