/*
 * Response whose list holds RecCityBean regions, each with its own city children.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 推荐城市列表
 * @see {@link AddRecommendActivity}
 * 
 */
public class RecomCityListBean extends DefaultBean {
	@Expose
	public List<RecCityBean> list;
}
