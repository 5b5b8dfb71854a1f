/*
 * Reply with AuctionBuyBean entries and totalcount kept as a string.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class AuctionBuyListBean extends DefaultBean{
	@Expose
	public List<AuctionBuyBean> list;
	@Expose
	public String totalcount;
}
