/*
 * Recharge response that adds trade_sn to the fields inherited from DefaultBean.
 */
package com.talrono.swm.bean;

import com.google.gson.annotations.Expose;

/**
 * 充值反馈数据TO--> {@link DefaultBean}
 * 
 */
public class RechargeBean extends DefaultBean {
	@Expose
	public String trade_sn;
}
