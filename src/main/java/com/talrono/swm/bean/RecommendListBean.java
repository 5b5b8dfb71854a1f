/*
 * Response holding RecommendBean rows and a String totalcount, beside the fields inherited from
 * DefaultBean.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 购买推荐列表
 * @see {@link RecommendListActivity}
 *
 */
public class RecommendListBean extends DefaultBean {
	@Expose
	public String totalcount;
	@Expose
	public List<RecommendBean> list;
}
