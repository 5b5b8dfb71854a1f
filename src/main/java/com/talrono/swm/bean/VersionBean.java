/*
 * Version response with ver, vercode, url and content as Strings. Parse vercode before comparing,
 * because as text "10" sorts before "9".
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

public class VersionBean extends DefaultBean {
	@Expose
	public String ver;
	@Expose
	public String vercode;
	@Expose
	public String url;
	@Expose
	public String content;
}
