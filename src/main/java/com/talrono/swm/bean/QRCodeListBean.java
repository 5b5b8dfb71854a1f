/*
 * Paged response whose list holds QRCodeBean entries. totalcount, pagesize and pageindex stay
 * Strings and need parsing for any paging math.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 二维码列表反馈的数据
 * @see {@link DefaultBean}
 * 
 */
public class QRCodeListBean extends DefaultBean {
	@Expose
	public List<QRCodeBean> list;
	@Expose
	public String totalcount;
	@Expose
	public String pagesize;
	@Expose
	public String pageindex;
}
