/*
 * Reply whose list holds FaceDistinguishBean entries.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class FaceDistinguishListBean extends DefaultBean{
	@Expose
	public List<FaceDistinguishBean> list;
}
