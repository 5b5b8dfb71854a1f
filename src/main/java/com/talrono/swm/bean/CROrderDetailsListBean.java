package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Order detail reply: the commodity list of items plus order-level fields such as trade number,
 * status, payment, money, notes, contact name, user and times.
 */
public class CROrderDetailsListBean extends DefaultBean{
	/**
	 * The order's items, each a CROrderDetailsBean with its own price and quantity strings.
	 */
	@Expose
	public List<CROrderDetailsBean> commodity;
	@Expose
	public String paytime;
	@Expose
	public String addtime;
	@Expose
	public String status;
	@Expose
	public String payment;
	@Expose
	public String money;
	@Expose
	public String adminnote;
	@Expose
	public String username;
	@Expose
	public String type;
	@Expose
	public String trade_sn;
	@Expose
	public String usernote;
	@Expose
	public String ip;
	@Expose
	public String id;
	@Expose
	public String contactname;
	@Expose
	public String userid;
     
    
}
