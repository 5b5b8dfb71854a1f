/*
 * Reply with commentlist entries and comment_count kept as a string.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class CommentListBean extends DefaultBean{
	@Expose
	public List<CommentBean> commentlist;
	@Expose
	public String comment_count;
}
