/*
 * Detail response for one order. The header fields (recipient, contact, address, totalprice,
 * status, order_sn) sit at the top level, and commodity carries the OrderDetailsBean product
 * lines.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 订单详情
 *
 */
public class OrederDetailsListBean extends DefaultBean {
	@Expose
	public String id;
	@Expose
	public String truename;
	@Expose
	public String userid;
	@Expose
	public String email;
	@Expose
	public String mobile;
	@Expose
	public String telephone;
	@Expose
	public String address;
	@Expose
	public String code;
	@Expose
	public String totalprice;
	@Expose
	public String province;
	@Expose
	public String addtime;
	@Expose
	public String status;
	@Expose
	public String order_sn;
	/**
	 * Mapped from the JSON key commodity rather than list; it stays null when the response omits
	 * that key.
	 */
	@Expose
	public List<OrderDetailsBean> commodity;
}
