/*
 * Plain holder of three public strings, each marked with Gson's Expose annotation.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

public class ErrorDataBean {
	@Expose
	public String info;
	@Expose
	public String qr_id;
	@Expose
	public String ver;
}
