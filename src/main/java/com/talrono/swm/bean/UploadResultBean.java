/*
 * Upload response that adds add_time to the fields inherited from DefaultBean.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

/**
 * 上传结果Bean
 *
 */
public class UploadResultBean extends DefaultBean {
	@Expose
	public String add_time;
}
