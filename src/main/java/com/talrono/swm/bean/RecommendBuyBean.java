/*
 * One purchasable recommendation option inside RecommendBuyListBean. Unlike RecommendBean, it
 * carries years, explain and add_username instead of city and expiry fields.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

/**
 * 购买推荐列表内容
 * @see {@link RecommendBuyListBean}
 * 
 */
public class RecommendBuyBean {
	@Expose
	public String id;
	@Expose
	public String type;
	@Expose
	public String inputtime;
	@Expose
	public String price;
	@Expose
	public String recommend;
	@Expose
	public String years;
	@Expose
	public String explain;
	@Expose
	public String status;
	@Expose
	public String add_username;
}
