/*
 * Registration request data. It is a plain class rather than a DefaultBean subclass, and
 * userpwdconfirm is carried alongside userpwd.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

/**
 * 注册用户
 *
 */
public class RegistBean {
	@Expose
	public String username;
	@Expose
	public String mobile;
	@Expose
	public String userpwd;
	@Expose
	public String userpwdconfirm;
	@Expose
	public String email;
    @Expose
    public String share_number;//邀请码，可选
}
