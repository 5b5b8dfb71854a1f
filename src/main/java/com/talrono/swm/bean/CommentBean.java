/*
 * One comment; UserCommentListAdapter matches deletions on its id.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

public class CommentBean {
	@Expose
	public String id;
	@Expose
	public String create_time;
	@Expose
	public String content;
	@Expose
	public String user_name;
}
