/*
 * One recommendation row from RecommendListBean. city_id and city_name come together, and price,
 * shop_time and expire are Strings that the caller must parse.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

/**
 * 推荐内容列表
 * @see {@link RecommendListBean}
 *
 */
public class RecommendBean {
	@Expose
	public String id;
	@Expose
	public String recommend_id;
	@Expose
	public String city_id;
	@Expose
	public String price;
	@Expose
	public String shop_time;
	@Expose
	public String expire;
	@Expose
	public String status;
	@Expose
	public String city_name;
	@Expose
	public String type;
	@Expose
	public String shopper_id;
	@Expose
	public String recommend_name;
}
