/*
 * Phone-number response that adds user_id and mobile to the fields inherited from DefaultBean.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

/**
 * 手机号数据接收TO--> {@link DefaultBean}
 *
 */
public class PhoneResultBean extends DefaultBean {
	@Expose
	public String user_id;
	@Expose
	public String mobile;
}
