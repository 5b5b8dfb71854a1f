/*
 * No-op implementation of HttpCallBack. It is passed as is when a response should be ignored, or
 * subclassed otherwise.
 */
package com.talrono.swm.tool;

import com.talrono.technology.util.http.HttpCallBack;

/**
 * 网络请求回调基类，根据需求继承并重写Back/ErrorData
 */
public class TNTResult implements HttpCallBack {

	public TNTResult() {
	}

	/**
	 * 请求成功，result为服务器返回的原始内容
	 */
	@Override
	public void Back(String result) {
	}

	/**
	 * 请求失败（网络或HTTP错误）
	 */
	@Override
	public void ErrorData(String result) {
	}
}
