/*
 * One entry of QRCodeListBean.list, with id, name, status, content and code_url all held as
 * Strings.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

/**
 * 二维码列表
 *
 */
public class QRCodeBean {
	@Expose
	public String id;
	@Expose
	public String name;
	@Expose
	public String status;
	@Expose
	public String content;
	@Expose
	public String code_url;
}
