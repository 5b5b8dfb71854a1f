/*
 * Registration response that adds user_id to the fields inherited from DefaultBean.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

public class RegistResultBean extends DefaultBean {
	@Expose
	public String user_id;
}
