package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

/**
 * 与web沟通的数据信息
 * @see {@link CMCallback.CMWebFunCallback}
 * @see {@link CMCallback.CMBooleanCallback}
 *
 */
public class XYPointBean {
	/**
	 * Coordinates stay strings; parse before any distance or map use.
	 */
	@Expose
	public String xpoint;
	@Expose
	public String ypoint;
	@Expose
	public String pushid;
	@Expose
	public String user_id;
}
