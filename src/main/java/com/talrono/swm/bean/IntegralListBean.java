/*
 * Reply with IntegralBean entries and a string totalcount.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class IntegralListBean extends DefaultBean{
	@Expose
	public List<IntegralBean> list;
	@Expose
	public String totalcount;
}
