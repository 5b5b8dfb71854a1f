/*
 * Reply whose list holds CloudContactsBean entries.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class CloudList extends DefaultBean {
	@Expose
	public List<CloudContactsBean> list;
	
}
