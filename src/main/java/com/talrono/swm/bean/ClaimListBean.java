/*
 * Reply with ClaimBean entries and a string totalcount.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ClaimListBean extends DefaultBean{
	@Expose
	public String totalcount;
	@Expose
	public List<ClaimBean> list;
}
