/*
 * One region with an id and a name. city reuses TypeSubBean for its child entries, so each child
 * can nest further sub lists.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 推荐城市
 * @see {@link AddRecommendActivity}
 * 
 */
public class RecCityBean {
	@Expose
	public String id;
	@Expose
	public String name;
	@Expose
	public List<TypeSubBean> city;
}
