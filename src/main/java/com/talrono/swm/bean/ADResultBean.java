/*
 * Reply whose is_top_list holds FoundCodeBean entries, plus result and message.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ADResultBean extends DefaultBean{
	@Expose
	public List<FoundCodeBean> is_top_list;
}
