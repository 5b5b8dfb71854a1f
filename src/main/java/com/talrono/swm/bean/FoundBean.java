/*
 * Paging request with pageindex, pagesize and city_id, all strings.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

public class FoundBean {
	@Expose
	public String pageindex;
	@Expose
	public String pagesize;
	@Expose
	public String city_id;
}
