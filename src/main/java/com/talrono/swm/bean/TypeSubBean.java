/*
 * Child category whose sub field refers to this same type, so nesting can go to any depth. Leaf
 * entries have a null or empty sub.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 二级行业频道数据接收TO--> {@link TypeBean}
 * 
 */
public class TypeSubBean implements Serializable {
	@Expose
	public List<TypeSubBean> sub;
	@Expose
	public String id;
	@Expose
	public String name;
	@Expose
	public String thumb;
}
