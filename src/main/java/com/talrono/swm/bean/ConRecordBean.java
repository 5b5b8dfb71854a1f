/*
 * One payment record with trade number, user and contact, target, telephone, status, money,
 * quantity, payment, ip, notes and add and pay times. All are strings, so money and quantity need
 * parsing before arithmetic.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

public class ConRecordBean {
	@Expose
	public String usernote;
	@Expose
	public String trade_sn;
	@Expose
	public String username;
	@Expose
	public String target;
	@Expose
	public String status;
	@Expose
	public String addtime;
	@Expose
	public String money;
	@Expose
	public String paytime;
	@Expose
	public String id;
	@Expose
	public String telephone;
	@Expose
	public String quantity;
	@Expose
	public String ip;
	@Expose
	public String payment;
	@Expose
	public String contactname;
	@Expose
	public String userid;
     
    
}
