/*
 * Top-level category with id, name and thumb. sub holds TypeSubBean children, which must also be
 * Serializable for Java serialization of this class to succeed.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 建站列表容器TO--> {@link TypeListBean}、{@link TypeSubBean}
 * 
 */
public class TypeBean implements Serializable {
	@Expose
	public String id;
	@Expose
	public String name;
	@Expose
	public String thumb;
	@Expose
	public List<TypeSubBean> sub;
}
