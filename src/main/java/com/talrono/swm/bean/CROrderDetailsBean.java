package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

/**
 * One ordered item with id, title, quantity, price, product id, thumb, url and add time, all
 * strings.
 */
public class CROrderDetailsBean {
	@Expose
	public String addtime;
	@Expose
	public String id;
	@Expose
	public String title;
	@Expose
	public String quantity;
	@Expose
	public String price;
	@Expose
	public String productid;
	@Expose
	public String thumb;
	@Expose
	public String url;
}
