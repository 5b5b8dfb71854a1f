package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

/**
 * 获取用户资料返回值
 *
 */
public class UserDetailsResutlBean extends DefaultBean {
	/**
	 * Keys overlap UserBean, so the same JSON can fill either; this adds friend_bak and lacks
	 * point.
	 */
	@Expose
	public String user_id;// 用户ID",
	@Expose
	public String username;// 登录用户名",
	@Expose
	public String email;// 邮箱",
	@Expose
	public String real_name;// 真实姓名",
	@Expose
	public String sex;// 性别",
	@Expose
	public String birthday;// 出生日期",
	@Expose
	public String address;// 联系地址",
	@Expose
	public String mobile;// 手机",
	@Expose
	public String otherphone1;// 备用手机号",
	@Expose
	public String otherphone2;// 备用手机号2",
	@Expose
	public String otherphone3;// 备用手机号3",
	@Expose
	public String house;// 商务地址＊已改为对内不对外地址",
	@Expose
	public String work_units;// 所在单位",
	@Expose
	public String position;// 业务定位",
	@Expose
	public String my_intro;// 公共介绍＊改为公共对内介绍",
	@Expose
	public String qq;// QQ",
	@Expose
	public String wx;// 微信",
	@Expose
	public String face;// 清晰头像",
	@Expose
	public String friend_bak;// 好友备注名字",
	@Expose
	public String appavatar;// app的当前界面头像,http://",
}
