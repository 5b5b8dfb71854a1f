package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

/**
 * 发布中得列表内容Bean
 * @see {@link ReleasedListBean}
 *
 */
public class ReleasedBean {
	@Expose
	public String id;// 公共ID
	@Expose
	public String code;// 公共CODE
	@Expose
	public String type;// 1快摇2扫一扫
	@Expose
	public String title;// 公共标题
	@Expose
	public String description;// 公共描述
	@Expose
	public String keywords;// 关键字
	@Expose
	public String url;// 模版URL
	@Expose
	public String thumb;// 快摇的模版缩略图，文件头标志为/Uploadfile/则补全域名，如果进数据库时，已转换则填空
	@Expose
	public String inputtime;// 公共录入时间
	@Expose
	public String updatetime;// 公共更新时间
	@Expose
	public String catid;// 默认填2，可不用处理
	@Expose
	public String typeid;// 默认填2，可不用处理
	@Expose
	public String status;// 默认填2，可不用处理
	/**
	 * Counts are text; parse before comparing or summing.
	 */
	@Expose
	public String peoples;// 参与人数
	/**
	 * Remaining amount needs both parsed, e.g. integral 500 minus now_integral 120 gives 380.
	 */
	@Expose
	public String now_integral;// 已经消耗的猫米
	@Expose
	public String integral;// 整个模版消耗的猫米
	@Expose
	public String integral_type;// 2为点消耗，3为屏消耗
	@Expose
	public String cityname;// 得城市名称
}
