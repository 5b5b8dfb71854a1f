/*
 * Holds names, phone, ID and licence numbers with image paths, the user id and isperson. Unlike
 * the other beans, no field carries @Expose.
 */
package com.talrono.swm.bean;

public class AuthDataBean {
	public String real_name;
	public String shop_name;
	public String shop_tel;
	public String id_card;
	public String id_card_img;

	public String org_sn;
	public String org_img;
	public String business_license_sn;
	public String business_license_img;

	public String id_card_img_zheng;
	public String id_card_img_fan;
	public String userid;
	public String isperson;
}
