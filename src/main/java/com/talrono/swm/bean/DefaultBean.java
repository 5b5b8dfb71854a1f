/*
 * Base reply whose result callers compare with Constant.Result_OK, showing message otherwise.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

public class DefaultBean {
	@Expose
	public String result;
	
	@Expose
	public String message;
}
