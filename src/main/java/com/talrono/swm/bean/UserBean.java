/*
 * Current-user profile response. It combines contact data, several avatar variants, point balances
 * and status flags in one DefaultBean subclass. Every value, including point, amount,
 * rmb_point_rate and the status codes, is a String, so the coded values noted on the fields must
 * be compared as text such as "1".
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

/**
 * 个人中得信息
 * @see {@link MyselfActivity}
 *
 */
public class UserBean extends DefaultBean {
	@Expose
	public String user_id;
	@Expose
	public String username;
	@Expose
	public String email;// 邮箱
	@Expose
	public String real_name;
	@Expose
	public String point;
	@Expose
	public String sex;// 性别
	@Expose
	public String birthday;// 出生日期
	@Expose
	public String address;// 联系地址
	@Expose
	public String mobile;// 手机
	@Expose
	public String otherphone1;// 备用手机号
	@Expose
	public String otherphone2;// 备用手机号2
	@Expose
	public String otherphone3;// 备用手机号3
	@Expose
	public String house;// 商务地址＊已改为对内不对外地址
	@Expose
	public String work_units;// 所在单位
	@Expose
	public String position;// 业务定位
	@Expose
	public String my_intro;// 公共介绍＊改为公共对内介绍
	@Expose
	public String face;// 清晰头像
	@Expose
	public String face1;// 标准模糊头像
	@Expose
	public String face2;// 标准内置头像
	@Expose
	public String sign;
	@Expose
	public String share_number;
	@Expose
	public String amount;
	/**
	 * Parse this before any arithmetic; a missing key leaves it null.
	 */
	@Expose
	public String rmb_point_rate;
	@Expose
	public String lock_point;
	@Expose
	public String wx;
	@Expose
	public String qq;
	@Expose
	public String third_login;// 返回值为1时为QQ登录第一次用QQ登录该app
	@Expose
	public String appavatar;
	@Expose
	public String isperson_status;// 0未申请1申请2认证
	@Expose
	public String isperson;// 0未实名认证1已实名认证
}
