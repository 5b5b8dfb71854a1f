package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

/**
 * Reply with points, locked points, method and method points, minimum points, a point rate and
 * time, all strings.
 */
public class CashResultBean extends DefaultBean{
	@Expose
	public String method;
	@Expose
	public String point;
	@Expose
	public String lock_point;
	@Expose
	public String method_point;
	@Expose
	public String time;
	@Expose
	public String min_point;
	@Expose
	public String rmb_point_rate;
     
    
}
