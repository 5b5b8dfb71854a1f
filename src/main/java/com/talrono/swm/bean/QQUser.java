/*
 * Profile data from a login provider, kept entirely as Strings. Flags and levels such as vip,
 * is_yellow_vip and is_lost must therefore be compared as text, not as booleans or numbers.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

/**
 * QQ登录获取的用户信息反馈Bean
 *
 */
public class QQUser {
	/**
	 * ret and msg are this class's own fields, because it has no DefaultBean parent.
	 */
	@Expose
	public String ret;
	@Expose
	public String msg;
	@Expose
	public String nickname;
	@Expose
	public String gender;
	@Expose
	public String figureurl;
	@Expose
	public String figureurl_1;
	@Expose
	public String figureurl_2;
	@Expose
	public String figureurl_qq_1;
	@Expose
	public String figureurl_qq_2;
	@Expose
	public String vip;
	@Expose
	public String level;
	@Expose
	public String is_yellow_vip;
	@Expose
	public String yellow_vip_level;
	@Expose
	public String is_yellow_year_vip;
	@Expose
	public String province;
	@Expose
	public String is_lost;
}
