/*
 * Purchase balance response: amount, point and lock_point, all Strings to be parsed before
 * comparing.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

/**
 * 购买信息
 *
 */
public class ShopCartConfirmResult extends DefaultBean{
	@Expose
	public String amount;
	@Expose
	public String point;//总猫米数
	@Expose
	public String lock_point;//锁定猫米数
}
