/*
 * Purchase-detail response: a base price plus pricelist, which holds QRBuyBean year and price
 * options. stock is a String.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 二维码购买详情
 *
 */
public class QRBuyDetailsBean extends DefaultBean {
	@Expose
	public String title;
	@Expose
	public String thumb;
	@Expose
	public String description;
	@Expose
	public String content;
	@Expose
	public String price;
	/**
	 * Stays null when the JSON omits pricelist, so check it before iterating.
	 */
	@Expose
	public List<QRBuyBean> pricelist;
	@Expose
	public String stock;
}
