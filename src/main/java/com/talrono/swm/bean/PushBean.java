/*
 * Push-message payload. It does not extend DefaultBean, so it carries only these six String
 * fields.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

/**
 * 推送消息数据
 *
 */
public class PushBean {
	@Expose
	public String mk_act;
	@Expose
	public String from_id;
	@Expose
	public String fromname;
	@Expose
	public String ad_title;
	@Expose
	public String realface;
	@Expose
	public String ad_url;
}
