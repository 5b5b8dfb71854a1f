/*
 * Reply that adds face and f strings to result and message.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

public class FaceResultBean extends DefaultBean{
	@Expose
	public String f;
	@Expose
	public String face;
}
