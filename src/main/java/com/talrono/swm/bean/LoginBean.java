/*
 * Login request fields: username, password, third_login, several external user ids and IMEI, all
 * sent as strings.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

public class LoginBean {
	@Expose
	public String username;
	/**用户密码*/
	@Expose
	public String password;
	
	@Expose
	public String qqopenid;
	@Expose
	public String third_login;
	@Expose
	public String wxuserid;
	@Expose
	public String sinauserid;
	@Expose
	public String IMEI;
	@Expose
	public String tbuserid;
}
