/*
 * Response after confirming a cart order. It holds the order header (order_sn, totalprice and
 * recipient contact fields) with no product lines; OrederDetailsListBean is the type that carries
 * those.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

/**
 * 付款订单后反馈信息
 * @see {@link OrderListBean}
 *
 */
public class ShopCartConfirmBean extends DefaultBean {
	@Expose
	public String totalprice;
	@Expose
	public String id;
	@Expose
	public String userid;
	@Expose
	public String truename;
	@Expose
	public String email;
	@Expose
	public String mobile;
	@Expose
	public String telephone;
	@Expose
	public String address;
	@Expose
	public String province;
	@Expose
	public String code;
	@Expose
    public String order_sn;
}
