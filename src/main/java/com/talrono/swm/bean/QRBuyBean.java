/*
 * One price option that pairs years with a price; used as an element of
 * QRBuyDetailsBean.pricelist.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

/**
 * 二维码购买Bean
 *
 */
public class QRBuyBean {
	@Expose
	public String years;
	@Expose
	public String price;
}
