/*
 * Reply with ConRecordBean entries and a string totalcount.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ConRecordListBean extends DefaultBean{
	@Expose
	public List<ConRecordBean> list;
	@Expose
	public String totalcount;
}
