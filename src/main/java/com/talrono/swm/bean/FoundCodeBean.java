/*
 * Summary entry with title, description, tcode file and logo, recommend, integral and id, all
 * strings.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

public class FoundCodeBean {
	@Expose
	public String title;
	@Expose
	public String recommend;
	@Expose
	public String tcode_file;
	@Expose
	public String description;
	@Expose
	public String tcode_logofile;
	@Expose
	public String integral;
	@Expose
	public String id;
	
	}
