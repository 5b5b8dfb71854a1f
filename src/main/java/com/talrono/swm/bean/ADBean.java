/*
 * Holds one entry's image, url, id and title strings for Gson.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

public class ADBean {
	@Expose
	public String img;
	@Expose
	public String url;
	@Expose
	public String id;
	@Expose
	public String title;
}
