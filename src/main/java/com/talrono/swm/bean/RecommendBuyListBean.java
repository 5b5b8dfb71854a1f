/*
 * Response pairing totalcount with a RecommendBuyBean list. It has the same shape as
 * RecommendListBean but a different row type.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 购买推荐反馈的JsonBean
 * @see {@link RecommendListActivity}
 *
 */
public class RecommendBuyListBean extends  DefaultBean {
	@Expose
	public String totalcount;
	@Expose
	public List<RecommendBuyBean> list;
}
