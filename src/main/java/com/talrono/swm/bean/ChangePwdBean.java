/*
 * Request body with the user id and the old and new passwords.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

public class ChangePwdBean {
	@Expose
	public String oldpassword;
	@Expose
	public String userid;
	@Expose
	public String newpassword;
}
