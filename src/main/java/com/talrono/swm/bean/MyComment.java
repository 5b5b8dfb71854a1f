/*
 * Query for one user's comments by username, page index and page size.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

public class MyComment {
	@Expose
	public String username;
	@Expose
	public String pageindex;
	@Expose
	public String pagesize;
}
