/*
 * Reply carrying result and message, a list of ADBean entries and an id.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ADListBean extends DefaultBean{
	@Expose
	public List<ADBean> list;
	@Expose
	public String id;
}
