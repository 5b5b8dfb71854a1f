/*
 * One cart line. It implements Serializable so that Java serialization of a ShopCartListBean can
 * also write these rows. totalprice arrives alongside price and quantity and is not computed here.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 购物车内容数据
 * @see {@link ShopCartListBean}
 * @see {@ShopCartAdapter}

 * 
 */
public class ShopCartBean implements Serializable{
	@Expose
	public String id;
	@Expose
	public String productid;
	@Expose
	public String thumb;
	@Expose
	public String title;
	@Expose
	public String quantity;
	@Expose
	public String price;
	@Expose
	public String totalprice;
	@Expose
	public String addtime;
	@Expose
	public String status;
	@Expose
	public String prov_username;
	
	
}
