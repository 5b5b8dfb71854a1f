/*
 * Nearby-user response holding the NearFriendBean list and a String totalcount, alongside the
 * fields inherited from DefaultBean.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class NearFriendListBean extends DefaultBean {
	@Expose
	public List<NearFriendBean> list;
	@Expose
	public String totalcount;
}
