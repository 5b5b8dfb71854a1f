/*
 * Reply that adds a totalcount string to the inherited result and message.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

public class AddCloudResult extends DefaultBean{
	
	@Expose
	public String totalcount;

}
