/*
 * One product line of an order's detail, held in OrederDetailsListBean.commodity. price and
 * quantity are separate Strings, so a line total has to be computed by parsing both.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

/**
 * 订单详情列表中得商品列表
 * @see {@link OrederDetailsListBean}
 *
 */
public class OrderDetailsBean {
	@Expose
	public String id;
	@Expose
	public String uid;
	@Expose
	public String userid;
	@Expose
	public String productid;
	@Expose
	public String thumb;
	@Expose
	public String title;
	@Expose
	public String quantity;
	@Expose
	public String price;
	@Expose
	public String addtime;
	@Expose
	public String status;
	@Expose
	public String url;
}
