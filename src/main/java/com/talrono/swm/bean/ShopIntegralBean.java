/*
 * One product row of the points store, held in ShopIntegralListBean. It has a subset of
 * ShopDetailsBean's fields, without pictures or the model, brand and units attributes.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

/**
 * 积分换购的在线商城
 * @see {@link ShopIntegralListBean}

 * 
 */
public class ShopIntegralBean {
	@Expose
	public String id;
	@Expose
	public String title;
	@Expose
	public String price;
	@Expose
	public String stock;
	@Expose
	public String thumb;
	@Expose
	public String inputtime;
	@Expose
	public String description;
	@Expose
	public String catid;
	@Expose
	public String url;
	@Expose
	public String keywords;
	@Expose
	public String username;
}
