/*
 * User entry with avatar, face, email, birthday, intro, mobile, sex, username and user id strings.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

/**用户个人信息*/
public class FaceDistinguishBean {
	@Expose
	public String appavatar;
	@Expose
	public String email;
	@Expose
	public String birthday;
	@Expose
	public String my_intro;
	@Expose
	public String mobile;
	@Expose
	public String sex;
	@Expose
	public String username;
	@Expose
	public String face;
	@Expose
	public String user_id;
    
}
