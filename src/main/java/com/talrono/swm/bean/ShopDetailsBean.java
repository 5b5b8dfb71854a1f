/*
 * Product detail response with the catalog fields plus product attributes such as model, yieldly,
 * brand and units. pictures is the only list and holds plain String entries. It stays null when
 * the JSON omits it, so callers should check it before iterating.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 商品详情信息Bean
 * @see {@link DefaultBean}
 * 
 */
public class ShopDetailsBean extends DefaultBean {
	@Expose
	public String id;
	@Expose
	public String title;
	@Expose
	public String price;
	@Expose
	public String stock;
	@Expose
	public String inputtime;
	@Expose
	public String url;
	@Expose
	public String catid;
	@Expose
	public String type;
	@Expose
	public String city_id;
	@Expose
	public String description;
	@Expose
	public String content;
	@Expose
	public String thumb;
	@Expose
	public String keywords;
	@Expose
	public List<String> pictures;//小图
	@Expose
	public String model;
	@Expose
	public String yieldly;
	@Expose
	public String brand;
	@Expose
	public String units;
	@Expose
	public String username;
}
