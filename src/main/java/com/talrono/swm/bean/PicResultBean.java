/*
 * Avatar-upload response that adds appavatar to the fields inherited from DefaultBean.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

/**
 * 上传头像数据接收JsonBean，继承默认的Bean
 *
 */
public class PicResultBean extends DefaultBean {
	@Expose
	public String appavatar;
}
