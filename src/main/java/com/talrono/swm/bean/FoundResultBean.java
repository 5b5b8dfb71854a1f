/*
 * Paged reply: list and is_top_list both hold FoundCodeBean entries, with totalcount, pageindex
 * and pagesize as strings.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class FoundResultBean extends DefaultBean{
	@Expose
	public List<FoundCodeBean> list;
	@Expose
	public String totalcount;
	@Expose
	public String pageindex;
	@Expose
	public String pagesize;
	@Expose
	public List<FoundCodeBean> is_top_list;
}
