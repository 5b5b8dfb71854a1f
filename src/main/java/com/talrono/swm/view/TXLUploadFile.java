/*
 * Upload task that posts the request JSON as the "data" field and the local file as the "file"
 * part, typed text/x-vcard when its name ends in .vcf. The reply, or null, goes to the listener on
 * the main thread.
 */
package com.talrono.swm.view;

import android.content.Context;

import java.io.File;

/**
 * 上传通讯录备份：字段 data（请求json），文件字段 file（vcf文件）
 */
public class TXLUploadFile extends UploadFileTask {
	private TXLCallBackListener listener;

	public interface TXLCallBackListener {
		void Back(String result);
	}

	public TXLUploadFile(String url, String localFilePath, Context context,
			String json, TXLCallBackListener listener) {
		super(url);
		this.listener = listener;
		fields.put("data", json);
		files.put("file", new File(localFilePath));
	}

	@Override
	protected void back(String result) {
		if (listener != null) {
			listener.Back(result);
		}
	}
}
