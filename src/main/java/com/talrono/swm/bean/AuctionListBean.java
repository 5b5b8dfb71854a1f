/*
 * Reply with AuctionBean entries and a string totalcount.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class AuctionListBean extends DefaultBean{
	@Expose
	public List<AuctionBean> list;
	@Expose
	public String totalcount;
}
