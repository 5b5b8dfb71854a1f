/*
 * Response for one shake item, holding its texts, thumbnail and code file paths, and counters.
 * peoples and now_integral are Strings, so the zero check described on now_integral must compare
 * after parsing or against the text "0".
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

/**
 * 获取热点摇信息
 * @see {@link DefaultBean}
 * 
 */
public class ShakeResultBean extends DefaultBean {
	@Expose
	public String id;
	@Expose
	public String title;
	@Expose
	public String description;
	@Expose
	public String thumb;// 快摇的模版缩略图，文件头标志为/Uploadfile/则补全域名，如果进数据库时，已转换则填空
	@Expose
	public String inputtime;
	@Expose
	public String updatetime;
	@Expose
	public String tcode_file;// 二维码路径，文件头标志为/Uploadfile/则补全域名，如果进数据库时，已转换则填空
	@Expose
	public String tcode_logofile;// 二维码logo路径，文件头标志为/Uploadfile/则补全域名，如果进数据库时，已转换则填空
	@Expose
	public String peoples;// 快摇参与人数
	@Expose
	public String now_integral;// 消耗总数（0右上角不显示只显示个数，否则显示余额）
}
