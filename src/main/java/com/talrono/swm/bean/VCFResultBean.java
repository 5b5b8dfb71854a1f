/*
 * Upload response that adds vcard_path, user_id, tel_num and add_time to the fields inherited from
 * DefaultBean.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

/**
 * 上传vcf成功后的返回数据[接收]
 */
public class VCFResultBean extends DefaultBean {
	
	@Expose
	public String vcard_path;
	
	@Expose
	public String user_id;
	
	@Expose
	public String tel_num;
	
	@Expose
    public String add_time;
}
