/*
 * Response whose list holds TypeBean categories, each with its nested sub entries.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 建站列表数据接收TO--> {@link DefaultBean}
 * 
 */
public class TypeListBean extends DefaultBean {
	@Expose
	public List<TypeBean> list;
}
