/*
 * Bid entry with keyword, user, prices, deadline, input time, years and id, all as Gson strings.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

public class AuctionBuyBean {
	@Expose
	public String keyword;
	@Expose
	public String username;
	/**
	 * Prices stay strings and must be parsed before any arithmetic.
	 */
	@Expose
	public String markup_price;
	@Expose
	public String deadline;
	@Expose
	public String inputtime;
	@Expose
	public String id;
	@Expose
	public String floor_price;
	@Expose
	public String years;
	@Expose
	public String now_price;
}
