/*
 * One auction entry with time, keyword, offer and id, all kept as strings.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

public class AuctionBean {
	@Expose
	public String auction_time;
	@Expose
	public String keyword;
	@Expose
	public String auction_offer;
	@Expose
	public String id;
}
