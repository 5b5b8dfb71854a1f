/*
 * One claim record with title, claimant, money, claim and add times, status, notes, trade number,
 * back url and ids, each a string from Gson.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

public class ClaimBean {
	@Expose
	public String addtime;
	@Expose
	public String title;
	@Expose
	public String back_url;
	@Expose
	public String usernote;
	@Expose
	public String claim_user;
	@Expose
	public String status;
	@Expose
	public String claim_money;
	@Expose
	public String claim_time;
	@Expose
	public String trade_sn;
	@Expose
	public String id;
	@Expose
	public String userid;
}
