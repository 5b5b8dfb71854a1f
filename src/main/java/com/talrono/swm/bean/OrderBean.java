/*
 * One order row inside OrderListBean.list. It combines order data (order_sn, money, discount,
 * quantity, status) with the op_* delivery contact fields and a second set of contact fields. Gson
 * copies each JSON key to the field of the same name, so renaming a field leaves it null after
 * parsing.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

/**
 * 我的订单列表内容
 * @see {@link OrderListBean}
 *
 */
public class OrderBean {
	@Expose
	public String order_sn;
	@Expose
	public String id;
	@Expose
	public String uid;
	@Expose
	public String username;
	@Expose
	public String userid;
	/**
	 * money is a String, so parse it before summing or comparing amounts; it is null when the key
	 * is absent.
	 */
	@Expose
	public String money;
	@Expose
	public String addtime;
	@Expose
	public String buycarid;
	@Expose
	public String status;
	@Expose
	public String ip;
	@Expose
	public String op_truename;
	@Expose
	public String op_address;
	@Expose
	public String op_code;
	@Expose
	public String op_telephone;
	@Expose
	public String op_email;
	@Expose
	public String op_mobile;
	@Expose
	public String op_province;
	@Expose
	public String contactname;
	@Expose
	public String discount;
	@Expose
	public String quantity;
	@Expose
	public String postal;
	@Expose
	public String telephone;
	@Expose
	public String email;
	@Expose
	public String usernote;
}
