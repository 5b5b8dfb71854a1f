/*
 * Upload task that posts user_id as a form field, followed by the avatar image as the "file" part.
 * The reply, or null on failure, reaches the listener on the main thread.
 */
package com.talrono.swm.view;

import android.content.Context;

import java.io.File;

/**
 * 上传头像：字段 user_id，文件字段 file
 */
public class HeadImgUploadFile extends UploadFileTask {
	private HeadImgCallBackListener listener;

	public interface HeadImgCallBackListener {
		void Back(String result);
	}

	public HeadImgUploadFile(String url, String filePath, Context context,
			String userId, HeadImgCallBackListener listener) {
		super(url);
		this.listener = listener;
		// A null userId is left out of the request.
		fields.put("user_id", userId);
		files.put("file", new File(filePath));
	}

	@Override
	protected void back(String result) {
		if (listener != null) {
			listener.Back(result);
		}
	}
}
