/*
 * Paged order-list response: list holds OrderBean rows, and totalcount, pagesize and pageindex are
 * kept as Strings.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 我的订单列表
 *
 */
public class OrderListBean extends DefaultBean{
	@Expose
	public List<OrderBean> list;
	@Expose
	public String totalcount;
	@Expose
	public String pagesize;
	@Expose
	public String pageindex;
}
