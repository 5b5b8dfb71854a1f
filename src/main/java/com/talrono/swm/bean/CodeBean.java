/*
 * One code entry as returned by the server. It holds shop and title text, three card and three
 * dept name and url pairs, four region levels, city, xpoint and ypoint, validity and update times,
 * counts, integral and status flags. All values are strings for Gson to fill.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

public class CodeBean {
	/**
	 * cardname1 to cardname3 pair by number with tcode_card1url to tcode_card3url.
	 */
	@Expose
	public String cardname3;
	@Expose
	public String recommend;
	@Expose
	public String cardname1;
	@Expose
	public String admin_reply;
	@Expose
	public String tcode_card1url;
	@Expose
	public String days;
	@Expose
	public String id;
	@Expose
	public String cardname2;
	@Expose
	public String industry;
	@Expose
	public String update_time;
	/**
	 * deptname2 and its siblings pair by number with tcode_dept1url to tcode_dept3url.
	 */
	@Expose
	public String deptname2;
	@Expose
	public String create_time;
	@Expose
	public String shop_name;
	@Expose
	public String deptname3;
	@Expose
	public String end_time;
	@Expose
	public String tcode_card3url;
	@Expose
	public String is_effect;
	@Expose
	public String comment_count;
	@Expose
	public String integral;
	/**
	 * region_lv1 to region_lv4 are four separate fields declared out of order; the order here has
	 * no effect on mapping.
	 */
	@Expose
	public String region_lv4;
	@Expose
	public String admin_id;
	@Expose
	public String region_lv2;
	@Expose
	public String begin_time;
	@Expose
	public String year_id;
	@Expose
	public String deptname1;
	@Expose
	public String is_recommend;
	@Expose
	public String region_lv3;
	@Expose
	public String isperson;
	@Expose
	public String tcode_file;
	@Expose
	public String description;
	@Expose
	public String tcode_card2url;
	@Expose
	public String title;
	@Expose
	public String shop_mobile;
	@Expose
	public String region_lv1;
	@Expose
	public String tcode_logofile;
	@Expose
	public String user_id;
	@Expose
	public String city_id;
	@Expose
	public String tcode_dept2url;
	@Expose
	public String xpoint;
	@Expose
	public String ypoint;
	/**
	 * Km keeps its capital K, and under Gson's default naming the JSON key must match that case.
	 */
	@Expose
	public String Km;
	@Expose
	public String status;
	@Expose
	public String tcode_dept1url;
	@Expose
	public String tcode_dept3url;

}
