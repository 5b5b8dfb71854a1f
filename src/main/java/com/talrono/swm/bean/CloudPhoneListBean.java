/*
 * Pairs one name with one phone string.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

public class CloudPhoneListBean {
	@Expose
	public String name;
	@Expose
	public String phone;
}
