/*
 * Cart response that is Serializable like its ShopCartBean rows, with totalcount and totalprice
 * kept as Strings.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车列表数据
 *
 */
public class ShopCartListBean extends DefaultBean implements Serializable{
	@Expose
	public String totalcount;
	@Expose
	public String totalprice;
	@Expose
	public List<ShopCartBean> list;
}
