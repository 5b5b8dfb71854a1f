/*
 * Paged response of ReleasedBean entries. totalcount, pageindex and pagesize are Strings and must
 * be parsed for paging.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 发布中得列表Bean
 * @see {@link DefaultBean}
 * 
 */
public class ReleasedListBean extends DefaultBean {
	@Expose
	public String totalcount;
	@Expose
	public String pageindex;
	@Expose
	public String pagesize;
	@Expose
	public List<ReleasedBean> list;
}
