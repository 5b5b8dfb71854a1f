/*
 * Response holding ShopIntegralBean rows and a String totalcount, beside the fields inherited from
 * DefaultBean.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 积分换购的在线商城列表
 * @see {@link DefaultBean}
 * 
 */
public class ShopIntegralListBean extends DefaultBean {
	@Expose
	public String totalcount;
	@Expose
	public List<ShopIntegralBean> list;
}
