/*
 * One point record with msg, point, status, consumption type, username, id and creat_at, all
 * strings.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

public class IntegralBean {
	@Expose
	public String msg;
	@Expose
	public String id;
	@Expose
	public String point;
	@Expose
	public String creat_at;
	@Expose
	public String username;
	@Expose
	public String status;
	@Expose
	public String consumption_type;
}
