/*
 * Message-list response: Gson fills list with NewsBean rows and sets totalcount, beside the fields
 * inherited from DefaultBean.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 私讯列表
 *
 */
public class NewsListBean extends DefaultBean {
	@Expose
	public List<NewsBean> list;
	@Expose
	public String totalcount;
}
